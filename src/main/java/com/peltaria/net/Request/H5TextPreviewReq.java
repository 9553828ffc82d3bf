/*
 * Text preview request with a caller-chosen action id that copies the text, font id, color and
 * size out of an H5Media.
 */
package com.peltaria.net.Request;

import android.content.Context;

import com.peltaria.colourfulshare.model.H5Media;

public class H5TextPreviewReq extends BaseReq{
    private String  text;
    private String  fontId;
    private String  fontColor;
    private int fontSize;
    public H5TextPreviewReq(Context context, H5Media h5Text, int actionId) {
        super(context, actionId);

        // h5Text must be non-null; later changes to it do not reach this request.
        text = h5Text.text;
        fontId = h5Text.fontId;
        fontColor = h5Text.fontColor;
        fontSize = h5Text.fontSize;

    }
}
