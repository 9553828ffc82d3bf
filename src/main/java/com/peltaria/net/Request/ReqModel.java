/*
 * Wraps one request payload of type T together with device, app, address and login details
 * gathered when the model is built. The constructor stores the Context first because getSystemInfo
 * and getAppInfo read it, then fills each section in turn. The uid and token are taken from
 * PrefManager at that moment. The local address is found once and kept in the static IP field,
 * which getLocationInfo hands to every model.
 */
package com.peltaria.net.Request;

import android.content.Context;
import android.os.Build;

import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.utils.Utils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

public class ReqModel<T extends BaseReq> {

    public static class AppInfo {
        public int appId;
        public String language;
        public int channelId;
        public int version;
    }

    public static class LocationInfo {
        public String userIp;
    }

    public static class SystemInfo {
        public String imei;
        public String imsi;
        public String phoneNum;
        public String device;
        public String brand;
        /**
         * Stays 2 in every model, since getSystemInfo sets osType but never assigns this field.
         */
        public int osTypeId = 2;
        public String osType;
        public String osVer;
        public String resolution;
        public String language;
        public String apn;
        public String timezone;
    }

    private SystemInfo systemInfo;
    /**
     * The per-request payload, for example a SignInReq, placed alongside the shared device and app
     * sections.
     */
    private T actionInfo;
    private AppInfo appInfo;
    private LocationInfo locationInfo;

    private String token;
    private long uid;
    
    /**
     * Marked transient so Java serialization of the model leaves the Context out. It is only read
     * by the two helpers the constructor calls.
     */
    private transient Context mContext;

    public ReqModel(Context context, T actionInfo) {
        // Must be assigned before getSystemInfo and getAppInfo run, because both dereference
        // mContext and would otherwise throw a NullPointerException.
        mContext = context;
        systemInfo = getSystemInfo();
        this.actionInfo = actionInfo;
        this.appInfo = getAppInfo();
        this.locationInfo = getLocationInfo();
        // The uid and token are read once here, so a model built before sign-in keeps whatever
        // PrefManager returned at that time.
        this.uid = PrefManager.instance(context).getUID();
        this.token = PrefManager.instance(context).getToken();
    }

    /**
     * Initialised once when the class loads, before any constructor runs. Every model therefore
     * reports the same address even if the network changes later, and that address may be null.
     */
    public static String IP = getLocalIpAddress();

    private LocationInfo getLocationInfo() {
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.userIp = IP;

        return locationInfo;
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first address
     * that is neither loopback nor IPv6, in its textual form. If nothing matches, or any exception
     * occurs during the scan, the method returns null.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // 过滤掉回环地址和ipv6的地址
                    if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {

        }
        return null;
    }

    private SystemInfo getSystemInfo() {
        SystemInfo systemInfo = new SystemInfo();
        systemInfo.imei = Utils.getIMEI(mContext);
        systemInfo.imsi = Utils.getIMSI(mContext);
        systemInfo.phoneNum = Utils.getPhoneNum(mContext);
        systemInfo.device = Build.MODEL;
        systemInfo.brand = Build.MANUFACTURER;
        systemInfo.osType = "android";
        systemInfo.osVer = Build.VERSION.RELEASE;
        // Height comes first, so a portrait 1080 by 1920 screen gives "1920*1080".
        systemInfo.resolution = mContext.getResources().getDisplayMetrics().heightPixels + "*" +
                mContext.getResources().getDisplayMetrics().widthPixels;
        // Language and country are joined by a dash, for example "zh-CN".
        systemInfo.language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        systemInfo.apn = Utils.getNetworkName(mContext);
        systemInfo.timezone = Calendar.getInstance().getTimeZone().getID();

        return systemInfo;
    }

    private AppInfo getAppInfo() {
        AppInfo appInfo = new AppInfo();
        appInfo.appId = ReqConstants.APP_ID;
        // Looks up the version code of this app's own package.
        appInfo.version = Utils.getVersionCode(mContext.getPackageName(), mContext);
        appInfo.language = ReqConstants.appLanguage;
        appInfo.channelId = ReqConstants.CHANNEL_ID;
        return appInfo;
    }
}
