/*
 * Request under ID_GET_H5_SCENES carrying the caller's version number as version.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetH5StyleReq extends BaseReq{
    private int version;

    public GetH5StyleReq(Context context, int h5Version) {
        super(context, ReqConstants.ID_GET_H5_SCENES);
        this.version = h5Version;
    }
}
