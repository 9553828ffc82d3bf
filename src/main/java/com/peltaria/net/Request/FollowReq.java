/*
 * Request under ID_FOLLOW_ACTION; the caller's integer action is stored as followAction next to
 * the target user id.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class FollowReq extends BaseReq {
    private int followAction;
    private long userId;

    public FollowReq(Context context, int action, long userId) {
        super(context, ReqConstants.ID_FOLLOW_ACTION);

        this.followAction = action;
        this.userId = userId;
    }
}
