package com.peltaria.billing.v3.util;

/**
 * One purchase as billing reports it: the item type ("inapp" or "subs"), the sku, the developer
 * payload sent with the request, and the signed purchase data with its signature.
 */
public class Purchase {
    final String mItemType;
    final String mSku;
    final String mDeveloperPayload;
    final String mOriginalJson;
    final String mSignature;

    public Purchase(String itemType, String sku, String developerPayload, String originalJson,
                    String signature) {
        mItemType = itemType;
        mSku = sku;
        mDeveloperPayload = developerPayload;
        mOriginalJson = originalJson;
        mSignature = signature;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "Purchase(" + mItemType + "): " + mSku;
    }
}
