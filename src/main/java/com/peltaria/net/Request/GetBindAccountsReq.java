package com.peltaria.net.Request;

import android.content.Context;

public class GetBindAccountsReq extends BaseReq{
    public GetBindAccountsReq(Context context) {
        super(context, 140);
    }
}
