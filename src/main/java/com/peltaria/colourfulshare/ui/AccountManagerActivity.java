/*
 * Account-management screen that shows which external accounts are bound. Each row either starts a
 * login to bind or offers an unbind dialog, and bind or unbind requests go to the server. onCreate
 * builds the three login helpers, injects the views and fetches the bound list. Every successful
 * server reply replaces accountInfoList and calls initViews, which resets all rows to unbound and
 * then marks those in the list. Rows read visibility to tell bound from unbound, and accountType
 * remembers the last row clicked for the dialog callback onClickBtn.
 */
package com.peltaria.colourfulshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.account.FacebookAccount;
import com.peltaria.colourfulshare.account.GoogleAccount;
import com.peltaria.colourfulshare.account.IAccountCallBack;
import com.peltaria.colourfulshare.account.TwitterAccount;
import com.peltaria.colourfulshare.model.AccountInfo;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.Bind3rdAccountReq;
import com.peltaria.net.Request.GetBindAccountsReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.GetBindAccountsResp;
import com.peltaria.net.VolleySingleton;

import java.util.List;

public class AccountManagerActivity extends BaseActivity implements IAccountCallBack {
    @InjectView(R.id.llFacebook)
    protected LinearLayout llFacebook;

    @InjectView(R.id.tvFacebook)
    protected TextView tvFacebook;

    @InjectView(R.id.tvFacebookBind)
    protected View tvFacebookBind;

    @InjectView(R.id.llTwitter)
    protected LinearLayout llTwitter;

    @InjectView(R.id.tvTwitter)
    protected TextView tvTwitter;

    @InjectView(R.id.tvTwitterBind)
    protected View tvTwitterBind;

    @InjectView(R.id.llGoogle)
    protected LinearLayout llGoogle;

    @InjectView(R.id.tvGoogle)
    protected TextView tvGoogle;

    @InjectView(R.id.tvGoogleBind)
    protected View tvGoogleBind;

    @InjectView(R.id.llMsAccount)
    protected LinearLayout llMsAccount;

    @InjectView(R.id.llWechat)
    protected LinearLayout llWechat;

    @InjectView(R.id.llWeibo)
    protected LinearLayout llWeibo;

    @InjectView(R.id.llPhone)
    protected LinearLayout llPhone;
    @InjectView(R.id.llQQ)
    protected LinearLayout llQQ;

    @InjectView(R.id.tvMsAccount)
    protected TextView tvMsAccount;

    @InjectView(R.id.tvPhone)
    protected TextView tvPhone;

    @InjectView(R.id.tvWechat)
    protected TextView tvWechat;

    @InjectView(R.id.tvWeibo)
    protected TextView tvWeibo;
    @InjectView(R.id.tvQQ)
    protected TextView tvQQ;

    @InjectView(R.id.btnPhone)
    protected Button btnPhone;

    @InjectView(R.id.btnWechat)
    protected Button btnWechat;

    @InjectView(R.id.btnWeibo)
    protected Button btnWeibo;

    @InjectView(R.id.btnQQ)
    protected Button btnQQ;

    /**
     * The three login helpers are built in onCreate with this activity as both context and
     * IAccountCallBack. Their user info comes back through onGetUserInfo, and onActivityResult
     * forwards results to each of them.
     */
    private FacebookAccount facebookAccount;

    private TwitterAccount twitterAccount;

    private GoogleAccount googleAccount;

    /**
     * Holds the type of the row last clicked. onClickBtn builds its unbind or change request from
     * it, so a row click must set it before a dialog option is handled.
     */
    private int accountType;

    /**
     * Holds the server's latest bound-account list, replaced whole on each successful response. It
     * is null until the first fetch succeeds; while null, initViews stops after the reset and
     * ms-account steps.
     */
    private List<AccountInfo> accountInfoList;

    /**
     * Options given to showBtnDialog, resolved once in onCreate; it holds only the unbind label.
     */
    private String[] btnStrings;

    /**
     * Bind mode stamped onto login results in onGetUserInfo. Row-click logins set it to 1 and the
     * change-bind option sets it to 2, while unbind puts 0 on its own AccountInfo and leaves this
     * field alone.
     */
    private int bindType=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs; onReceiveAction below matches this same action
        // name.
        actions = new String[]{"action_wechat_token"};
        super.onCreate(savedInstanceState);

