/*
 * Delete request under ID_DELETE_ESSAY; both the essay id and the draft flag travel as strings,
 * not numbers.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class EssayDeleteReq extends BaseReq{

    private String essayId;
    private String isDraft;

    public EssayDeleteReq(Context context, String essayId, String isDraft){
        super(context, ReqConstants.ID_DELETE_ESSAY);

        this.essayId = essayId;
        this.isDraft = isDraft;
    }

}
