// Stand-in for Fabric's logger (Fabric cannot be had here).
package io.fabric.sdk.android;

import android.util.Log;

/** Stand-in for Fabric's logger (Fabric cannot be had here): writes to android.util.Log. */
public class Logger {
    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
