/*
 * Server URLs, each with a built-in host used unless the colourfulshare.server property is set,
 * plus integer account-type codes.
 */
package com.peltaria.net;

public class NetConstants {

    /** The setting colourfulshare.server (a system property such as http://127.0.0.1:8080) points the app at another server. */
    public static final String SERVER = System.getProperty("colourfulshare.server");

    public static final String SERVER_URL = (SERVER != null ? SERVER : "http://app-server.example:8080") + "/AppServer/MSServlet";

    /**
     * Uses a different fallback host than SERVER_URL; the URL ends with phoneNum= so the caller
     * appends the value.
     */
    public static final String GET_SMS_CODE_URL = (SERVER != null ? SERVER : "http://203.0.113.10:8080") + "/AppServer/MSServlet?phoneNum=";


    /**
     * Distinct codes 1 to 6.
     */
    public static final int ACCOUNT_PHONE = 1;
    public static final int ACCOUNT_EMAIL = 2;
    public static final int ACCOUNT_WECHAT = 3;
    public static final int ACCOUNT_WEIBO = 4;
    public static final int ACCOUNT_QQ = 5;
    public static final int ACCOUNT_MS = 6;


    public static final String GET_HOT_ESSAY_ID_URL = "http://203.0.113.1?hotIndexId=";
}
