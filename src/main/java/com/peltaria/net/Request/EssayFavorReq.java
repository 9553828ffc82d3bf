package com.peltaria.net.Request;

import android.content.Context;

/**
 * Request under ID_FAVOR_ESSAY pairing an essay id with an integer action, stored as favorAction.
 */
public class EssayFavorReq extends BaseReq {

    private long essayId;
    private int favorAction;

    public EssayFavorReq(Context context, long essayId, int action) {
        super(context, ReqConstants.ID_FAVOR_ESSAY);
        this.essayId = essayId;
        this.favorAction = action;
    }
}
