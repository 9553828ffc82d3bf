/*
 * Request with no fields of its own, sent under ID_GET_BIND_ACCOUNTS.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetBindAccountsReq extends BaseReq{
    public GetBindAccountsReq(Context context) {
        super(context, ReqConstants.ID_GET_BIND_ACCOUNTS);
    }
}
