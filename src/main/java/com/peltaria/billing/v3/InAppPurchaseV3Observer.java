/*
 * Relays billing results to a caller's Handler. postPurchaseStateChange queues a Runnable on that
 * handler. On the handler's thread, the result's response code is turned into one of the
 * PaymentHandler status codes and sent back to the same handler as an empty message. With a null
 * handler nothing is posted.
 */
package com.peltaria.billing.v3;

import android.os.Handler;

import com.peltaria.billing.v3.util.IabResult;
import com.peltaria.colourfulshare.utils.AppLogger;

public class InAppPurchaseV3Observer {
    private Handler mHandler;
    
    public InAppPurchaseV3Observer(Handler handler) {
        mHandler = handler;
    }
    
    public void postPurchaseStateChange(final IabResult mIabResult) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPurchaseStateChange(mIabResult);
                }
            });
        }
    }
    
    // Maps the billing response code to a PaymentHandler status message
    private void onPurchaseStateChange(final IabResult mIabResult) {
        AppLogger.d("InAppBillingService purchaseResponse， purchaseState=" 
                + mIabResult.getResponse());
        // Codes 3 and 4, and any code not listed (for example 2 or 7), become STATUS_FAILED; 5 and
        // 6 become STATUS_ERROR.
        switch (mIabResult.getResponse()) {
            case 0:
                mHandler.sendEmptyMessage(PaymentHandler.STATUS_SUCCESS);
                break;
            case 1:
                mHandler.sendEmptyMessage(PaymentHandler.STATUS_CANCALED);
                break;
            case 3:
            case 4:
                mHandler.sendEmptyMessage(PaymentHandler.STATUS_FAILED);
                break;
            case 5:
            case 6:
                mHandler.sendEmptyMessage(PaymentHandler.STATUS_ERROR);
                break;
            default:
                mHandler.sendEmptyMessage(PaymentHandler.STATUS_FAILED);
        }
    }
}
