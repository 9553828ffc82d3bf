package com.twitter.sdk.android.core.models;

/** Stand-in for the Twitter kit's user model (the kit cannot be had here): the fields read. */
public class User {
    public final String idStr;
    public final String name;
    public final String screenName;
    public final String email;
    public final String profileImageUrl;
    public final String description;

    public User(String idStr, String name, String screenName, String email, String profileImageUrl,
                String description) {
        this.idStr = idStr;
        this.name = name;
        this.screenName = screenName;
        this.email = email;
        this.profileImageUrl = profileImageUrl;
        this.description = description;
    }

    @Override
    public String toString() {
        return "User{" + idStr + ", " + screenName + "}";
    }
}
