/*
 * Like list request under ID_GET_LIKE_LIST; the constructor takes the index id before the
 * LoadType, which is stored as its int value.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetLikeListReq extends BaseReq{
    private long essayId;

    private int direction;

    private long likeIndexId;

    public GetLikeListReq(Context context, long essayId, long likeListIndexId, ReqConstants.LoadType direction) {
        super(context, ReqConstants.ID_GET_LIKE_LIST);

        this.essayId = essayId;
        this.likeIndexId = likeListIndexId;
        this.direction = direction.getIntValue();
    }
}
