package com.twitter.sdk.android.core;

/** Stand-in for the Twitter kit's session token (the kit cannot be had here). */
public class TwitterAuthToken {
    public final String token;

    public TwitterAuthToken(String token) {
        this.token = token;
    }
}
