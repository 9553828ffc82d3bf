/*
 * Holds WeChat and Weibo app ID constants, matching those declared in Share.
 */
package com.peltaria.colourfulshare.share;

public class ShareConstants {

    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String WB_APP_ID = "YOUR_WEIBO_APP_ID";
}
