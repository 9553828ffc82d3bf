/*
 * Serializable model pairing a display name with an animation class string.
 */
package com.peltaria.colourfulshare.model;

public class AnimateItem extends BaseModel {

	private static final long serialVersionUID = 8817135125314110781L;
	public String name;
	public String animClass;

}
