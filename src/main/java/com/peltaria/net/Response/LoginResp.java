package com.peltaria.net.Response;

/**
 * Answer to login, sign-up and password reset. action is "completeUserInfo" when the account
 * still needs a profile, and null otherwise.
 */
public class LoginResp extends BaseResp {

    private long uid;

    private String token;

    private String action;

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getAction() {
        return action;
    }
}
