// Stand-in for the Facebook SDK's login, which cannot be had here (no Facebook sign-in on this host).
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login, which cannot be had here (no Facebook sign-in on this
 * host). Test hook: {@link #setTestAccount(String, String, String, String)} chooses the account
 * the next logins sign in as (id null: no account).
 * <p>
 * logInWithReadPermissions completes synchronously, before it returns, through the callback last
 * registered: with no account it calls onCancel(); with one it sets the current AccessToken (token
 * "fb-token-" + id, never expiring), clears the current Profile, calls onSuccess (the profile is
 * not loaded yet), then sets the current Profile, which reports it to the started ProfileTrackers.
 * No activity is started and no activity result is needed.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static String[] testAccount;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Set only by tests: the account logins sign in as; the email is not part of a profile. */
    public static synchronized void setTestAccount(String id, String name, String email, String pictureUrl) {
        testAccount = id == null ? null : new String[]{id, name, email, pictureUrl};
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String[] account;
        synchronized (LoginManager.class) {
            account = testAccount;
        }
        FacebookCallback<LoginResult> cb = callback;
        if (account == null) {
            if (cb != null) {
                cb.onCancel();
            }
            return;
        }
        AccessToken token = new AccessToken("fb-token-" + account[0]);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(null);
        if (cb != null) {
            cb.onSuccess(new LoginResult(token));
        }
        Profile.setCurrentProfile(new Profile(account[0], account[1], account[3]));
    }
}
