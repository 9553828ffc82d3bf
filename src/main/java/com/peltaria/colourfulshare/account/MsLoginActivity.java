/*
 * Login screen that sends the typed account and password as a TYPE_MS LoginReq through
 * VolleySingleton and lets the response code pick the outcome, as the phone login screen does.
 * Success stores the uid and token, posts UpdateUserInfoEvent and may open UserInfoEditActivity
 * with fromLogin set. Code 1 clears the password, and code 2 offers SignInActivity in a dialog.
 * The right title button is hidden, so the forget-password link and the dialog lead to
 * SignInActivity.
 */
package com.peltaria.colourfulshare.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.events.UpdateUserInfoEvent;
import com.peltaria.colourfulshare.model.AccountInfo;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.ui.UserInfoEditActivity;
import com.peltaria.colourfulshare.views.CustomBtnDialog;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.LoginReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.LoginResp;
import com.peltaria.net.VolleySingleton;

import org.greenrobot.eventbus.EventBus;

public class MsLoginActivity extends BaseActivity {

	@InjectView(R.id.etPhone)
	protected EditText etPhone;
	@InjectView(R.id.etPassword)
	protected EditText etPassword;
	@InjectView(R.id.btnLogin)
	protected Button btnLogin;
	@InjectView(R.id.tvForgetPwd)
	protected TextView tvForgetPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_ms_account);
		// Must run after setContentView so the views exist when the fields are bound.
		ButterKnife.inject(this);
		setTitle(R.string.login_ms_account);
		// Hidden here, and this class does not override onClickBtnRight.
		btnRight.setVisibility(View.GONE);
	}

	@OnClick(R.id.btnLogin)
	public void onClickLogin() {
		// Both fields must be non-empty; otherwise the tap is ignored and no message is shown.
		if (etPhone.getEditableText().length() > 0 &&
				etPassword.getEditableText().length() > 0) {
			doLogin();
		}
	}

	@OnClick(R.id.tvForgetPwd)
	public void onClickForgetPwd(View v) {
		// Passes forgetPwd=1 to SignInActivity and closes this screen.
		startActivity(new Intent(this, SignInActivity.class)
				.putExtra("forgetPwd", 1));
		finish();
	}

	private void doLogin() {
		showLoading(getString(R.string.waiting));
		// Unlike the phone screen, the account text is sent exactly as typed, with no country
		// prefix; the last two arguments are null.
		LoginReq request = new LoginReq(mContext,
				AccountInfo.TYPE_MS,
				etPhone.getEditableText().toString(),
				etPassword.getEditableText().toString(), null,
				null);

		VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, request),
				LoginResp.class, new INetCallBack<LoginResp>() {

			@Override
			public void onResponseInThread(LoginResp response) {

			}

			@Override
			public void onResponse(LoginResp response) {
				dismissLoading();
				// Codes outside 0, 1 and 2 only dismiss the loading indicator.
				if (response.getCode() == 0) {
					doNextAction(response);
					finish();
				} else if (response.getCode() == 1) {
					Toast.makeText(mContext, R.string.password_error, Toast.LENGTH_SHORT).show();
					// Only the password is cleared; the account text stays for a retry.
					etPassword.setText("");
				} else if (response.getCode() == 2) {
					showSigninDialog();
				}
			}

			@Override
			public void onError(Exception t) {
				// Loading is dismissed first on both the response and the error path, so the
				// indicator is gone after any reply.
				dismissLoading();
				Toast.makeText(mContext,
						R.string.network_failed,
						Toast.LENGTH_SHORT).show();
			}
		}, MsLoginActivity.class.getName());
	}

	/**
	 * Stores the uid in a new UserProfile and in PrefManager together with the token, then posts
	 * UpdateUserInfoEvent once both are saved.
	 */
	private void doNextAction(LoginResp response) {
		UserProfile userProfile = new UserProfile();
		userProfile.uid = response.getUid();
		UserProfile.saveMyUserProfile(mContext, userProfile);

		PrefManager.instance(mContext).setUID(response.getUid());
		PrefManager.instance(mContext).setToken(response.getToken());
		EventBus.getDefault().post(new UpdateUserInfoEvent());

		String nextAction = response.getAction();
		if (nextAction != null && nextAction.equals("completeUserInfo")) {
			// Adds fromLogin=true, which the phone login screen does not send when it opens the
			// same activity.
			startActivity(new Intent(this, UserInfoEditActivity.class)
					.putExtra("fromLogin", true));
		}
	}

	/**
	 * The dialog matches the phone screen's but uses the ms_account_not_signin message; the right
	 * button moves on to SignInActivity and finishes this screen.
	 */
	private void showSigninDialog() {
		final CustomBtnDialog dialog = new CustomBtnDialog(this,
				mContext.getString(R.string.ms_account_not_signin),
				mContext.getString(R.string.cancel),
				mContext.getString(R.string.signin));
		dialog.setListenerLeftBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setListenerRightBtn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				startActivity(new Intent(MsLoginActivity.this, SignInActivity.class));
				finish();
			}
		});
		dialog.show();
	}
}
