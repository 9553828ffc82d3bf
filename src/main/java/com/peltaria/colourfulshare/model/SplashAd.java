/*
 * Serializable splash ad data: link URL, image URL and an integer show flag.
 */
package com.peltaria.colourfulshare.model;

public class SplashAd extends BaseModel {

	private static final long serialVersionUID = 6495429922264419181L;

	public String adUrl;
	public String adImg;

	public int show;
}
