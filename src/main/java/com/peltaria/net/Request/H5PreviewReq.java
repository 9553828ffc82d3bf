/*
 * Preview request under ID_PREVIEW_H5 with an H5Style, an essay id and an edit type; unlike its
 * siblings, its fields are public.
 */
package com.peltaria.net.Request;

import android.content.Context;

import com.peltaria.colourfulshare.model.H5Style;

public class H5PreviewReq extends BaseReq {
    public H5Style h5Style;
    public long essayId;
    public int editType;

    public H5PreviewReq(Context context, H5Style h5Style, long essayId, int editType) {
        super(context, ReqConstants.ID_PREVIEW_H5);
        this.h5Style = h5Style;
        this.essayId = essayId;
        this.editType = editType;
    }
}
