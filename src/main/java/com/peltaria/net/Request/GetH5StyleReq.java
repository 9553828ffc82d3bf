package com.peltaria.net.Request;

import android.content.Context;

public class GetH5StyleReq extends BaseReq{
    private int version;

    public GetH5StyleReq(Context context, int h5Version) {
        super(context, 146);
        this.version = h5Version;
    }
}
