/*
 * Runs sign-in through Facebook, Twitter or Google. Each button starts its provider helper's
 * login, activity results are forwarded to all three helpers, and a helper's user data arrives
 * through onGetUserInfo. That data is sent as a LoginReq. On success the uid, token and a profile
 * are stored, and the launching intent is returned with RESULT_OK, flagged when the server asks
 * for more user details.
 */
package com.peltaria.colourfulshare.account;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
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
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.LoginReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.LoginResp;
import com.peltaria.net.VolleySingleton;

import org.greenrobot.eventbus.EventBus;

public class ThirdAccountLoginActivity extends BaseActivity implements IAccountCallBack {
    private FacebookAccount facebookAccount;
    private TwitterAccount twitterAccount;
    private GoogleAccount  googleAccount;
    /**
     * Kept from onGetUserInfo so that doNextAction, which runs after the asynchronous response,
     * can copy the provider's nickname and profile URL.
     */
    private AccountInfo   mAccountInfo;
    @InjectView(R.id.llRoot) protected LinearLayout llRoot;
    @InjectView(R.id.text)   protected TextView     tvLicense;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarTranslucent();
        // The helpers are created before the layout is set. Each one receives this activity for
        // both of its arguments.
        facebookAccount = new FacebookAccount(this, this);
        twitterAccount = new TwitterAccount(this, this);
        googleAccount = new GoogleAccount(this,this);
        setContentView(R.layout.activity_third_account_login);
        ButterKnife.inject(this);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Typeface.createFromAsset throws a RuntimeException if "brand.otf" is not among the
        // assets.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "brand.otf");
        tvTitle.setTypeface(typeFace);
        // The license string is parsed as HTML, and LinkMovementMethod makes the links in it
        // clickable.
        tvLicense.setText(Html.fromHtml(getString(R.string.license)));
        tvLicense.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Every result is passed to all three helpers without checking the request code. Each null
     * check only guards against a missing helper.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.e("BaseActivity","onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookAccount != null) {
            facebookAccount.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterAccount != null) {
            twitterAccount.onActivityResult(requestCode, resultCode, data);
        }
        if(googleAccount!=null){
            googleAccount.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Of the three helpers, only the Facebook one is told about destruction.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        facebookAccount.onDestroy();
    }

    @OnClick(R.id.btnFacebook)
    public void onClickFacebook(View view) {
        facebookAccount.login();
    }

    @OnClick(R.id.btnTwitter) public void onClickTwitter(View view) {
        twitterAccount.login();
    }

    @OnClick(R.id.btnGoogle) public void onClickGoogle(View view){
        googleAccount.login();
    }


    /**
     * Called with the provider's account data. It shows the loading indicator and then sends a
     * LoginReq with the account type, nickname, email and openId, passing null for the password.
     */
    @Override
    public void onGetUserInfo(AccountInfo info) {
        mAccountInfo = info;
        showLoading(R.string.waiting);
        LoginReq request = new LoginReq(mContext, info.accountType, info.nickName, null, info.email, info.openId);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext, request), LoginResp.class,
                new INetCallBack<LoginResp>() {
                                                               @Override public void onResponse(LoginResp response) {
                                                                   dismissLoading();
                        // A non-zero result code shows the same network-failure toast as a
                        // transport error, so the user cannot tell the two apart.
                        if (response.getCode() == 0) {
                            doNextAction(response);
                        } else {
                            Toast.makeText(ThirdAccountLoginActivity.this, R.string.network_failed, Toast.LENGTH_SHORT).show();
                        }
                                                               }

                                                               @Override public void onError(Exception e) {
                                                                   dismissLoading();
                                                                   Toast.makeText(ThirdAccountLoginActivity.this, R.string.network_failed, Toast.LENGTH_SHORT).show();
                                                               }

                                                               @Override
                public void onResponseInThread(LoginResp response) {

            }
        }, getClass().getName());
    }

    /**
     * Stores the uid and token, then saves a profile that also carries the provider's nickname and
     * icon URL. The launching intent is reused as the result, and its "completeUserInfo" extra is
     * set to true only when the server asks for that, so the caller decides what to do next. The
     * event is posted before the result is set and the activity finishes.
     */
    private void doNextAction(LoginResp response){
        PrefManager.instance(mContext).setUID(response.getUid());
        PrefManager.instance(mContext).setToken(response.getToken());

        UserProfile userProfile = new UserProfile();
        userProfile.uid = response.getUid();
        userProfile.nickName = mAccountInfo.nickName;
        userProfile.icon = mAccountInfo.profileUrl;
        UserProfile.saveMyUserProfile(mContext,userProfile);

        Intent data = getIntent();
        String nextAction = response.getAction();
        if(nextAction!=null && nextAction.equals("completeUserInfo")){
            data.putExtra("completeUserInfo",true);
        }
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        setResult(RESULT_OK, data);
        finish();
    }
}
