/*
 * Payload-free request using the literal action id 143.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class GetAliTokenReq extends BaseReq{

    public GetAliTokenReq(Context context) {
        super(context, 143);

    }
}
