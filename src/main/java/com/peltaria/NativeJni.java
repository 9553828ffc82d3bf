/*
 * Loads the native_jni library when the class initializes and declares one native method that
 * returns a String.
 */
package com.peltaria;

import android.content.Context;

public class NativeJni {

    static {
        System.loadLibrary("native_jni");
    }

    public static native String getNativeS3CognitoPoolId(Context context);
}
