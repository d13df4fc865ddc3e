package com.daldenix.fbvideodownloader.mutils;

/**
 * Outcome of PurchaseUtils.purchaseItem for the named item.
 */
public interface PurchaseListener {
    /**
     * Each callback gets the item it was asked for, so one listener can serve several items.
     */
    void purchaseSuccess(String item);
    void purchaseCancel(String item);
    void purchaseFailed(String item);
}
