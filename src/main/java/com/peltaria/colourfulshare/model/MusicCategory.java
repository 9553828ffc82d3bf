/*
 * Serializable music category holding its id, name and list of NetMusicItem; the static pair
 * stores and reloads the full category list through Utils under the key "MusicCategorys".
 */
package com.peltaria.colourfulshare.model;

import android.content.Context;

import com.peltaria.colourfulshare.utils.Utils;

import java.util.List;

public class MusicCategory extends BaseModel {
	private static final long serialVersionUID = -5892817475060319976L;
	public long catetoryId;
	public String categoryName;
	public List<NetMusicItem> categoryList;

	public static void saveMusicCategorys(Context mContext, List<MusicCategory> categories) {
		Utils.saveObject(mContext, categories, "MusicCategorys");
	}

	public static List<MusicCategory> getMusicCategorys(Context mContext) {
		return (List<MusicCategory>) Utils.getObject(mContext, "MusicCategorys");
	}
}
