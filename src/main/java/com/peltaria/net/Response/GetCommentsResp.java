/*
 * Response carrying a list of Comment objects, returned without copying.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.Comment;

import java.util.List;

public class GetCommentsResp extends BaseResp {

    private List<Comment> commentList;

    public List<Comment> getCommentList(){
        return commentList;
    }

}
