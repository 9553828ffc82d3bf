/*
 * Response carrying an expiration value, a security token, and the tempAK and tempSK strings, each
 * returned as received.
 */
package com.peltaria.net.Response;

public class GetAliTokenResp extends BaseResp {

    private long expiration;

    private String securityToken;

    private String tempAK;

    private String tempSK;

    public long getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getTempAK() {
        return tempAK;
    }

    public String getTempSK() {
        return tempSK;
    }
}
