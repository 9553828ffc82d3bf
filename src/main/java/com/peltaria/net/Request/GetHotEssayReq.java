/*
 * Hot essay request under ID_GET_HOT_ESSAY holding the LoadType's int value as direction and the
 * given hotIndexId.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetHotEssayReq extends BaseReq {
    private int direction;

    private long hotIndexId;

    public GetHotEssayReq(Context context, ReqConstants.LoadType loadType, long hotIndexId){
        super(context, ReqConstants.ID_GET_HOT_ESSAY);
        this.direction = loadType.getIntValue();

        this.hotIndexId = hotIndexId;
    }
}
