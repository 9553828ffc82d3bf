/*
 * Sign-in request payload that registers under ID_SIGN_IN and keeps the account type, user name,
 * password and SMS code exactly as passed in.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class SignInReq extends BaseReq {

    private int accountType;
    private String userName;
    private String passwd;
    private String smsCode;

    public SignInReq(Context context, int accountType, String userName, String passwd, String smsCode) {
        super(context, ReqConstants.ID_SIGN_IN);

        this.accountType = accountType;
        this.userName = userName;
        this.passwd = passwd;
        this.smsCode = smsCode;
    }
}
