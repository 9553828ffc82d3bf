/*
 * Comment page request whose action id is supplied by the caller as commentType; the LoadType is
 * stored as its int value.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetCommentsReq extends BaseReq{
    private long commentId;

    private int direction;

    public GetCommentsReq(Context context, int commentType, long commentId, ReqConstants.LoadType direction){
        super(context, commentType);
        this.commentId = commentId;
        this.direction = direction.getIntValue();
    }
}
