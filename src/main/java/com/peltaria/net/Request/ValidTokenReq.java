/*
 * Token-check request that carries only the ID_VALID_TOKEN identifier and adds no fields.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class ValidTokenReq extends BaseReq {

    public ValidTokenReq(Context context) {
        super(context, ReqConstants.ID_VALID_TOKEN);
    }

}
