/*
 * Serializable sub-image of a multi-picture media, with id, name, remote and local URIs, category,
 * centre, scale and filter index.
 */
package com.peltaria.colourfulshare.model;

public class H5MediaItem extends BaseModel implements Cloneable {

	private static final long serialVersionUID = 6247276642284561008L;
	public int id;
	public String idName;
	public String uri;
	public int category;

	public int _centerX;
	public int _centerY;
	public String _localUri;
	public boolean _unUpload;

	public float _scale = 0;
	public int _mFilterIndex;

	/**
	 * Only id, idName and uri are copied; every other field keeps its default.
	 */
	public H5MediaItem getCopy() {
		H5MediaItem copyObj = new H5MediaItem();

		copyObj.id = id;
		copyObj.idName = idName;
		copyObj.uri = uri;

		return copyObj;
	}

}
