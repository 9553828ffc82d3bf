// Stand-in for Play services' signed-in account (Play services cannot be had here).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** Stand-in for Play services' signed-in account (Play services cannot be had here). */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final String photoUrl;

    public GoogleSignInAccount(String id, String displayName, String email, String photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    /** "g-token-" + id. */
    public String getIdToken() {
        return "g-token-" + id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The first word of the display name. */
    public String getGivenName() {
        return displayName == null ? null : displayName.trim().split("\\s+")[0];
    }

    /** null when the account has no picture url. */
    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + id + ", " + displayName + "}";
    }
}
