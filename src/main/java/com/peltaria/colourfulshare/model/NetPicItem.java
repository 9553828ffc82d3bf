/*
 * Serializable picture entry with ORMLite field annotations, keyed by picId, holding full, icon
 * and preview URLs and its category id.
 */
package com.peltaria.colourfulshare.model;

import android.content.Context;

import com.peltaria.colourfulshare.utils.Utils;
import com.j256.ormlite.field.DatabaseField;

import java.util.List;

public class NetPicItem extends BaseModel {
	private static final long serialVersionUID = -6206756909578147614L;
	@DatabaseField
	public long categoryId;
	@DatabaseField(id = true)
	public long picId;
	@DatabaseField
	public String picUrl;
	@DatabaseField
	public String picIconUrl;
	@DatabaseField
	public String picPreviewUrl;

	/**
	 * Each category gets its own key, e.g. categoryId 12 is saved under "12_pics"; getCategoryPics
	 * must be given the same id.
	 */
	public static void saveCategoryPics(Context mContext, long categoryId, List<NetPicItem> pics) {
		Utils.saveObject(mContext, pics, categoryId + "_pics");
	}

	public static List<NetPicItem> getCategoryPics(Context mContext, long categoryId) {
		return (List<NetPicItem>) Utils.getObject(mContext, categoryId + "_pics");
	}
}
