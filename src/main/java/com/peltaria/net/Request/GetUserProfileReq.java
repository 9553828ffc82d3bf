/*
 * Request under ID_GET_USER_PROFILE whose only payload is the id of the user to look up.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetUserProfileReq extends BaseReq{

    private long userId;

    public GetUserProfileReq(Context context, long userId){
        super(context, ReqConstants.ID_GET_USER_PROFILE);

        this.userId = userId;
    }
}
