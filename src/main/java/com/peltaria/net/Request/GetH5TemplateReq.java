package com.peltaria.net.Request;

import android.content.Context;

public class GetH5TemplateReq extends BaseReq{

    private int version;

    public GetH5TemplateReq(Context context, int h5Version){
        super(context, 112);

        version = h5Version;
    }

}
