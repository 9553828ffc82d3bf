// Stand-in for the Twitter kit's account service (the kit cannot be had here).
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

/**
 * Stand-in for the Twitter kit's account service (the kit cannot be had here). verifyCredentials
 * answers synchronously, before it returns: success with the session's user, failure when the
 * session has none.
 */
public class AccountService {
    private final TwitterSession session;

    AccountService(TwitterSession session) {
        this.session = session;
    }

    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> cb) {
        if (session != null && session.user != null) {
            cb.success(new Result<User>(session.user));
        } else {
            cb.failure(new TwitterException("No signed-in user"));
        }
    }
}
