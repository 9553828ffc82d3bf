/*
 * Response wrapping a single Essay, with shortcut getters for its id, title, URL and share info.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.EssayShare;

public class EssayPreviewResp extends BaseResp {

    private Essay essay;

    public Essay getEssay(){
        return essay;
    }

    /**
     * This and the shortcut getters below dereference essay, so they throw a NullPointerException
     * when the response carries no essay.
     */
    public long getEssayId(){
        return essay.essayId;
    }

    public String getTitle(){
        return essay.title;
    }

    public String getUrl(){
        return essay.url;
    }

    public EssayShare getEssayShareInfo(){
        return essay.getEssayShareInfo();
    }
}
