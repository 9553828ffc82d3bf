/*
 * Serializable element placed on an H5 page: text, picture, background, multi-picture or location,
 * with position, size, font and image data. getCopy builds a partial copy, and a static slot hands
 * one media object from one screen to the next, cleared when read.
 */
package com.peltaria.colourfulshare.model;

import com.polites.android.GestureImageView;

import java.util.ArrayList;
import java.util.List;

public class H5Media extends BaseModel implements Cloneable {

	private static final long serialVersionUID = 5137725174740898759L;
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_PIC = 1;
	public static final int TYPE_BG_PIC = 2;
	public static final int TYPE_MULTI_PIC = 3;
	public static final int TYPE_LOCATION = 4;

	public int type;
	public int id;
	public String idName;

	public int groupId;
	public String groupClass;

	public int x;
	public int y;
	public int w;
	public int h;

	public int _centerX;
	public int _centerY;

	public String fontId;
	public int fontSize;
	public String alignment;
	public String text;
	public String fontColor;

	public String uri;
	public String _htmlUrl;
	public String _localUri;
	public boolean _unUpload;
	/**
	 * Transient, so the view is left out of serialization; clearViews drops the reference.
	 */
	public transient GestureImageView gestureImageView;

	public float _scale = 0;
	public int _mFilterIndex;

	public float lat;
	public float lng;
	
	public List<H5MediaItem> mediaItems = new ArrayList<H5MediaItem>();

	public void clearViews() {
		gestureImageView = null;

	}

	/**
	 * Copies type, ids, geometry, group, font id, alignment, text, colour and uri, and each
	 * sub-item via H5MediaItem.getCopy; fontSize, scale, filter, local, upload and coordinate
	 * fields stay at defaults.
	 */
	public H5Media getCopy() {
		H5Media copyObj = new H5Media();

		copyObj.type = type;
		copyObj.id = id;
		copyObj.idName = idName;
		copyObj.w = w;
		copyObj.h = h;
		copyObj.x = x;
		copyObj.y = y;
		copyObj._centerY = _centerY;
		copyObj._centerX = _centerX;

		copyObj.groupId = groupId;
		copyObj.groupClass = groupClass;
		copyObj.fontId = fontId;
		copyObj.alignment = alignment;
		copyObj.text = text;
		copyObj.fontColor = fontColor;
		copyObj.uri = uri;
		for (H5MediaItem item:mediaItems) {
			copyObj.mediaItems.add(item.getCopy());
		}

		return copyObj;
	}

	public static H5Media currentH5Media;

	/**
	 * One-shot handoff: a second call returns null until setCurrentH5Media runs again.
	 */
	public static H5Media getCurrentH5Media() {
		H5Media temp = currentH5Media;
		currentH5Media = null;
		return temp;
	}

	public static void setCurrentH5Media(H5Media h5Media) {
		currentH5Media = h5Media;
	}

}
