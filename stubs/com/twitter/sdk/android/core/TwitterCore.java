// Stand-in for the Twitter kit's core, which cannot be had here.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.Twitter;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for the Twitter kit's core, which cannot be had here. getInstance() throws
 * IllegalStateException until Fabric.with(...) was called with a Twitter kit.
 */
public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        if (Fabric.getKit(Twitter.class) == null) {
            throw new IllegalStateException("Must start Twitter Kit with Fabric.with() first");
        }
        return INSTANCE;
    }
}
