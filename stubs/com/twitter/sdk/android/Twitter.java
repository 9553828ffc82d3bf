// Stand-in for the Twitter kit, which cannot be had here.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Twitter kit, which cannot be had here: the kit given to Fabric.with, and the
 * API client for a signed-in session (see TwitterApiClient).
 */
public class Twitter extends Kit {
    public Twitter(TwitterAuthConfig authConfig) {
    }

    public static TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