        facebookAccount = new FacebookAccount(this,this);
        twitterAccount = new TwitterAccount(this,this);
        googleAccount = new GoogleAccount(this,this);

        setContentView(R.layout.account_manager);
        // Views must be injected before getBindAccountInfo runs, because its response calls
        // initViews, which touches every injected field.
        ButterKnife.inject(this);

        setTitle(R.string.account_manager);
        btnStrings = new String[]{getString(R.string.unbind_account)};
        // Asynchronous, so onResume's initViews first draws rows with a null list; the rows
        // refresh when the response arrives.
        getBindAccountInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-renders on every return to the screen, for example after SetMsAccountActivity. It
        // picks up a changed ms account from PrefManager and reuses the cached list without a new
        // fetch.
        initViews();
    }

    @OnClick(R.id.llFacebook)
    protected void onClickFacebook(View view){
        accountType = AccountInfo.TYPE_FB;

        // initViews hides the marker for a bound entry, so GONE means bound and the click offers
        // unbind. Otherwise a fresh login starts in bind mode 1.
        if(tvFacebookBind.getVisibility() == View.GONE){
            showBtnDialog(btnStrings);
        }
        else {
            facebookAccount.login();
            bindType = 1;
        }
    }

    @OnClick(R.id.llTwitter)
    protected void onClickTwitter(View view){
        accountType = AccountInfo.TYPE_TWITTER;

        if(tvTwitterBind.getVisibility() ==View.GONE ){
            showBtnDialog(btnStrings);
        }
        else {
            twitterAccount.login();
            bindType=1;
        }
    }

    @OnClick(R.id.llGoogle)
    protected void onClickGoogle(View view){
        accountType = AccountInfo.TYPE_GOOGLE;

        if(tvGoogleBind.getVisibility() ==View.GONE ){
            showBtnDialog(btnStrings);
        }
        else {
            googleAccount.login();
            bindType=1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only facebookAccount gets an explicit teardown call; the twitter and google helpers have
        // none here.
        if(facebookAccount!=null){
            facebookAccount.onDestroy();
        }
    }

    /**
     * Starts from resetBindView so that rows bound earlier but absent from a newer list revert to
     * unbound, and only then applies the list. For example, a list with one TYPE_WECHAT entry with
     * nickName "nick" leaves every row unbound except Wechat. There tvWechat shows "nick" and
     * btnWechat is GONE.
     */
    private void initViews() {
        resetBindView();

        String msAccount = PrefManager.instance(mContext).getMsAccount();
        // An empty or null stored ms account leaves the row clickable. A stored one makes it
        // non-clickable and shows it, even before any server list arrives.
        if(TextUtils.isEmpty(msAccount)){
            llMsAccount.setClickable(true);
        }
        else {
            llMsAccount.setClickable(false);
            tvMsAccount.setText(msAccount);
        }

        if(accountInfoList == null){
            return;
        }

        // Entries whose accountType matches no branch are skipped; duplicate types just rewrite
        // the same row, and the last one wins.
        for(AccountInfo item : accountInfoList){
            if(item.accountType == AccountInfo.TYPE_PHONE){
                tvPhone.setVisibility(View.VISIBLE);
                tvPhone.setText(item.nickName);
                btnPhone.setVisibility(View.GONE);
            }
            else if(item.accountType == AccountInfo.TYPE_WECHAT){
                tvWechat.setVisibility(View.VISIBLE);
                tvWechat.setText(item.nickName);
                btnWechat.setVisibility(View.GONE);
            }
            else if(item.accountType == AccountInfo.TYPE_WEIBO){
                tvWeibo.setVisibility(View.VISIBLE);
                tvWeibo.setText(item.nickName);
                btnWeibo.setVisibility(View.GONE);
            }
            else if(item.accountType == AccountInfo.TYPE_QQ) {
                tvQQ.setVisibility(View.VISIBLE);
                tvQQ.setText(item.nickName);
                btnQQ.setVisibility(View.GONE);
            }
            else if(item.accountType == AccountInfo.TYPE_MS) {
                llMsAccount.setClickable(false);
                tvMsAccount.setText(item.nickName);
                // The server's ms nickname overwrites the stored value, so later renders read it
                // in the branch above even while the list is null.
                PrefManager.instance(mContext).setMsAccount(item.nickName);
            }
            else if(item.accountType==AccountInfo.TYPE_TWITTER){
                tvTwitter.setVisibility(View.VISIBLE);
                tvTwitter.setText(item.nickName);
                tvTwitterBind.setVisibility(View.GONE);
            }
            else if(item.accountType==AccountInfo.TYPE_FB){
                tvFacebook.setVisibility(View.VISIBLE);
                tvFacebook.setText(item.nickName);
                tvFacebookBind.setVisibility(View.GONE);
            }
            else if(item.accountType==AccountInfo.TYPE_GOOGLE){
                tvGoogle.setVisibility(View.VISIBLE);
                tvGoogle.setText(item.nickName);
                tvGoogleBind.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets every row to its unbound look. The phone, wechat, weibo and qq text views go GONE,
     * while the facebook, twitter and google ones go INVISIBLE and keep their space. All buttons
     * and bind markers become VISIBLE, which the click handlers read as not bound.
     */
    private void resetBindView() {
        llMsAccount.setClickable(true);
        tvPhone.setVisibility(View.GONE);
        tvWechat.setVisibility(View.GONE);
        tvWeibo.setVisibility(View.GONE);
        tvQQ.setVisibility(View.GONE);
        tvFacebook.setVisibility(View.INVISIBLE);
        tvTwitter.setVisibility(View.INVISIBLE);
        tvGoogle.setVisibility(View.INVISIBLE);

        btnPhone.setVisibility(View.VISIBLE);
        btnWechat.setVisibility(View.VISIBLE);
        btnWeibo.setVisibility(View.VISIBLE);
        btnQQ.setVisibility(View.VISIBLE);
        tvFacebookBind.setVisibility(View.VISIBLE);
        tvTwitterBind.setVisibility(View.VISIBLE);
        tvGoogleBind.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.llMsAccount)
    public void onClickMsAccount(View view){
        startActivity(new Intent(this,SetMsAccountActivity.class));
    }

    @OnClick(R.id.llWechat)
    public void onClickWechatAccount(View view){
        accountType = AccountInfo.TYPE_WECHAT;

        // initViews sets btnWechat to GONE for a bound entry, so GONE here means an unbind is
        // offered.
        if(btnWechat.getVisibility() == View.GONE){
            showBtnDialog(btnStrings);
        }
        else {
            doWechatLogin();
        }
    }

    @Override
    protected void onReceiveAction(String action, Intent intent) {
        if(action.equals("action_wechat_token")){
            // The code extra from the broadcast goes into a TYPE_WECHAT AccountInfo, with no
            // bindType set in this method, and is posted straight to the server.
            String code = intent.getStringExtra("code");
            AccountInfo info = new AccountInfo(AccountInfo.TYPE_WECHAT);
            info.code = code;
            bindOrUnbindAccount(info);
        }
    }

    @OnClick(R.id.llWeibo)
    public void onClickWeiboAccount(View view){
        accountType = AccountInfo.TYPE_WEIBO;

        if(btnWeibo.getVisibility() == View.GONE){
            showBtnDialog(btnStrings);
        }
        else {
            doWeiboLogin();
        }
    }

    @OnClick(R.id.llPhone)
    public void onClickPhoneAccount(View view){
        accountType = AccountInfo.TYPE_PHONE;

        // There is only the bound branch, so clicking an unbound phone row records accountType and
        // does nothing else.
        if(btnPhone.getVisibility() == View.GONE){
            showBtnDialog(btnStrings);
        }

    }

    @OnClick(R.id.llQQ)
    public void onClickQQAccount(View view){
        accountType = AccountInfo.TYPE_QQ;

        if(btnQQ.getVisibility() == View.GONE){
            showBtnDialog(btnStrings);
        }
        else {
            doQQLogin();
        }
    }

    private void doWechatLogin(){
    }

    private void doQQLogin(){
    }

    private void doWeiboLogin(){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to all three helpers regardless of requestCode.
        super.onActivityResult(requestCode, resultCode, data);

        if (facebookAccount != null) {
            facebookAccount.onActivityResult(requestCode, resultCode, data);
        }

        if(twitterAccount!=null){
            twitterAccount.onActivityResult(requestCode,resultCode,data);
        }

        if(googleAccount!=null){
            googleAccount.onActivityResult(requestCode,resultCode,data);
        }
    }

    private void getBindAccountInfo(){
        GetBindAccountsReq req = new GetBindAccountsReq(mContext);
        ReqModel reqModel = new ReqModel(mContext,req);

        VolleySingleton.getInstance(mContext).startConnect(reqModel, GetBindAccountsResp.class, new INetCallBack<GetBindAccountsResp>() {
            @Override
            public void onResponse(GetBindAccountsResp baseResp) {
                // A non-zero code is dropped without feedback here, unlike bindOrUnbindAccount,
                // which shows a toast.
                if(baseResp.getCode() == 0){
                    accountInfoList = baseResp.getBindList();

                    initViews();
                }
            }

            @Override
            public void onError(Exception error) {
                // A network error only shows a toast, and accountInfoList keeps its previous
                // value, which is null on a first load.
                Toast.makeText(AccountManagerActivity.this,R.string.network_failed,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseInThread(GetBindAccountsResp baseResp) {

            }
        },getClass().getName());
    }

    @Override
    public void onClickBtn(String btnString) {
        // The chosen label is matched against the current localized strings, so the dialog must
        // pass exactly the text that getString returns.
        if(btnString.equals(getString(R.string.unbind_account))){
            AccountInfo bindInfo = new AccountInfo(accountType);
            bindInfo.bindType = 0;

            // Refuses to remove the last bound account: with exactly one entry the toast shows and
            // no request is sent. accountInfoList is dereferenced here, so it must already have
            // been loaded.
            if(accountInfoList.size()>1){
                bindOrUnbindAccount(bindInfo);
            }
            else {
                Toast.makeText(mContext, R.string.unbind_not_allowed,Toast.LENGTH_SHORT).show();
            }
        }
        else if(btnString.equals(getString(R.string.change_bind_account))){
            // Re-login in mode 2 applies only to the three helper types; any other accountType
            // leaves bindType at 2 and starts nothing.
            bindType=2;

            if(accountType==AccountInfo.TYPE_FB){
                facebookAccount.login();
            }
            else if(accountType==AccountInfo.TYPE_GOOGLE){
                googleAccount.login();
            }
            else if(accountType==AccountInfo.TYPE_TWITTER){
                twitterAccount.login();
            }
        }
    }

    /**
     * Shared by bind, change and unbind. The server replies with the full new bound list, which
     * replaces accountInfoList and re-renders the rows. dismissLoading runs in both onResponse and
     * onError so the indicator shown above is closed on either outcome.
     */
    private void bindOrUnbindAccount(AccountInfo bindInfo){
        showLoading(R.string.waiting);
        Bind3rdAccountReq req = new Bind3rdAccountReq(mContext,bindInfo);
        ReqModel reqModel = new ReqModel(mContext,req);

        VolleySingleton.getInstance(mContext).startConnect(reqModel, GetBindAccountsResp.class, new INetCallBack<GetBindAccountsResp>() {
            @Override
            public void onResponse(GetBindAccountsResp baseResp) {
                dismissLoading();
                if(baseResp.getCode() == 0){
                    accountInfoList = baseResp.getBindList();

                    initViews();
                }
                else {
                    Toast.makeText(AccountManagerActivity.this,R.string.network_failed,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception error) {
                dismissLoading();
                Toast.makeText(AccountManagerActivity.this,R.string.network_failed,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseInThread(GetBindAccountsResp baseResp) {

            }
        },getClass().getName());
    }

    @Override
    public void onGetUserInfo(AccountInfo info) {
        // Overwrites any bindType on the incoming info with the mode from the last click: 1 after
        // a row login, 2 after the change-bind option.
        info.bindType = bindType;
        bindOrUnbindAccount(info);
    }
}
