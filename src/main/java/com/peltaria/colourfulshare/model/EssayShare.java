/*
 * Serializable share payload for an essay; Essay.creatEssayShareInfo fills its id, title, link and
 * small icon.
 */
package com.peltaria.colourfulshare.model;

public class EssayShare extends BaseModel {
	private static final long serialVersionUID = 4780292824633455354L;
	public String shareTitle;
	public String shareDesc;
	public String shareSmallIcon;
	public String shareLargeIcon;
	public String shareUrl;
	public String localShareIconFile;
	public long essayId;
}
