package com.twitter.sdk.android.core;

/** Stand-in for the Twitter kit's app credentials (the kit cannot be had here); not checked. */
public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
