/*
 * Request under ID_BIND_MS_ACCOUNT whose only payload is the account string passed in.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class BindMsAccountReq extends BaseReq{
    private String msAccount;
    public BindMsAccountReq(Context context, String msAccount) {
        super(context, ReqConstants.ID_BIND_MS_ACCOUNT);
        this.msAccount = msAccount;
    }
}
