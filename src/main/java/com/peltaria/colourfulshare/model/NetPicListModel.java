/*
 * Typed list container specialising AbstractListModel for NetPicItem elements.
 */
package com.peltaria.colourfulshare.model;

public class NetPicListModel extends AbstractListModel<NetPicItem> {
	private static final long serialVersionUID = -1755486785528280981L;

}
