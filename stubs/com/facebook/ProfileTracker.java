package com.facebook;

/** Stand-in for the Facebook SDK's profile tracker (the SDK cannot be had here). */
public abstract class ProfileTracker {
    private boolean tracking;

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!tracking) {
            tracking = true;
            Profile.trackers.add(this);
        }
    }

    public void stopTracking() {
        tracking = false;
        Profile.trackers.remove(this);
    }

    public boolean isTracking() {
        return tracking;
    }
}
