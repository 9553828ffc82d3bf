/*
 * Comment request under ID_GET_ESSAY_COMMENTS holding an essay id, a comment id and the LoadType's
 * int value.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetEssayCommentsReq extends BaseReq{
    private long commentId;

    private int direction;

    private long essayId;

    /**
     * direction must be non-null, since its int value is read here.
     */
    public GetEssayCommentsReq(Context context, long essayId, long commentId, ReqConstants.LoadType direction) {
        super(context, ReqConstants.ID_GET_ESSAY_COMMENTS);

        this.essayId = essayId;
        this.commentId = commentId;
        this.direction = direction.getIntValue();
    }
}
