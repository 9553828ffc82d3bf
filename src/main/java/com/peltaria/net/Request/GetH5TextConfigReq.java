/*
 * Request under ID_GET_H5_TEXT_CONFIG whose only payload is the caller's version number.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetH5TextConfigReq extends BaseReq{
    private int version;

    public GetH5TextConfigReq(Context context, int h5Version) {
        super(context, ReqConstants.ID_GET_H5_TEXT_CONFIG);
        this.version = h5Version;
    }
}
