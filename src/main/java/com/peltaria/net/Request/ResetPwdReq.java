/*
 * Password-reset request payload that registers under ID_RESET_PWD and carries the account type,
 * user name, new password and SMS code given to the constructor.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class ResetPwdReq extends BaseReq {

    private int accountType;
    private String userName;
    private String passwd;
    private String smsCode;

    public ResetPwdReq(Context context, int accountType, String userName, String passwd, String smsCode) {
        super(context, ReqConstants.ID_RESET_PWD);

        this.accountType = accountType;
        this.userName = userName;
        this.passwd = passwd;
        this.smsCode = smsCode;
    }
}
