/*
 * Response holding one preview URL string, returned unchanged.
 */
package com.peltaria.net.Response;

public class H5PagePreviewResp extends BaseResp {

    private String url;

    public String getUrl(){
        return url;
    }
}
