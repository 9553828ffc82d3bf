/*
 * Holds the action id for subclasses; the Context argument is not kept.
 */
package com.peltaria.net.Request;

import android.content.Context;

public class BaseReq {
    private int actionId;

    public BaseReq(Context context, int actionId){
        this.actionId = actionId;
    }
}
