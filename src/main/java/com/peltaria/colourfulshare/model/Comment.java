/*
 * Serializable comment on an essay, with its author, an optional quoted inner comment and a like
 * count, plus static helpers that store and reload comment lists through Utils under two fixed
 * keys, one for received and one for posted comments.
 */
package com.peltaria.colourfulshare.model;

import android.content.Context;

import com.peltaria.colourfulshare.utils.Utils;

import java.util.List;

public class Comment extends BaseModel {
	private static final long serialVersionUID = 260587448204716911L;
	
	public long commentId;
	public String comment;
	public long createTime;
	public UserProfile userProfile;
	public InnerComment innerComment;
	
	public Essay essayInfo;
	public int likeNum;

	public static class InnerComment extends BaseModel {
		private static final long serialVersionUID = -1602719379350764454L;
		
		public String comment;
		public UserProfile userProfile;
	}
	
	public static void saveReceiveComments(Context mContext, List<Comment> comments) {
		Utils.saveObject(mContext, comments, "ReceiveComments");
	}

	public static List<Comment> getReceiveComments(Context mContext) {
		// Returns whatever Utils holds under the key, cast unchecked to a list; the key must match
		// the one used by saveReceiveComments.
		return (List<Comment>) Utils.getObject(mContext, "ReceiveComments");
	}
	
	public static void savePostComments(Context mContext, List<Comment> comments) {
		Utils.saveObject(mContext, comments, "PostComments");
	}

	public static List<Comment> getPostComments(Context mContext) {
		return (List<Comment>) Utils.getObject(mContext, "PostComments");
	}
}
