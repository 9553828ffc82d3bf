/*
 * The decoder of hidden keys is deliberately not written: decryptDES decodes nothing and returns
 * null, so the keys that AliUpload keeps encrypted stay hidden (and AliUpload stays unused; uploads
 * go through S3Upload).
 */
package com.peltaria.colourfulshare.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Locale;

public class DES {

    private DES() {
    }

    /**
     * Deliberately not implemented (see the comment at the top): always null.
     */
    public static String decryptDES(String encryptedText, String key) {
        return null;
    }

    /**
     * The MD5 of the app's first signing certificate as upper-case hex digits, or null when the
     * package or its signatures cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getCertificateMD5Fingerprint(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0 || signatures[0] == null) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return MD5Utils.toHex(digest.digest(signatures[0].toByteArray()))
                    .toUpperCase(Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
