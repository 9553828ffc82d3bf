/*
 * Serializable picture category with id, name and icon URL; the static pair saves and reloads the
 * whole category list through Utils under "PicCategorys".
 */
package com.peltaria.colourfulshare.model;

import android.content.Context;

import com.peltaria.colourfulshare.utils.Utils;

import java.util.List;

public class PicCategory extends BaseModel {
	private static final long serialVersionUID = -2344412409796344502L;
	public long picCategoryId;
	public String categoryName;
	public String picIconUrl;

	public static void savePicCategorys(Context mContext, List<PicCategory> categories) {
		Utils.saveObject(mContext, categories, "PicCategorys");
	}

	public static List<PicCategory> getPicCategorys(Context mContext) {
		return (List<PicCategory>) Utils.getObject(mContext, "PicCategorys");
	}
}
