/*
 * Essay list request whose action id comes from the caller, so the caller picks which action it is
 * sent under; holds the LoadType's int value, a user id and an essay id.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetMyEssayReq extends BaseReq{

    private int direction;

    private long essayId;

    private long userId;

    public GetMyEssayReq(Context context, int actionId, ReqConstants.LoadType direction,
            long userId, long essayId) {
        super(context, actionId);
        this.direction = direction.getIntValue();
        this.essayId = essayId;
        this.userId = userId;
    }
}
