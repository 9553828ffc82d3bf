/*
 * Runs the phone-number sign-in and password-reset flow as two steps in one container, and both
 * steps are driven by the title bar's right "next" button. First, SignInFragment collects the
 * country prefix, phone number and password; after the user confirms a dialog, a code is requested
 * and SmsCodeFragment is pushed onto the back stack. A second press, with a code entered, sends
 * either a sign-in or a reset request. Success stores the uid and token, posts UpdateUserInfoEvent
 * and finishes.
 */
package com.peltaria.colourfulshare.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.events.UpdateUserInfoEvent;
import com.peltaria.colourfulshare.model.AccountInfo;
import com.peltaria.colourfulshare.model.UserProfile;
import com.peltaria.colourfulshare.ui.UserInfoEditActivity;
import com.peltaria.colourfulshare.views.CustomBtnDialog;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.NetConstants;
import com.peltaria.net.Request.BaseReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Request.ResetPwdReq;
import com.peltaria.net.Request.SignInReq;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.Response.LoginResp;
import com.peltaria.net.VolleySingleton;

import org.greenrobot.eventbus.EventBus;

public class SignInActivity extends BaseActivity {

    private SignInFragment signInFragment;
    private SmsCodeFragment smsCodeFragment;
    /**
     * Zero means ordinary sign-in and any other value means password reset. It is read from the
     * "forgetPwd" intent extra and selects both the title and the request class in doLogin.
     */
    private int forgetPwd = 0;
    /**
     * Holds only the most recent transaction. A fresh one is begun each time it is used, because a
     * committed transaction cannot be reused.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in);
        forgetPwd = getIntent().getIntExtra("forgetPwd", 0);
        if (forgetPwd == 0) {
            setTitle(R.string.signin_title);
        } else {
            setTitle(R.string.reset_password);
        }
        // The right button becomes the "next" action for both steps, which is why SignInFragment
        // hides its own login button.
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.next);
        // On recreation the fragment manager restores the fragments itself, so they are looked up
        // by the tags used when adding them. Adding a new SignInFragment here would stack a second
        // copy. smsCodeFragment stays null if the code step was never reached.
        if (savedInstanceState != null) {
            signInFragment = (SignInFragment) getSupportFragmentManager().findFragmentByTag("signin");
            smsCodeFragment = (SmsCodeFragment) getSupportFragmentManager().findFragmentByTag("smsCode");
        } else {
            signInFragment = new SignInFragment();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment, signInFragment, "signin");

            fragmentTransaction.commit();
        }
    }

    /**
     * While the form is visible the base behaviour applies. Otherwise the code step is on top, and
     * popping the back stack returns to the form because showSmscodeFragment added that step to
     * it.
     */
    @Override
    protected void onClickBtnLeft() {
        if (signInFragment.isVisible()) {
            super.onClickBtnLeft();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Decides the step from what is on screen. The form step needs a non-empty phone field and the
     * code step needs a non-empty code field; with empty input the press does nothing.
     */
    @Override
    protected void onClickBtnRight() {
        if (signInFragment.isVisible() && signInFragment.etPhone.getText().length() > 0) {
            showSendSmsDialog();
        } else if (smsCodeFragment != null && smsCodeFragment.isResumed() && smsCodeFragment.etSmsCode.getText().length() > 0) {
            doLogin();
        }
    }

    /**
     * Asks the user to confirm the displayed phone number before any SMS is requested. Cancel only
     * dismisses the dialog, and OK dismisses it and then sends the request.
     */
    private void showSendSmsDialog() {
        final CustomBtnDialog dialog = new CustomBtnDialog(this, mContext
                .getString(R.string.send_sms_remind, signInFragment.etPhone.getText().toString())
                , mContext.getString(R.string.cancel), mContext.getString(R.string.ok));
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
                doSendSmsReq();
            }
        });
        dialog.show();
    }

    /**
     * The full number, country prefix plus digits, is appended to the code URL. onResponse
     * advances to the code step without inspecting the response body, while a transport error
     * shows a toast and keeps the form.
     */
    private void doSendSmsReq() {
        showLoading(getString(R.string.waiting));
        VolleySingleton.getInstance(mContext).startConnect(NetConstants.GET_SMS_CODE_URL + signInFragment.getPhoneNum(),
                BaseResp.class, new INetCallBack<BaseResp>() {
                    @Override
                    public void onResponse(BaseResp baseResp) {
                        dismissLoading();
                        showSmscodeFragment();
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                        Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponseInThread(BaseResp baseResp) {

                    }
                },SignInActivity.class.getName());
    }

    /**
     * Uses replace together with addToBackStack so that back or the left button returns to the
     * form. The phone number is passed in arguments so the code step can display it and resend to
     * it.
     */
    private void showSmscodeFragment() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        smsCodeFragment = new SmsCodeFragment();
        Bundle args = new Bundle();
        args.putString("phoneNum", signInFragment.getPhoneNum());
        smsCodeFragment.setArguments(args);
        fragmentTransaction.replace(R.id.fragment, smsCodeFragment, "smsCode");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Combines the phone number and password from the form with the code from the second step.
     * Both request types are answered with a LoginResp.
     */
    private void doLogin() {
        showLoading(getString(R.string.waiting));
        BaseReq request;
        if (forgetPwd == 0) {
            request = new SignInReq(mContext, AccountInfo.TYPE_PHONE, signInFragment.getPhoneNum(), signInFragment.getPassword(),
                    smsCodeFragment.etSmsCode.getText().toString());
        } else {
            request = new ResetPwdReq(mContext, AccountInfo.TYPE_PHONE, signInFragment.getPhoneNum(), signInFragment.getPassword(),
                    smsCodeFragment.etSmsCode.getText().toString());
        }
        VolleySingleton.getInstance(mContext).startConnect(
                new ReqModel(mContext,request),
                LoginResp.class,
                new INetCallBack<LoginResp>() {
                    @Override
                    public void onResponse(LoginResp response) {
                        dismissLoading();
                        // Code 0 stores the session and closes the screen. Code 1 reports a wrong
                        // password and clears the password field. Any other code only dismisses
                        // the loading indicator.
                        if (response.getCode() == 0) {
                            doNextAction(response);
                            finish();
                        } else if (response.getCode() == 1) {
                            Toast.makeText(mContext, R.string.password_error, Toast.LENGTH_SHORT).show();
                            signInFragment.etPassword.setText("");
                        } else if (response.getCode() == 2) {
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoading();
                        Toast.makeText(mContext, R.string.network_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponseInThread(LoginResp loginResp) {

                    }
                },SignInActivity.class.getName());
    }

    /**
     * Saves a profile holding only the uid, then stores the uid and token in preferences and posts
     * the event so that listeners refresh. If the server's action is "completeUserInfo", the
     * profile editor is started; the caller then finishes this activity, so the editor takes its
     * place.
     */
    private void doNextAction(LoginResp response){
        UserProfile userProfile = new UserProfile();
        userProfile.uid = response.getUid();
        UserProfile.saveMyUserProfile(mContext,userProfile);

        PrefManager.instance(mContext).setUID(response.getUid());
        PrefManager.instance(mContext).setToken(response.getToken());
        EventBus.getDefault().post(new UpdateUserInfoEvent());

        String nextAction = response.getAction();
        if(nextAction!=null && nextAction.equals("completeUserInfo")){
            startActivity(new Intent(this,UserInfoEditActivity.class));
        }
    }
}
