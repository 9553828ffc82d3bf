/*
 * Request with no fields of its own, sent under ID_GET_TODAY_CLICKS.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetTodayClickReq extends BaseReq{

    public GetTodayClickReq(Context context) {
        super(context, ReqConstants.ID_GET_TODAY_CLICKS);
    }
}
