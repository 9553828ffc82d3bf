/*
 * Share-upload request that registers under ID_UPLOAD_SHARE and holds the given EssayShare.
 */
package com.peltaria.net.Request;

import android.content.Context;

import com.peltaria.colourfulshare.model.EssayShare;

public class UploadShareInfoReq extends BaseReq {

    private EssayShare essayShareInfo;

    public UploadShareInfoReq(Context context, EssayShare essayShare) {
        super(context, ReqConstants.ID_UPLOAD_SHARE);

        // Only the reference is stored, so later changes to that EssayShare object show up in this
        // request.
        this.essayShareInfo = essayShare;
    }
}
