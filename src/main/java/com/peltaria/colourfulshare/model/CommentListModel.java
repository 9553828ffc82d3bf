/*
 * Typed list container specialising AbstractListModel for Comment elements.
 */
package com.peltaria.colourfulshare.model;

public class CommentListModel extends AbstractListModel<Comment> {
	
	private static final long serialVersionUID = -2732161445619986827L;

}
