// Stand-in for the Facebook SDK's entry point, which cannot be had here (no network sign-in on this host).
package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry point, which cannot be had here (no network sign-in on this
 * host). Only what the app calls. The SDK's state (current token, current profile, trackers) lives
 * as long as one application: a call with a different application context (a new process, or a new
 * Robolectric test) starts from a signed-out state with no trackers.
 */
public final class FacebookSdk {
    private static Context appContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            appContext = app;
            AccessToken.reset();
            Profile.reset();
        }
    }
}
