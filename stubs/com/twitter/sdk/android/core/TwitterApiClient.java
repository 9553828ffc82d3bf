package com.twitter.sdk.android.core;

/** Stand-in for the Twitter kit's REST client (the kit cannot be had here): the account service. */
public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService(session);
    }
}
