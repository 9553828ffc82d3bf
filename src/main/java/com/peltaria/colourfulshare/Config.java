/*
 * Holds app-wide settings chosen once, when the class loads, by the constant mVenderType. The
 * static block sets the default share image, server and upload endpoints, feedback address and
 * languages for that vendor. Since mVenderType is fixed at VERSION_VENDER_GP, only that branch
 * takes effect. Afterwards, a non-null NetConstants.SERVER replaces the upload endpoint.
 */
package com.peltaria.colourfulshare;

public class Config {

	public static String appLanguage = "zh";
	/**
	 * The Google Play branch does not assign this, so it keeps its initial value there.
	 */
	public static String waterLanguage = "cns";
	public static String FEEDBACK_EMAIL = "feedback@mail.example";
	public static String DEFAULT_SHARE_PHOTO;
	public static String SERVER_URL;
	public static String UPLOAD_URL;

	public static final int VERSION_VENDER_GP = 0;// google play
	public static final int VERSION_VENDER_CN = 1;// 针对中国的版本
	public static final int VERSION_VENDER_DEBUG = 2;// 调试的版本
	/**
	 * Compile-time constant that picks the switch branch below.
	 */
	public static final int mVenderType = VERSION_VENDER_GP;

	static {
		switch (mVenderType) {
		case VERSION_VENDER_CN:
			DEFAULT_SHARE_PHOTO = "share_default_cn.png";
			SERVER_URL = "http://www.server-cn.example/app";
			UPLOAD_URL = "http://www.server-cn.example:7080/fileServer/upload";
			FEEDBACK_EMAIL = "feedback-cn@mail.example";
			appLanguage = "zh";
			waterLanguage = "cns";
			break;
		case VERSION_VENDER_GP:
			DEFAULT_SHARE_PHOTO = "share_default.png";
			SERVER_URL = "http://www.server.example/app";
			UPLOAD_URL = "http://www.server.example:7080/fileServer/upload";
			FEEDBACK_EMAIL = "feedback@mail.example";
			appLanguage = "en";
			break;
		case VERSION_VENDER_DEBUG:
			DEFAULT_SHARE_PHOTO = "share_default_cn.png";
			SERVER_URL = "http://www.server-cn.example:8081/app";
			UPLOAD_URL = "http://www.server-cn.example:7080/fileServer/upload";
			FEEDBACK_EMAIL = "feedback-cn@mail.example";
			appLanguage = "zh";
			waterLanguage = "cns";
			break;
		}
		// This override beats every vendor branch: UPLOAD_URL becomes SERVER with
		// "/fileServer/upload" appended.
		if (com.peltaria.net.NetConstants.SERVER != null) {
			UPLOAD_URL = com.peltaria.net.NetConstants.SERVER + "/fileServer/upload";
		}
	}
}
