/*
 * Defines a request that passes BaseReq the context and the ReqConstants music-category id.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetMusicReq extends BaseReq{

    public GetMusicReq(Context context) {
        super(context, ReqConstants.ID_GET_MUSIC_CATEGORY);
    }
}
