/*
 * Request under ID_EDIT_ESSAY whose only payload is the essay id.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class EssayEditReq extends BaseReq{
    private long essayId;
    public EssayEditReq(Context context, long essayId) {
        super(context, ReqConstants.ID_EDIT_ESSAY);
        this.essayId = essayId;
    }
}
