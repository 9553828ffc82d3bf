/*
 * Request with no payload beyond the ID_ACTIVE action id.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class ActiveReq extends BaseReq{

    public ActiveReq(Context context) {
        super(context, ReqConstants.ID_ACTIVE);
    }
}
