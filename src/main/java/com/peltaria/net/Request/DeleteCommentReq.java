package com.peltaria.net.Request;

import android.content.Context;

public class DeleteCommentReq extends BaseReq {

    private long commentId;

    public DeleteCommentReq(Context context, long commentId){
        super(context, 41);

        this.commentId = commentId;
    }
}
