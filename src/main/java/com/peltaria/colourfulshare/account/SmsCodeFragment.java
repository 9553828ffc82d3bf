/*
 * Shows the code-entry step with a resend button that stays disabled during a countdown of about
 * one second per tick. When the countdown ends the button re-enables. Pressing it requests a new
 * code from the same endpoint SignInActivity uses and restarts the countdown. The remaining count
 * survives recreation.
 */
package com.peltaria.colourfulshare.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.fragments.BaseFragment;
import com.peltaria.colourfulshare.utils.AppLogger;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.NetConstants;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.VolleySingleton;

public class SmsCodeFragment extends BaseFragment{
    @InjectView(R.id.etSmsCode) public EditText etSmsCode;
    @InjectView(R.id.btnLogin) public Button btnLogin;
    @InjectView(R.id.textView) protected TextView tvSmsSent;
    private BaseActivity mActivity;
    private String phoneNum;
    /**
     * Seconds left before resending is allowed. It is saved in onSaveInstanceState and restored in
     * onCreate.
     */
    private int count = 60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseActivity) getActivity();
        if(savedInstanceState!=null){
            count = savedInstanceState.getInt("count");
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        AppLogger.e("MyFragment", "onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLogger.e("MyFragment", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putInt("count",count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on the "phoneNum" argument set by SignInActivity. Without arguments,
        // getArguments() returns null and this line throws.
        phoneNum = getArguments().getString("phoneNum");
        View view = inflater.inflate(R.layout.sms_code_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        tvSmsSent.setText(getString(R.string.sms_sent_remind, phoneNum));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the countdown from the current count on every creation, including after restore.
        // With a restored count of 0, the button is disabled for one tick, count drops to -1, and
        // the button is re-enabled.
        disableBtn();
    }

    private void disableBtn() {
        btnLogin.setEnabled(false);
        btnLogin.setText(getString(R.string.sms_resend, count));
        mHandler.sendEmptyMessageDelayed(0,1000);
    }

    /**
     * Each message decrements count once. Starting from 60, the label shows 60, then 59 after one
     * second, and so on; when count reaches 0 the button is enabled and shows the resend text
     * instead of reposting.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the fragment is detached, for example after recreation, a pending message from
            // the old instance stops the loop instead of touching views.
            if(isAdded()){
                count--;
                if(count>0){
                    btnLogin.setText(getString(R.string.sms_resend, count));
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }else{
                    btnLogin.setEnabled(true);
                    btnLogin.setText(R.string.re_send);
                }
            }
        }
    };

    /**
     * Clicks arrive only after the countdown has re-enabled the button. Resetting count here means
     * a successful resend starts a full 60-tick countdown, while on error the button stays enabled
     * so the user can retry.
     */
    @OnClick(R.id.btnLogin)
    public void onClickSendSms(View v){
        // restart the countdown for the resent code
        count = 60;
        doSendSmsReq();
    }

    private void doSendSmsReq() {
        mActivity.showLoading(getString(R.string.waiting));
        VolleySingleton.getInstance(mActivity).startConnect(NetConstants.GET_SMS_CODE_URL + phoneNum,
                BaseResp.class, new INetCallBack<BaseResp>() {
                    @Override
                    public void onResponse(BaseResp baseResp) {
                        mActivity.dismissLoading();
                        // The response can arrive after the fragment has left its activity, and
                        // disableBtn needs its views and resources.
                        if (isAdded()) {
                            disableBtn();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        mActivity.dismissLoading();
                        Toast.makeText(mActivity, R.string.network_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponseInThread(BaseResp baseResp) {

                    }
                }, SignInActivity.class.getName());
    }
}
