/*
 * Friend list request under ID_GET_FRIENDS; UserType and LoadType are stored as their int values
 * and indexId as userIndexId.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetFriendsReq extends BaseReq{
    private int direction;

    private int userType;

    private long userId;

    private long userIndexId;

    /**
     * Both enum arguments must be non-null; each is read at construction.
     */
    public GetFriendsReq(Context context, ReqConstants.UserType userType, long userId,
                         ReqConstants.LoadType direction, long indexId) {
        super(context, ReqConstants.ID_GET_FRIENDS);

        this.userType = userType.getIntValue();
        this.userId = userId;
        this.direction = direction.getIntValue();
        this.userIndexId = indexId;
    }
}
