/*
 * Signs a user in with Twitter and turns the signed-in account into an AccountInfo for the caller.
 * login starts authorization on the host Activity, and onActivityResult feeds the returned result
 * back to the shared auth client. On success the session is used to fetch the user's profile,
 * which is mapped and handed to IAccountCallBack.onGetUserInfo. Both network steps report failure
 * with a toast only.
 */
package com.peltaria.colourfulshare.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.AccountInfo;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import io.fabric.sdk.android.Fabric;

public class TwitterAccount {

    /**
     * One auth client per instance; login and onActivityResult must use this same object so the
     * returned result reaches the callback registered by authorize.
     */
    private TwitterAuthClient twitterAuthClient = new TwitterAuthClient();

    private Activity mActivity;

    private IAccountCallBack mCallBack;

    public TwitterAccount(Activity activity, IAccountCallBack listener) {
        mActivity = activity;

        mCallBack = listener;
    }

    public void login() {
        // If TwitterCore cannot be obtained it throws IllegalStateException; the message is logged
        // and login returns without starting authorization or telling the callback.
        try {
            TwitterCore.getInstance();
        } catch (IllegalStateException e) {
            Fabric.getLogger().e("Twitter", e.getMessage());
            return;
        }
        // The result arrives through onActivityResult, which the host Activity must forward. On
        // failure (a cancel too) a toast tells the user; the callback is not told.
        twitterAuthClient.authorize(mActivity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                getUserProfile(result.data);
            }

            @Override
            public void failure(TwitterException e) {
                e.printStackTrace();
                Toast.makeText(mActivity, R.string.bind_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode
            , Intent data) {
        // Only results carrying the auth client's request code are forwarded; any other request
        // code is ignored here, so the host may pass every result through.
        if (requestCode == twitterAuthClient.getRequestCode()) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    private AccountInfo getAccountInfo(User user, TwitterSession session) {
        AppLogger.e("Twitter", "user=" + user);
        AccountInfo accountInfo = new AccountInfo(AccountInfo.TYPE_TWITTER);
        // The access token comes from the session rather than the User, so the session from
        // authorize must be passed along with the profile.
        accountInfo.accessToken = session.getAuthToken().token;
        accountInfo.nickName = user.screenName;
        // The screen name is preferred; if it is null or empty the display name is used instead,
        // e.g. screenName "" with name "Blue Cat" gives nickName "Blue Cat".
        if (TextUtils.isEmpty(accountInfo.nickName)) {
            accountInfo.nickName = user.name;
        }
        accountInfo.openId = user.idStr;
        accountInfo.profileUrl = user.profileImageUrl;
        accountInfo.signature = user.description;
        accountInfo.email = user.email;
        return accountInfo;
    }

    public void onDestroy() {

    }

    /**
     * Asks for the user's profile with the session's API client. onGetUserInfo is called only on
     * success; a failure shows a toast.
     */
    private void getUserProfile(final TwitterSession session) {
        Twitter.getApiClient(session).getAccountService().verifyCredentials(true,
                false, new Callback<User>() {
            @Override
            public void success(Result<User> result) {
                User user = result.data;

                mCallBack.onGetUserInfo(getAccountInfo(user, session));
            }

            @Override
            public void failure(TwitterException e) {
                e.printStackTrace();
                Toast.makeText(mActivity, R.string.bind_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
