/*
 * Request under ID_DELETE_COMMENT whose only payload is the id of the comment to delete.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class DeleteCommentReq extends BaseReq {

    private long commentId;

    public DeleteCommentReq(Context context, long commentId){
        super(context, ReqConstants.ID_DELETE_COMMENT);

        this.commentId = commentId;
    }
}
