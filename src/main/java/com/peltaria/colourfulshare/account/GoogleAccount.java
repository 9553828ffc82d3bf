/*
 * Wraps Google sign-in for a FragmentActivity and reports the signed-in account as an AccountInfo
 * to the IAccountCallBack. init builds a GoogleApiClient that requests the email and is
 * auto-managed by the activity. login launches the sign-in intent with RC_SIGN_IN. The host
 * activity must pass its activity results to onActivityResult, which parses the result and
 * converts a successful account through getAccountInfo.
 */
package com.peltaria.colourfulshare.account;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.AccountInfo;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleAccount implements GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Request code linking the sign-in intent to its result; onActivityResult parses only results
	 * that carry it.
	 */
	public static final int RC_SIGN_IN = 130;

	private FragmentActivity mActivity;
	private IAccountCallBack mCallBack;
	private GoogleApiClient mGoogleApiClient;

	public GoogleAccount(FragmentActivity activity, IAccountCallBack callback) {
		this.mActivity = activity;
		this.mCallBack = callback;
		init();
	}

	private void init() {
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

		// enableAutoManage ties connecting and disconnecting to the activity's lifecycle and
		// routes unresolved connection failures to onConnectionFailed on this object.
		mGoogleApiClient = new GoogleApiClient.Builder(
				mActivity.getApplicationContext()).enableAutoManage(mActivity,
				this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
	}

	public void login() {
		Intent signInIntent = Auth.GoogleSignInApi
				.getSignInIntent(mGoogleApiClient);
		mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	/**
	 * Connection failures are only logged; nothing is retried and the callback is not called.
	 */
	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		AppLogger.e("Google Signin", connectionResult.getErrorMessage());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancellation is checked first and shows the bind-failed message whatever the request
		// code.
		if (resultCode == Activity.RESULT_CANCELED) {
			Toast.makeText(mActivity, R.string.bind_failed, Toast.LENGTH_SHORT)
					.show();
		} else if (requestCode == GoogleAccount.RC_SIGN_IN) {
			GoogleSignInResult result = Auth.GoogleSignInApi
					.getSignInResultFromIntent(data);
			// A result that failed without being cancelled produces neither a callback nor a
			// message.
			if (result.isSuccess()) {
				GoogleSignInAccount acct = result.getSignInAccount();
				mCallBack.onGetUserInfo(getAccountInfo(acct));
			}
		}
	}

	/**
	 * Maps the account to a TYPE_GOOGLE AccountInfo, using the ID token as accessToken. If the
	 * display name is null or empty, the given name is used instead; for example, a null display
	 * name with given name "Lee" gives nickName "Lee". profileUrl stays unset when there is no
	 * photo.
	 */
	private AccountInfo getAccountInfo(GoogleSignInAccount account) {
		AppLogger.e("Google", "user=" + account);
		AccountInfo accountInfo = new AccountInfo(AccountInfo.TYPE_GOOGLE);
		accountInfo.accessToken = account.getIdToken();
		accountInfo.email = account.getEmail();
		accountInfo.nickName = account.getDisplayName();
		if (TextUtils.isEmpty(accountInfo.nickName)) {
			accountInfo.nickName = account.getGivenName();
		}
		accountInfo.openId = account.getId();
		if (account.getPhotoUrl() != null) {
			accountInfo.profileUrl = account.getPhotoUrl().toString();
		}
		return accountInfo;
	}

}
