/*
 * Login request under ID_LOG_IN holding an account type code with user name, password, email and
 * openId strings.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class LoginReq extends BaseReq {
    private int accountType;
    private String userName;
    private String passwd;
    private String openId;
    private String email;

    /**
     * Parameters run email then openId, the reverse of the field order, so swapped arguments still
     * compile.
     */
    public LoginReq(Context context, int accountType, String userName, String passwd, String email, String openId) {
        super(context, ReqConstants.ID_LOG_IN);

        this.accountType = accountType;
        this.userName = userName;
        this.passwd = passwd;
        this.openId = openId;
        this.email = email;
    }
}
