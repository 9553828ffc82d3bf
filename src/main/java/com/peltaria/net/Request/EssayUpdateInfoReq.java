/*
 * Request under ID_UPDATE_ESSAY_INFO whose only payload is the essay id.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class EssayUpdateInfoReq extends BaseReq{
    private long essayId;
    public EssayUpdateInfoReq(Context context, long essayId) {
        super(context, ReqConstants.ID_UPDATE_ESSAY_INFO);
        this.essayId = essayId;
    }
}
