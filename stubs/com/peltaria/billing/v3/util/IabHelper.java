// Stand-in for the billing service helper.
package com.peltaria.billing.v3.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing service helper: the store's billing service cannot be had here. Every
 * call answers at once, before it returns, and unpaid: billing is unavailable (response 3), so
 * every listener gets a failure IabResult (a purchase with a null Purchase, a query with a null
 * Inventory, a consume with its purchase). No activity is started, so handleActivityResult has
 * nothing pending and returns false.
 * <p>
 * {@link #testPaid}, set only by tests, makes billing answer paid instead: billing is supported,
 * a purchase succeeds (a Purchase of the requested type and sku with the payload given), owned
 * purchases are reported by getPurchasedInfo until consumed, and consuming succeeds.
 */
public class IabHelper {
    /** Set only by tests: true makes billing answer paid. Default false (unpaid). */
    public static boolean testPaid = false;

    static final int RESPONSE_OK = 0;
    static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    private static final List<Purchase> owned = new ArrayList<>();
    private static int orders;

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
        listener.onIabSetupFinished(testPaid ? new IabResult(RESPONSE_OK, "Setup successful.") : unpaid());
    }

    public void purchaseRequest(Activity act, String sku, String itemType, int requestCode,
                                OnIabPurchaseFinishedListener listener, String developerPayload) {
        if (!testPaid) {
            listener.onIabPurchaseFinished(unpaid(), null);
            return;
        }
        Purchase p;
        synchronized (owned) {
            String order = "test-order-" + (++orders);
            p = new Purchase(itemType, sku, developerPayload,
                    "{\"orderId\":\"" + order + "\",\"productId\":\"" + sku + "\"}", "test-signature");
            owned.add(p);
        }
        listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), p);
    }

    public void getPurchasedInfo(boolean querySkuDetails, List<String> moreSkus,
                                 QueryInventoryFinishedListener listener) {
        if (!testPaid) {
            listener.onQueryInventoryFinished(unpaid(), null);
            return;
        }
        Inventory inv = new Inventory();
        synchronized (owned) {
            for (Purchase p : owned) {
                inv.addPurchase(p);
            }
        }
        listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refresh successful."), inv);
    }

    public void consumePruchasedGoods(Purchase purchase, OnConsumeFinishedListener listener) {
        consumeAsync(purchase, listener);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (!testPaid) {
            listener.onConsumeFinished(purchase, unpaid());
            return;
        }
        synchronized (owned) {
            owned.remove(purchase);
        }
        listener.onConsumeFinished(purchase, new IabResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku()));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
