/*
 * Preview request under ID_PREVIEW_H5PAGE carrying one H5Page object by reference.
 */
package com.peltaria.net.Request;

import android.content.Context;

import com.peltaria.colourfulshare.model.H5Page;

public class H5PagePreviewReq extends BaseReq{
    private H5Page h5Page;
    public H5PagePreviewReq(Context context, H5Page h5Page) {
        super(context, ReqConstants.ID_PREVIEW_H5PAGE);

        this.h5Page = h5Page;
    }

}
