package com.daldenix.fbvideodownloader.mutils;

import android.app.Activity;
import android.content.Context;

import stubs.Billing;

/**
 * Buys in-app items through the store's billing. "premium" stays owned once bought; "5times" is
 * used up at once, so that it can be bought again.
 */
public class PurchaseUtils {

    private static PurchaseUtils sharedInstance;

    public static PurchaseUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new PurchaseUtils();
        }
        return sharedInstance;
    }

    public void purchaseItem(Activity activity, String item, PurchaseListener listener) {
        // A declined payment reports purchaseFailed and consumes nothing.
        if (!Billing.pay(activity, item)) {
            listener.purchaseFailed(item);
            return;
        }
        if (AppConstants.purchase_5times.equals(item)) {
            // "5times" is consumed before success is reported, so the next tap can buy it again.
            // Premium is never consumed, so isPurchased stays true for it.
            Billing.consume(activity, item);
        }
        listener.purchaseSuccess(item);
    }

    public boolean isPurchased(Context context, String item) {
        return Billing.owns(context, item);
    }
}
