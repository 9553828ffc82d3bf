/*
 * Runs an in-app billing flow through one shared static IabHelper. requestPurchase and
 * isSupportV3Billing create the helper on demand and start an asynchronous call, and the nested
 * listeners carry on from its callbacks. A finished purchase of a consumable item leads to
 * consumption; an already-owned item leads to an inventory query and then consumption. The
 * callback that ends a chain disposes the helper through unBindService. Purchase results reach the
 * caller's Handler through an InAppPurchaseV3Observer registered for each purchase, and the
 * hosting Activity must pass onActivityResult to handleActivityResult.
 */
package com.peltaria.billing.v3.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.peltaria.billing.v3.InAppPurchaseV3Observer;
import com.peltaria.colourfulshare.PrefManager;
import com.peltaria.colourfulshare.utils.AppLogger;

import java.util.List;

public class InAppBillingUtil {
	// The helper object
	private static IabHelper mHelper = null;
	/**
	 * Case-insensitive prefix that marks a SKU as a subscription in requestPurchase.
	 */
	private static final String SUBS = "SUBS_";

    /**
     * Set anew by each requestPurchase and cleared by unBindService, so status messages go to the
     * handler of the latest purchase, and only while this field is still set.
     */
    private static InAppPurchaseV3Observer mInAppPurchaseV3Observer;

	// (arbitrary) request code for the purchase flow
	public static final int RC_REQUEST = 10001;

	// Debug tag, for logging
	public static final String TAG = "InAppBillingUtil";


