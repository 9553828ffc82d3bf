/*
 * Serializable music entry with name, URL and the category id it belongs to.
 */
package com.peltaria.colourfulshare.model;

public class NetMusicItem extends BaseModel {

	private static final long serialVersionUID = 1222161445566449283L;
	public long categoryId;
	public String name;
	public String url;
}
