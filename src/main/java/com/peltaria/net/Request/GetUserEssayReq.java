/*
 * Same fields as GetMyEssayReq but always sent under ID_GET_USER_ESSAY; the constructor takes the
 * user id before the essay id.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetUserEssayReq extends BaseReq{
    private int direction;

    private long essayId;

    private long userId;

    public GetUserEssayReq(Context context, ReqConstants.LoadType direction, long userId, long essayId) {
        super(context, ReqConstants.ID_GET_USER_ESSAY);

        this.direction = direction.getIntValue();
        this.essayId = essayId;
        this.userId = userId;

    }
}
