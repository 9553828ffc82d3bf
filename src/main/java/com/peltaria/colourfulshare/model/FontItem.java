/*
 * Serializable font choice: display name, font id, icon URL and resource id.
 */
package com.peltaria.colourfulshare.model;

public class FontItem extends BaseModel {

	private static final long serialVersionUID = 7015836773898761124L;
	public String iconUrl;
	public int fontResId;
	public String fontName;
	public String fontId;
}
