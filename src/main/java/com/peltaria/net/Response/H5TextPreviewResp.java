/*
 * Response holding an HTML URL and a picture URL, each returned unchanged by its getter.
 */
package com.peltaria.net.Response;

public class H5TextPreviewResp extends BaseResp {

    private String htmlUrl;

    private String picUrl;

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
