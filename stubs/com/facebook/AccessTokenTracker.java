package com.facebook;

/** Stand-in for the Facebook SDK's token tracker (the SDK cannot be had here). */
public abstract class AccessTokenTracker {
    private boolean tracking;

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        if (!tracking) {
            tracking = true;
            AccessToken.trackers.add(this);
        }
    }

    public void stopTracking() {
        tracking = false;
        AccessToken.trackers.remove(this);
    }

    public boolean isTracking() {
        return tracking;
    }
}
