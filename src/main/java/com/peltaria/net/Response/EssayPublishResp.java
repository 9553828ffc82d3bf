/*
 * Publish response holding the new essay id, its share info and its URL, each returned unchanged
 * by its getter.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.EssayShare;

public class EssayPublishResp extends BaseResp {

    private long essayId;

    private EssayShare essayShareInfo;

    private String url;

    public long getEssayId() {
        return essayId;
    }

    public EssayShare getEssayShareInfo() {
        return essayShareInfo;
    }

    public String getUrl() {
        return url;
    }
}
