/*
 * Publish request built on the literal action id 110 that snapshots an Essay: id, type, title,
 * intro, icon, privacy info and edit type.
 */
package com.peltaria.net.Request;

import android.content.Context;

import com.peltaria.colourfulshare.model.Essay;
import com.peltaria.colourfulshare.model.PrivacyInfo;

public class PublishEssayReq extends BaseReq{

    private long essayId;
    private String title;
    private String intro;
    private String essayIcon;
    private PrivacyInfo privacyInfo;
    private int essayType;
    private int editType;

    public PublishEssayReq(Context context, Essay essay) {
        super(context, 110);

        // Fields are read once here; essay must be non-null, and later reassignment of its fields
        // is not seen.
        essayId = essay.essayId;
        essayType = essay.essayType;
        title = essay.title;
        intro = essay.intro;
        essayIcon = essay.essayIcon;
        privacyInfo = essay.getPrivacyInfo();
        editType = essay.editType;
    }
}
