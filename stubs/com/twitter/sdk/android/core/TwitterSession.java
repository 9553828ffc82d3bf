// Stand-in for the Twitter kit's signed-in session (the kit cannot be had here).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

/**
 * Stand-in for the Twitter kit's signed-in session (the kit cannot be had here). It keeps the
 * user the stand-in's account service reports for it.
 */
public class TwitterSession {
    private final TwitterAuthToken authToken;
    final User user;

    public TwitterSession(TwitterAuthToken authToken, User user) {
        this.authToken = authToken;
        this.user = user;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
