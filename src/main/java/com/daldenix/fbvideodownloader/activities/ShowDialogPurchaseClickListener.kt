/*
 * A purchase button that always starts the "premium" purchase and leaves the outcome to
 * ShowDialogPurchaseListener.
 */
package com.daldenix.fbvideodownloader.activities

import android.view.View
import com.daldenix.fbvideodownloader.mutils.PurchaseUtils

internal class ShowDialogPurchaseClickListener(private val activity: ActivityFirst) : View.OnClickListener {
    override fun onClick(view: View) {
        PurchaseUtils.getSharedInstance().purchaseItem(
            activity,
            "premium",
            ShowDialogPurchaseListener(
                activity, view
            )
        )
    }
}
