/*
 * Request under ID_SET_PRIVACY that attaches a PrivacyInfo to one essay id; the constructor takes
 * the id first.
 */
package com.peltaria.net.Request;

import android.content.Context;

import com.peltaria.colourfulshare.model.PrivacyInfo;

public class EssayPrivacyReq extends BaseReq {

    private PrivacyInfo privacyInfo;
    private long essayId;
    public EssayPrivacyReq(Context context, long essayId, PrivacyInfo privacyInfo) {
        super(context, ReqConstants.ID_SET_PRIVACY);
        this.essayId = essayId;

        this.privacyInfo = privacyInfo;
    }
}
