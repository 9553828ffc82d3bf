/*
 * Wraps Facebook login for an activity and turns the signed-in profile into an AccountInfo handed
 * to the IAccountCallBack. The constructor initialises the SDK, creates the CallbackManager and
 * starts the profile and access-token trackers. login either reports the cached profile at once or
 * starts the SDK login flow. The host activity must forward its activity results to
 * onActivityResult so the login result is delivered, and call onDestroy to stop both trackers. A
 * profile can reach the callback from login, from the success handler and from the profile
 * tracker, so the same user may be reported more than once.
 */
package com.peltaria.colourfulshare.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.AccountInfo;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

public class FacebookAccount {

	private Activity mActivity;
	/**
	 * Shared with LoginManager in login and fed by onActivityResult; without that forwarding the
	 * FacebookCallback never fires.
	 */
	private CallbackManager callbackManager;
	private IAccountCallBack mCallBack;
	private ProfileTracker profileTracker;
	private AccessTokenTracker accessTokenTracker;

	public FacebookAccount(Activity activity, IAccountCallBack callBack) {
		this.mActivity = activity;
		this.mCallBack = callBack;
		init();
	}

	/**
	 * Runs once from the constructor and initialises the SDK before creating the CallbackManager
	 * and the trackers that use it.
	 */
	private void init() {
		FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();

		// Fires on every change of the current profile, so a profile that arrives after login
		// success is still reported. A cleared profile (log-out) is null and not reported.
		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile,
					Profile currentProfile) {
				if (currentProfile != null) {
					mCallBack.onGetUserInfo(getAccountInfo(currentProfile));
				}
			}
		};
		profileTracker.startTracking();
		// Token changes are tracked but ignored; isExpired and getAccountInfo read the current
		// token directly instead.
		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(
					AccessToken oldAccessToken, AccessToken currentAccessToken) {

			}
		};
		accessTokenTracker.startTracking();
	}
	
	/**
	 * A missing token counts as expired, so with no session login always goes through the SDK
	 * flow.
	 */
	public boolean isExpired(){
		AccessToken token = AccessToken.getCurrentAccessToken();
		if(token != null){
			return token.isExpired();
		}else{
			return true;
		}
	}

	public void login() {
		// A cached profile with an unexpired token is reported without any login UI; a null
		// profile or a missing or expired token starts the SDK flow.
		if (Profile.getCurrentProfile() != null && !isExpired()) {
			mCallBack.onGetUserInfo(getAccountInfo(Profile.getCurrentProfile()));
		} else {
			// Registered on the shared LoginManager each time this branch runs, before the login
			// starts, so the result has a handler.
			LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							// If the profile is still null here, this handler reports nothing.
							if (Profile.getCurrentProfile() != null) {
								mCallBack.onGetUserInfo(getAccountInfo(Profile
										.getCurrentProfile()));
							}
						}
						@Override
						public void onCancel() {

						}

						@Override
						public void onError(FacebookException exception) {
							Toast.makeText(mActivity, R.string.bind_failed, Toast.LENGTH_SHORT)
									.show();
						}
					});
			// The result comes back through the host's onActivityResult into callbackManager.
			LoginManager.getInstance().logInWithReadPermissions(mActivity,
					Arrays.asList("public_profile", "user_friends"));
		}
	}

	/**
	 * Each tracker is stopped only while it is still tracking, so a second call does nothing.
	 */
	public void onDestroy() {
		if (profileTracker.isTracking()) {
			profileTracker.stopTracking();
		}
		if (accessTokenTracker.isTracking()) {
			accessTokenTracker.stopTracking();
		}
	}

	/**
	 * Builds a TYPE_FB AccountInfo from the profile plus the current access-token string. The
	 * picture URI is requested at 256x256 pixels and stored as a string, and openId is the profile
	 * id. Every caller passes a non-null profile.
	 */
	private AccountInfo getAccountInfo(Profile profile) {
		String name = profile.getName();
		Uri uri = profile.getProfilePictureUri(256, 256);
		AppLogger.e("Facebook", "name=" + name + " uri=" + uri);
		AccountInfo accountInfo = new AccountInfo(AccountInfo.TYPE_FB);
		accountInfo.accessToken = AccessToken.getCurrentAccessToken().getToken();
		accountInfo.nickName = profile.getName();
		accountInfo.profileUrl = profile.getProfilePictureUri(256, 256).toString();
		accountInfo.openId = profile.getId();
		return accountInfo;
	}

	/**
	 * Must be called from the host activity's onActivityResult with its arguments unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
