package com.peltaria.colourfulshare;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.peltaria.colourfulshare.account.LoginActivity;
import com.peltaria.colourfulshare.account.MsLoginActivity;

/**
 * Asks a visitor who is not signed in how to sign in: by phone number (LoginActivity), with an
 * MS account (MsLoginActivity) or with a third-party account (BaseActivity.doLogin, which opens
 * ThirdAccountLoginActivity for a result and then calls afterLogin). The first two screens store
 * the uid and token themselves and return no result, so they are simply started.
 */
public class LoginDialog extends Dialog implements View.OnClickListener {

	/** The next action handed to doLogin: none, afterLogin(0) does nothing by default. */
	private static final int NO_NEXT_ACTION = 0;

	private final BaseActivity mActivity;

	public LoginDialog(BaseActivity activity) {
		super(activity);
		this.mActivity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_dialog);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.btnPhoneLogin).setOnClickListener(this);
		findViewById(R.id.btnMsLogin).setOnClickListener(this);
		findViewById(R.id.btnThirdLogin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		int id = v.getId();
		if (id == R.id.btnPhoneLogin) {
			mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
		} else if (id == R.id.btnMsLogin) {
			mActivity.startActivity(new Intent(mActivity, MsLoginActivity.class));
		} else if (id == R.id.btnThirdLogin) {
			mActivity.doLogin(NO_NEXT_ACTION);
		}
	}

	@Override
	public void show() {
		// A dialog cannot be shown once its activity is finishing or gone.
		if (mActivity.isFinishing() || !mActivity.getActivityExist()) {
			return;
		}
		super.show();
	}
}
