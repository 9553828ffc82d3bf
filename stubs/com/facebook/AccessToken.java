// Stand-in for the Facebook SDK's access token (the SDK cannot be had here).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's access token (the SDK cannot be had here). The stand-in's login
 * sets the current token; tokens never expire. Changes are reported to started AccessTokenTrackers.
 */
public final class AccessToken {
    private static AccessToken current;
    static final List<AccessTokenTracker> trackers = new ArrayList<>();

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return false;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        if (old != token) {
            for (AccessTokenTracker t : new ArrayList<>(trackers)) {
                t.onCurrentAccessTokenChanged(old, token);
            }
        }
    }

    static void reset() {
        current = null;
        trackers.clear();
    }
}