	// Callback for when a purchase is finished
	static class PurchaseFinishedListener implements
			IabHelper.OnIabPurchaseFinishedListener {
        /**
         * Captured at request time: the requested SKU is compared with the returned purchase, and
         * the payload must match the purchase's developer payload.
         */
        String sku;
        String payload;
        Context context;
        public PurchaseFinishedListener(Context context, String id, String payload) {
            sku = id;
            this.payload = payload;
            this.context = context;
        }

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			AppLogger.d("InAppBillingUtilPurchase finished: " + result + ", purchase: " + purchase);
			// True when this callback ends the flow; false when a consume or an inventory query
			// has been started whose own listener disposes the helper later.
			boolean isNeedUnBindService;

			// disposed of in the meantime, or the payload does not match
			if (mHelper == null || !verifyDeveloperPayload(purchase, payload)) {
					AppLogger.d("InAppBillingUtilPurchase error: " + result + ", purchase: " + purchase);
                    isNeedUnBindService = true;
			} else {
				if (result.isSuccess()) {
                    savePurchaseData(purchase, context);
                    //success need unBindService
                    isNeedUnBindService = true;
					Log.d(TAG, "Purchase successful.");

					// Only an inapp purchase of the requested SKU is consumed; a subscription or a
					// different SKU keeps the flag true, so the helper is disposed right away.
					if (purchase.getSku().equals(sku) && purchase.mItemType.equals("inapp")) {
                        // consumable in-app item, so consume it
						AppLogger.d("InAppBillingUtilPurchase is gas. Starting gas consumption.");
                        isNeedUnBindService = false;
						mHelper.consumePruchasedGoods(purchase, new ConsumeFinishedListener(context));
					}
				}else if(result.mResponse == 7){
                    // item already owned: query the inventory to consume it
                    isNeedUnBindService = false;
                    Log.d(TAG, "Purchase has already owned.");
                    // The inventory listener then looks up this same SKU and consumes it, ending
                    // the flow from there.
                    queryInventoryAsync(context, sku);
                } else {
                    isNeedUnBindService = true;
					Log.d(TAG, "Purchase failed.");
				}
			}
            // Reported before unBindService, which clears the observer; in the reverse order the
            // status message would never be posted.
            purchaseResponse(result);
            if(isNeedUnBindService) {
                unBindService();
            }

		}

	}

    /**
     * Verifies the developer payload of a purchase.
     */
    private static boolean verifyDeveloperPayload(Purchase p, String payload) {
        // A null purchase passes; otherwise the stored developer payload must equal the one sent
        // with the request exactly, so "abc" against "abd" fails.
        boolean result = true;

        if(p != null) {
            String payData = p.getDeveloperPayload();
            if (!payData.equals(payload))
                result = false;
        }

        return result;
    }

    private static void savePurchaseData(Purchase purchase, Context context) {
    }

    private static void rechargeDiamond(Context context, String signedData, String signature) {
	}

    private static void purchaseResponse(IabResult result){
        if (mInAppPurchaseV3Observer != null){
            mInAppPurchaseV3Observer.postPurchaseStateChange(result);
        }
    }


	/**
	 * Appends a record to a list of records separated with "*".
	 *
	 * @param longString
	 *            the existing records, for example 3*4
	 * @param append
	 *            the record to add, for example 5
	 * @return the joined records, for example 3*4*5
	 */
	private static String append(String longString, String append) {
		StringBuilder resultBuilder = new StringBuilder(longString);
		resultBuilder.append("*");
		resultBuilder.append(append);
		String result = resultBuilder.toString();
		// With an empty list the builder holds "*5", so the leading separator is dropped to give
		// "5".
		if (result.startsWith("*")) {
			result = result.substring(1);
		}
		return result;
	}

	/**
	 * Removes the last record from a list of records separated with "*".
	 *
	 * @return the remaining records, or an empty string if at most one
	 *         record was present
	 */
	public static String delete(String longString) {
		String result = "";
		String[] contentArray = null;
		if (longString != null && !longString.equals("")) {
			contentArray = longString.split("\\*");
			if (contentArray != null) {
				if (contentArray.length > 0 && contentArray[0] != null) {
					if (contentArray.length == 1) {
						result = "";
					} else {
						// For "3*4*5" the split gives a last record "5" of length 1, so
						// substring(0, 5 - 1 - 1) keeps "3*4".
						result = longString.substring(0, longString.length()
								- contentArray[contentArray.length - 1].length()
								- 1);
					}
				}
			}
		}
		return result;
	}

	static class QueryInventoryFinishedListener implements
			IabHelper.QueryInventoryFinishedListener {
        String sku="";
        Context context;
        public  QueryInventoryFinishedListener(Context context, String sku){
            this.context = context;
            this.sku = sku;
        }

		/**
		 * 初始化查询的回调方法
		 */
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			boolean isNeedUnbindService;
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime, or did it fail? If so, quit.
			if (mHelper == null || result.isFailure()) {
				AppLogger.d("InAppBillingUtilFailed to query inventory: " + result);
						return;
			}
			Log.d(TAG, "Query inventory was successful.");

            // A null or empty SKU, as sent by isSupportV3Billing, means every inapp purchase in
            // the inventory is consumed, each with its own ConsumeFinishedListener.
            if (sku == null || TextUtils.isEmpty(sku) || sku.equals("")){
                List<Purchase> gasPurchases = inventory.getAllPurchases();
                AppLogger.d("InAppBillingUtilQuery inventory gasPurchases size = "+gasPurchases.size());
                if(gasPurchases != null && gasPurchases.size() > 0) {
                    isNeedUnbindService = false;
                    for(Purchase gasPurchase : gasPurchases) {
                        if (gasPurchase.mItemType.equals("inapp")) {
                            // consumable in-app item, so consume it
                            Log.d(TAG, "We have gas. Consuming it.");
                            mHelper.consumeAsync(gasPurchase, new ConsumeFinishedListener(context));
                        }
                    }
                } else {
                    isNeedUnbindService = true;
                }
            } else {
                // With a SKU only that purchase is looked up; when the inventory holds none, the
                // flow ends here and the helper is disposed.
                Purchase gasPurchase = inventory.getPurchase(this.sku);
                if(gasPurchase != null) {
                    isNeedUnbindService = false;
                    if (gasPurchase.mItemType.equals("inapp")) {
                        // consumable in-app item, so consume it
                        Log.d(TAG, "We have gas. Consuming it.");
                        mHelper.consumePruchasedGoods(gasPurchase,
                                new ConsumeFinishedListener(context));
                    }
                } else {
                    isNeedUnbindService = true;
                }
            }
            if(isNeedUnbindService){
                unBindService();
            }
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	}

	// Called when consumption is complete
	static class ConsumeFinishedListener implements
			IabHelper.OnConsumeFinishedListener {
        private Context mContext;
        public ConsumeFinishedListener(Context context){
            mContext = context;
        }
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			AppLogger.d("InAppBillingUtilConsumption finished. Purchase: " + purchase
					+ ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null){
				return ;
			}
			if (result.isSuccess()) {
				// We successfully consumed the sku, we should reflect
				// the recharge for the purchase made.
                rechargeDiamond(mContext, purchase.getOriginalJson(), purchase.getSignature());
				AppLogger.d("InAppBillingUtilConsumption successful. Provisioning.");
			} else {
				AppLogger.d("InAppBillingUtilError while consuming: " + result);
			}
            // Reached on success and failure alike, so a consumption that finishes while the
            // helper exists always ends the flow and disposes it.
            unBindService();
            AppLogger.d("InAppBillingUtilEnd consumption flow.");
		}
	}

	/**
	 * Checks billing support and records the result in PrefManager. On success it queries the
	 * inventory with no SKU so that leftover inapp purchases get consumed; otherwise it disposes
	 * the helper.
	 */
	public static  void isSupportV3Billing(final Context context) {
		if (mHelper == null)
			setUp(context);
		mHelper.checkBillingSupported(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				AppLogger.d("InAppBillingUtilSetup finished.");
				// Response 9 only clears the subscription flag; nothing in this method sets it
				// back to true.
				if (result.mResponse == 9) {
					PrefManager.instance(context).setSupportSubsPayment(false);
				}
				boolean isSupport = result.isSuccess();
				PrefManager.instance(context).setSupportInAppPayment(isSupport);
				// mHelper is checked again because another flow's callback can call unBindService
				// while the check runs.
				if (isSupport && mHelper != null){
					queryInventoryAsync(context, null);
					AppLogger.d("InAppBillingUtilSetup successful.");
				}else{
					AppLogger.d("InAppBillingUtilSetup failed. The problem is:"+ result);
                    unBindService();
				}
			}
		});
	}

    /**
     * Always builds a fresh helper with debug logging off; every caller runs it only when mHelper
     * is null, so an active helper is never replaced.
     */
    private static void setUp(Context context) {
        String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(context, publicKey);
        mHelper.enableDebugLogging(false);
    }

    public static  void requestPurchase(Activity act, String sku, String developerPayload, Handler handler){
        String type;
        // For example, "subs_gold" upper-cases to "SUBS_GOLD" and is bought as type "subs"; any
        // other SKU is bought as "inapp".
        if(sku.toUpperCase().startsWith(SUBS)) {
            type = "subs";
        } else {
            type = "inapp";
        }
        // Registered before the request starts so that purchaseResponse in the purchase listener
        // finds this handler.
        registerObserver(handler);
        if (mHelper == null){
            setUp(act.getApplicationContext());
        }
        // The listener keeps the application context rather than the Activity; RC_REQUEST
        // identifies the result that handleActivityResult later passes on.
        mHelper.purchaseRequest(act, sku, type,
                RC_REQUEST, new PurchaseFinishedListener(act.getApplicationContext(), sku, developerPayload), developerPayload);
    }

    private static void registerObserver(Handler handler){
        mInAppPurchaseV3Observer = new InAppPurchaseV3Observer(handler);

    }
	/**
	 * Also reached internally: after an already-owned purchase with its SKU, and after a
	 * successful billing check with null.
	 */
	public static  void queryInventoryAsync(Context context, String sku) {
        if(mHelper == null){
            setUp(context);
        }
        mHelper.getPurchasedInfo(
                false, null, new QueryInventoryFinishedListener(context, sku));
	}

    /**
     * Returns false when no helper exists, telling the caller that this code did not handle the
     * result.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data){
        if (mHelper == null) {
            return false;
        }
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public static boolean getIsSupportSubs(Context context){
        return PrefManager.instance(context).isSupportSubsPayment();
    }

    /**
     * Ends a flow: disposes and drops the shared helper so the next entry point builds a new one,
     * and drops the observer so later results are not posted.
     */
    private static void unBindService(){
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        if(mInAppPurchaseV3Observer != null) {
            mInAppPurchaseV3Observer = null;
        }
    }
}
