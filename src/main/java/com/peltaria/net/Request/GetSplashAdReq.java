/*
 * Request with no fields of its own, sent under ID_GET_SPLASH_AD.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetSplashAdReq extends BaseReq {
    public GetSplashAdReq(Context context) {
        super(context, ReqConstants.ID_GET_SPLASH_AD);

    }
}
