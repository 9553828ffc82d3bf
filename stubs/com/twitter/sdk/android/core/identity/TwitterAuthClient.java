// Stand-in for the Twitter kit's sign-in client, which cannot be had here (no Twitter sign-in on this host).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

/**
 * Stand-in for the Twitter kit's sign-in client, which cannot be had here (no Twitter sign-in on
 * this host). The constructor throws IllegalStateException unless Fabric.with(...) was given a
 * Twitter kit. Test hook: {@link #setTestAccount(String, String, String, String)} chooses the
 * account the next sign-ins complete with (id null: no account).
 * <p>
 * authorize completes synchronously, before it returns: with an account, success with a session
 * (token "tw-token-" + id) whose user has idStr = id, name = screenName = name, the email, the
 * picture url as profileImageUrl and an empty description; without one, failure (canceled). No
 * activity is started; onActivityResult has nothing pending and does nothing.
 */
public class TwitterAuthClient {
    private static String[] testAccount;

    public TwitterAuthClient() {
        TwitterCore.getInstance();
    }

    /** Set only by tests: the account sign-ins complete with. */
    public static synchronized void setTestAccount(String id, String name, String email, String pictureUrl) {
        testAccount = id == null ? null : new String[]{id, name, email, pictureUrl};
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        String[] a;
        synchronized (TwitterAuthClient.class) {
            a = testAccount;
        }
        if (a == null) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
            return;
        }
        User user = new User(a[0], a[1], a[1], a[2], a[3], "");
        TwitterSession session = new TwitterSession(new TwitterAuthToken("tw-token-" + a[0]), user);
        callback.success(new Result<TwitterSession>(session));
    }

    public int getRequestCode() {
        return 140;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
