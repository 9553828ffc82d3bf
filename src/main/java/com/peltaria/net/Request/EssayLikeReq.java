/*
 * Request under ID_LIKE_ESSAY pairing an essay id with an integer likeAction chosen by the caller.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class EssayLikeReq extends BaseReq{

    private long essayId;
    private int likeAction;

    public EssayLikeReq(Context context, long essayId, int likeAction) {
        super(context, ReqConstants.ID_LIKE_ESSAY);
        this.essayId = essayId;
        this.likeAction = likeAction;

    }
}
