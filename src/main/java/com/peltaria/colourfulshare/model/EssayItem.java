/*
 * Serializable content block of an essay: a type code, its content, and paths for a local file and
 * its uploaded copy; the constructors fill two or all four fields.
 */
package com.peltaria.colourfulshare.model;

public class EssayItem extends BaseModel {
	private static final long serialVersionUID = 8786749661372461443L;
	public int type;
	public String content;
	public String localFilePath;
	public String uploadFilePath;

	public EssayItem() {

	}
	
	public EssayItem(int type, String content) {
		this.type = type;
		this.content = content;
	}

	public EssayItem(int type, String content, String localFilePath, String uploadFilePath) {
		this.type = type;
		this.content = content;
		this.localFilePath = localFilePath;
		this.uploadFilePath = uploadFilePath;
	}
}
