/*
 * Request under ID_GET_H5_TEMPLATES whose only payload is the caller's version number.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetH5TemplateReq extends BaseReq{

    private int version;

    public GetH5TemplateReq(Context context, int h5Version){
        super(context, ReqConstants.ID_GET_H5_TEMPLATES);

        version = h5Version;
    }

}
