/*
 * Typed list container specialising AbstractListModel for Essay elements.
 */
package com.peltaria.colourfulshare.model;

public class EssayListModel extends AbstractListModel<Essay> {
	private static final long serialVersionUID = -4689031824599999784L;

}
