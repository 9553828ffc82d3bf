/*
 * Preview request built on the literal action id 113, carrying a PreviewEssay by reference.
 */
package com.peltaria.net.Request;

import android.content.Context;

import com.peltaria.colourfulshare.model.PreviewEssay;

public class EssayPreviewReq extends BaseReq{
    private PreviewEssay essay;
    public EssayPreviewReq(Context context, PreviewEssay essay) {
        super(context, 113);
        this.essay = essay;
    }
}
