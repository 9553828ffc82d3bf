/*
 * Serializable H5 template made of pages, with category, music, thumbnail and picture limits.
 * Style lists are saved and reloaded through Utils under "h5Styles", a static slot passes one
 * style between screens and is emptied when read, and clearViews walks every page to release its
 * views.
 */
package com.peltaria.colourfulshare.model;

import android.content.Context;
import android.os.Bundle;

import com.peltaria.colourfulshare.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class H5Style extends BaseModel {

	private static final long serialVersionUID = 5333915888044988739L;
	public final static int CATEGORY_DEFAULT = 0;
	public final static int CATEGORY_MV = 1;
	public final static int CATEGORY_SINGLE_PIC = 2;

	public long id;
	public String name;
	public String backgroundMusic;
	public String thumbnail;
	public int category;
	public String description;
	public int styleId;
	public int minPics;
	public int maxPics;
	public String previewUrl;
	public List<H5Page> pages;

	/**
	 * Creates the page list on first use, since pages starts null.
	 */
	public void addH5Page(H5Page h5Page) {
		if (pages == null) {
			pages = new ArrayList<H5Page>();
		}
		pages.add(h5Page);
	}

	public static void saveH5Styles(Context mContext, List<H5Style> h5Scenes) {
		Utils.saveObject(mContext, h5Scenes, "h5Styles");
	}

	public static List<H5Style> getH5Styles(Context mContext) {
		return (List<H5Style>) Utils.getObject(mContext, "h5Styles");
	}

	public static H5Style getCurrentH5Style() {
		H5Style temp = currentH5Style;
		currentH5Style = null;
		return temp;
	}
	
	/**
	 * The style handed to a screen, or, when the screen is recreated and the holder is empty, the
	 * one it saved in its state under "H5Style".
	 */
	public static H5Style getCurrentH5Style(Bundle savedInstanceState) {
		// When a bundle is given, only the bundle is read and the static slot is neither read nor
		// cleared.
		return savedInstanceState == null ? getCurrentH5Style() : (H5Style) savedInstanceState.getSerializable("H5Style");
	}

	public static void setCurrentH5Style(H5Style h5Style) {
		currentH5Style = h5Style;
	}
	
	public void clearViews() {
		if (pages != null) {
			for (H5Page page : pages) {
				page.clearViews();
			}
		}
	}
	
	private static H5Style currentH5Style;
}
