// Stand-in for the Facebook SDK's profile (the SDK cannot be had here).
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's profile (the SDK cannot be had here). Every change of the current
 * profile, clearing it (null) too, is reported to started ProfileTrackers.
 */
public final class Profile {
    private static Profile current;
    static final List<ProfileTracker> trackers = new ArrayList<>();

    private final String id;
    private final String name;
    private final String pictureUrl;

    public Profile(String id, String name, String pictureUrl) {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The picture address given to the test account (the size is not applied); "" when none. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(pictureUrl == null ? "" : pictureUrl);
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (profile == null ? old != null : !profile.equals(old)) {
            for (ProfileTracker t : new ArrayList<>(trackers)) {
                t.onCurrentProfileChanged(old, profile);
            }
        }
    }

    static void reset() {
        current = null;
        trackers.clear();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Profile)) {
            return false;
        }
        Profile p = (Profile) o;
        return eq(id, p.id) && eq(name, p.name) && eq(pictureUrl, p.pictureUrl);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
