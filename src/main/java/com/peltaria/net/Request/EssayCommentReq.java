/*
 * Comment request under ID_COMMENT_ESSAY carrying the text, the essay id, the essay's user id and
 * an InnerComment.
 */
package com.peltaria.net.Request;

import android.content.Context;

import com.peltaria.colourfulshare.model.Comment;

public class EssayCommentReq extends BaseReq{

    private String comment;
    private long essayId;
    private long essayUid;
    private Comment.InnerComment innerComment;

    /**
     * Argument order is essay id, then essay user id, then text.
     */
    public EssayCommentReq(Context context, long essayId, long essayUID, String comment,
            Comment.InnerComment innerComment) {
        super(context, ReqConstants.ID_COMMENT_ESSAY);
        this.comment = comment;
        this.essayId = essayId;
        this.essayUid = essayUID;
        this.innerComment = innerComment;
    }
}
