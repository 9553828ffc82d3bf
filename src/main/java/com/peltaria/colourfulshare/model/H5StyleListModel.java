/*
 * Typed list container specialising AbstractListModel for H5Style elements.
 */
package com.peltaria.colourfulshare.model;

public class H5StyleListModel extends AbstractListModel<H5Style> {
	private static final long serialVersionUID = -7070554470813367151L;

}
