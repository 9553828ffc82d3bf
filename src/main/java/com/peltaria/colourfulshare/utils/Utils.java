package com.peltaria.colourfulshare.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Utils {

    /**
     * How long getFileFromUrl waits for a picture that is not cached yet.
     */
    private static final long DOWNLOAD_TIMEOUT_SECONDS = 30;

    private Utils() {
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Serializes object into the file named key in the app's files dir, replacing what was there.
     * A null object removes the file. Failures are only logged.
     */
    public static void saveObject(Context context, Object object, String key) {
        File file = getObjectFile(context, key);
        if (object == null) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            return;
        }
        // Written to a temporary file first, so a failed write never leaves half a file behind.
        File tmp = new File(file.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(object);
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
                if (!tmp.renameTo(file)) {
                    throw new IOException("cannot rename " + tmp + " to " + file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //noinspection ResultOfMethodCallIgnored
            tmp.delete();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * What saveObject stored under key, or null when nothing is stored or it cannot be read (for
     * example after an incompatible class change).
     */
    public static Object getObject(Context context, String key) {
        File file = getObjectFile(context, key);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static File getObjectFile(Context context, String key) {
        // A key is a plain name; a separator in it would point outside the files dir.
        return new File(context.getFilesDir(), key.replace(File.separatorChar, '_'));
    }

    /**
     * The device id, or "" when the device has no telephony or the app may not read it.
     */
    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The subscriber id, or "" when there is none or the app may not read it.
     */
    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The SIM's phone number, or "" when unknown or the app may not read it.
     */
    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    public static String getPhoneNum(Context context) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Throwable e) {
            return "";
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The active network's name: "wifi" for Wi-Fi, else the mobile APN (or the network's type
     * name); "" when no network is active or it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkName(Context context) {
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            if (info == null) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            String name = info.getExtraInfo();
            if (TextUtils.isEmpty(name)) {
                name = info.getTypeName();
            }
            return name == null ? "" : name.toLowerCase(Locale.US);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The versionCode of the installed package, or 0 when it is not installed.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(String packageName, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean hasActiveNetwork(Context context) {
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * The local file holding the picture at url: the file itself for a file path or file:// url,
     * else Glide's disk-cache copy, downloaded first if needed. Null when there is none (a failed
     * download, or a call from the main thread, which Glide refuses to block). Call it off the
     * main thread.
     */
    public static File getFileFromUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("/")) {
            File file = new File(url);
            return file.isFile() ? file : null;
        }
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.isFile() ? file : null;
        }
        try {
            FutureTarget<File> future = Glide.with(context.getApplicationContext())
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            File file = future.get(DOWNLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            return file != null && file.isFile() ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A byte count for people: "512 B", "1.5 KB", "12.3 MB", "1.1 GB".
     */
    public static String getFileSizeDisplay(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * A count for a small label: as it is below 1000, else "1.2K", "35K", "1.2M" (one decimal
     * below 10 of the unit, none above; the decimal is dropped when it is 0).
     */
    public static String getNumberDisplay(int number) {
        if (number < 1000) {
            return String.valueOf(number);
        }
        double value;
        String unit;
        if (number < 1000000) {
            value = number / 1000.0;
            unit = "K";
        } else {
            value = number / 1000000.0;
            unit = "M";
        }
        if (value >= 10) {
            return ((long) value) + unit;
        }
        // Truncated, not rounded, so 9999 never shows as "10.0K".
        long tenths = (long) (value * 10);
        if (tenths % 10 == 0) {
            return (tenths / 10) + unit;
        }
        return (tenths / 10) + "." + (tenths % 10) + unit;
    }

    /**
     * Copies src over dest, creating dest's folder when missing.
     *
     * @throws IOException when src cannot be read or dest cannot be written
     */
    public static void copyFile(Context context, File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
