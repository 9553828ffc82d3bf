// Stand-in for the billing service helper.
package com.peltaria.billing.v3.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the billing service helper: the store's billing service cannot be had here. Every
 * call answers at once, before it returns, and unpaid: billing is unavailable (response 3), so
 * every listener gets a failure IabResult (a purchase with a null Purchase, a query with a null
 * Inventory, a consume with its purchase). No activity is started, so handleActivityResult has
 * nothing pending and returns false.
 */
public class IabHelper {
    static final int RESPONSE_BILLING_UNAVAILABLE = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    private static IabResult unpaid() {
        return new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    public void checkBillingSupported(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(unpaid());
    }

    public void purchaseRequest(Activity act, String sku, String itemType, int requestCode,
                                OnIabPurchaseFinishedListener listener, String developerPayload) {
        listener.onIabPurchaseFinished(unpaid(), null);
    }

    public void getPurchasedInfo(boolean querySkuDetails, List<String> moreSkus,
                                 QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(unpaid(), null);
    }

    public void consumePruchasedGoods(Purchase purchase, OnConsumeFinishedListener listener) {
        consumeAsync(purchase, listener);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, unpaid());
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
