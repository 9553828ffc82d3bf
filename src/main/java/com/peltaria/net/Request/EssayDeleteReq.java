package com.peltaria.net.Request;

import android.content.Context;

public class EssayDeleteReq extends BaseReq{

    private String essayId;
    private String isDraft;

    public EssayDeleteReq(Context context, String essayId, String isDraft){
        super(context, 107);

        this.essayId = essayId;
        this.isDraft = isDraft;
    }

}
