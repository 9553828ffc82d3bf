/*
 * Screen where the user enters an account and confirms it with OK. After injection binds the
 * views, the click handler sends a bind request through the shared Volley connection. On a
 * response with code 0 it stores the sent account in PrefManager and closes.
 */
package com.peltaria.colourfulshare.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.R;
import com.peltaria.net.INetCallBack;
import com.peltaria.net.Request.BindMsAccountReq;
import com.peltaria.net.Request.ReqModel;
import com.peltaria.net.Response.BaseResp;
import com.peltaria.net.VolleySingleton;

public class SetMsAccountActivity extends BaseActivity{

    @InjectView(R.id.etMsAccount)
    protected EditText etMsAccount;

    @InjectView(R.id.btnOk)
    protected Button btnOk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_ms_account);
        ButterKnife.inject(this);
        setTitle(R.string.set_ms_account);
    }

    /**
     * Sends whatever the field contains, including an empty string. A second tap sends another
     * request.
     */
    @OnClick(R.id.btnOk)
    public void onClickOk(Button button){

        final String msAccount = etMsAccount.getText().toString();
        BindMsAccountReq req = new BindMsAccountReq(mContext,msAccount);
        VolleySingleton.getInstance(mContext).startConnect(new ReqModel(mContext,req), BaseResp.class, new INetCallBack<BaseResp>() {
            @Override
            public void onResponse(BaseResp baseResp) {
                // Code 0 counts as success; any other code, like an error, leaves the screen open
                // with nothing shown to the user.
                if (baseResp.getCode() == 0) {
                    // The account sent is kept, even if the field was edited while waiting.
                    PrefManager.instance(mContext).setMsAccount(msAccount);
                    finish();
                }
            }

            @Override
            public void onResponseInThread(BaseResp baseResp) {

            }

            @Override
            public void onError(Exception e) {

            }

        },getClass().getName());

    }


}
