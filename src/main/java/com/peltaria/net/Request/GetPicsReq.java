/*
 * Picture request under ID_GET_CATEGORY_PICS with a category id, a picture id and the LoadType's
 * int value, widened into a long field.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetPicsReq extends BaseReq{
    private long picCategoryId;

    private long direction;

    private long picId;

    public GetPicsReq(Context context, long categoryId, ReqConstants.LoadType direction, long picId) {
        super(context, ReqConstants.ID_GET_CATEGORY_PICS);

        this.direction = direction.getIntValue();
        this.picId = picId;
        picCategoryId = categoryId;
    }
}
