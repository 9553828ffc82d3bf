/*
 * Serializable record of one signed-in account: its kind, binding type, external open id and
 * tokens, raw details JSON and profile fields such as nickname, avatar URL and gender.
 */
package com.peltaria.colourfulshare.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {
	private static final long serialVersionUID = -1153788146737089895L;
	public final static int TYPE_PHONE = 1;
	public final static int TYPE_WECHAT = 3;
	public final static int TYPE_WEIBO = 4;
	public final static int TYPE_QQ = 5;
	public final static int TYPE_MS = 6;
	public final static int TYPE_FB = 7;
	public final static int TYPE_TWITTER = 8;
	public final static int TYPE_GOOGLE = 9;

	/**
	 * Takes one of the TYPE_ constants and starts as TYPE_PHONE, while accountType is set only by
	 * the constructor.
	 */
	public int bindType = TYPE_PHONE;
	public int accountType;

	public String openId;
	public String accessToken;
	public String refreshToken;

	public String detailsJson;

	public String nickName;
	public String profileUrl;
	public String email;
	public int gender;
	public String code;
	public String signature;

	public AccountInfo(int type) {
		this.accountType = type;
	}
}
