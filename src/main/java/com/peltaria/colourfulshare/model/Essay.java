/*
 * Serializable essay record that ORMLite stores in the Essay table. Share info, privacy info and
 * the author profile live both as private objects and as JSON columns: setters write the two
 * together, getters parse the JSON lazily and cache the object, and updateJson back-fills any JSON
 * column still empty. Static helpers store and reload the hot, friend and favourite lists through
 * Utils under fixed keys, and a static slot holds one current essay.
 */
package com.peltaria.colourfulshare.model;

import android.content.Context;

import com.peltaria.colourfulshare.utils.Utils;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "Essay")
public class Essay extends BaseModel {

	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_H5 = 2;
	private static final long serialVersionUID = 9186659166320492957L;
	@DatabaseField
	public int editType;
	/**
	 * Primary key taken from this field rather than generated by the database.
	 */
	@DatabaseField(id = true)
	public long essayId;
	@DatabaseField
	public long uid;
	@DatabaseField
	public String title;
	@DatabaseField
	public String url;
	@DatabaseField
	public String essayIcon;
	@DatabaseField
	public String intro;
	@DatabaseField
	public int clickNum;
	@DatabaseField
	public int todayClick;
	@DatabaseField
	public int iLike;
	@DatabaseField
	public int iFavor;
	@DatabaseField
	public int likeNum;
	@DatabaseField
	public int commentNum;
	@DatabaseField
	public int essayType = TYPE_H5;
	@DatabaseField
	public long createTime;

	@DatabaseField
	public String essayShareInfoJson;

	@DatabaseField
	public String privacyInfoJson;

	@DatabaseField
	public String userProfileJson;

	/**
	 * Not columns; they mirror the JSON fields above and are filled on demand.
	 */
	private EssayShare essayShareInfo;
	private PrivacyInfo privacyInfo;
	private UserProfile userProfile;

	/**
	 * Writes JSON only where the column is null but the object is set, so JSON already present is
	 * never overwritten.
	 */
	public void updateJson() {
		if (essayShareInfoJson == null && essayShareInfo != null) {
			setEssayShareInfo(essayShareInfo);
		}
		if (privacyInfoJson == null && privacyInfo != null) {
			setPrivacyInfo(privacyInfo);
		}
		if (userProfileJson == null && userProfile != null) {
			setUserProfile(userProfile);
		}
	}

	public EssayShare getEssayShareInfo() {
		// Parsed once; later direct edits to essayShareInfoJson are not picked up while the cached
		// object is non-null.
		if (essayShareInfo == null) {
			essayShareInfo = new Gson().fromJson(essayShareInfoJson, EssayShare.class);
		}
		return essayShareInfo;
	}

	public void setEssayShareInfo(EssayShare essayShareInfo) {
		this.essayShareInfo = essayShareInfo;
		this.essayShareInfoJson = new Gson().toJson(essayShareInfo, EssayShare.class);

	}

	public PrivacyInfo getPrivacyInfo() {
		if (privacyInfo == null) {
			privacyInfo = new Gson().fromJson(privacyInfoJson, PrivacyInfo.class);
		}
		return privacyInfo;
	}

	public void setPrivacyInfo(PrivacyInfo privacyInfo) {
		this.privacyInfo = privacyInfo;
		this.privacyInfoJson = new Gson().toJson(privacyInfo, PrivacyInfo.class);
	}

	public UserProfile getUserProfile() {
		if (userProfile == null) {
			userProfile = new Gson().fromJson(userProfileJson, UserProfile.class);
		}
		// Falls back to an empty profile when the JSON is absent, so this getter never returns
		// null, unlike the other two.
		if (userProfile == null) {
			userProfile = new UserProfile();
		}
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
		this.userProfileJson = new Gson().toJson(userProfile, UserProfile.class);
	}

	/**
	 * Builds a fresh share object from this essay's id, title, url and icon; it is not stored on
	 * the essay.
	 */
	public EssayShare creatEssayShareInfo() {
		EssayShare essayShareInfo = new EssayShare();

		essayShareInfo.essayId = this.essayId;
		essayShareInfo.shareTitle = title;
		essayShareInfo.shareUrl = url;
		essayShareInfo.shareSmallIcon = essayIcon;

		return essayShareInfo;

	}

	/**
	 * Not annotated, so ORMLite does not store it.
	 */
	public long hotIndexId;

	public static void saveHotEssays(Context mContext, List<Essay> essays) {
		Utils.saveObject(mContext, essays, "HotEssays");
	}

	public static List<Essay> getHotEssays(Context mContext) {
		return (List<Essay>) Utils.getObject(mContext, "HotEssays");
	}

	public static void saveFriendEssays(Context mContext, List<Essay> essays) {
		Utils.saveObject(mContext, essays, "FriendEssays");
	}

	public static List<Essay> getFriendEssays(Context mContext) {
		return (List<Essay>) Utils.getObject(mContext, "FriendEssays");
	}

	public static void saveFavorEssays(Context mContext, List<Essay> essays) {
		Utils.saveObject(mContext, essays, "FavorEssays");
	}

	public static List<Essay> getFavorEssays(Context mContext) {
		return (List<Essay>) Utils.getObject(mContext, "FavorEssays");
	}

	/**
	 * Single shared slot; unlike the H5 holders, reading it does not clear it.
	 */
	private static Essay mCurrentEssay;

	public static Essay getCurrentEssay() {
		return mCurrentEssay;
	}

	public static void setCurrentEssay(Essay mCurrentEssay) {
		Essay.mCurrentEssay = mCurrentEssay;
	}

	/**
	 * Refreshes only counts, flags, title and time from newEssay; ids, URLs, icon and JSON columns
	 * stay as they are.
	 */
	public void copyFrom(Essay newEssay) {
		clickNum = newEssay.clickNum;
		commentNum = newEssay.commentNum;
		createTime = newEssay.createTime;
		title = newEssay.title;
		iFavor = newEssay.iFavor;
		iLike = newEssay.iLike;
		likeNum = newEssay.likeNum;
	}
}
