/*
 * Typed list container specialising AbstractListModel for H5Page elements.
 */
package com.peltaria.colourfulshare.model;

public class H5PageListModel extends AbstractListModel<H5Page> {
	private static final long serialVersionUID = 5829592320589163390L;

}
