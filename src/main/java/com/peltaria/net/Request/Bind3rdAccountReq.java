/*
 * Bind request for ID_BIND_OTHER_ACCOUNT that keeps a reference to the given AccountInfo rather
 * than its field values.
 */
package com.peltaria.net.Request;

import android.content.Context;

import com.peltaria.colourfulshare.model.AccountInfo;

public class Bind3rdAccountReq extends BaseReq{
    private AccountInfo bindInfo;
    public Bind3rdAccountReq(Context context, AccountInfo bindInfo) {
        super(context, ReqConstants.ID_BIND_OTHER_ACCOUNT);
        this.bindInfo = bindInfo;
    }
}
