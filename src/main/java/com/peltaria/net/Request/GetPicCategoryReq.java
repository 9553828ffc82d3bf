/*
 * Request with no fields of its own, sent under ID_GET_PIC_CATEGORY.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetPicCategoryReq extends BaseReq{

    public GetPicCategoryReq(Context context) {
        super(context, ReqConstants.ID_GET_PIC_CATEGORY);
    }
}
