/*
 * Response holding one SplashAd, returned unchanged by getAd.
 */
package com.peltaria.net.Response;

import com.peltaria.colourfulshare.model.SplashAd;

public class GetSplashAdResp extends BaseResp {

    private SplashAd ad;

    public SplashAd getAd(){
        return ad;
    }
}
