package com.google.android.gms.auth.api.signin;

/** Stand-in for Play services' sign-in result (Play services cannot be had here). */
public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    /** account null: the sign-in did not succeed (canceled). */
    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
