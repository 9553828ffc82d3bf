/*
 * Base Handler for payment results, whose status constants arrive as Message.what. handleMessage
 * is final and passes what, together with the message, to the subclass's two-argument
 * handleMessage.
 */
package com.peltaria.billing.v3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class PaymentHandler extends Handler {
	public static final int STATUS_MISS_PARAMETERS = -99;
	
	public static final int STATUS_UNSUPPORT_TYPE = -404;
	
	public static final int STATUS_FAILED = -200;
	
	public static final int STATUS_ERROR = -300;
	
	public static final int STATUS_SUCCESS = 100;
	
	public static final int STATUS_CANCALED = 207;
	
	public PaymentHandler(){
		
	}
	
	public PaymentHandler(Looper looper){
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		handleMessage(msg.what, msg);
	}
	
	protected abstract void handleMessage(int what, Message msg);
}
