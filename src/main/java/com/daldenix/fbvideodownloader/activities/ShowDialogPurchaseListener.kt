/*
 * Handles a successful "premium" purchase started from the purchase dialog. It closes the dialog,
 * runs checkItems and pushes the activity's items into the adapter, then stores no_ads and
 * full_version as 1 and, when is_accept is 1, youtube. Cancel and failure do nothing.
 */
package com.daldenix.fbvideodownloader.activities

import android.view.View
import android.widget.Toast
import com.daldenix.fbvideodownloader.R
import com.daldenix.fbvideodownloader.mutils.ApiManager
import com.daldenix.fbvideodownloader.mutils.PurchaseListener

class ShowDialogPurchaseListener(private val activity: ActivityFirst, private val view: View) : PurchaseListener {
    override fun purchaseSuccess(item: String) {
        if (activity.dialog != null) {
            activity.dialog!!.dismiss()
        }
        activity.checkItems()
        // A null adapter throws here, before any purchase flag has been stored.
        val adapter = activity.adapter!!
        adapter.updateItems(activity.items)
        adapter.notifyDataSetChanged()
        activity.mPrefs.edit().putInt("no_ads", 1).apply()
        ApiManager.getSharedInstance().purchase(activity)
        activity.mPrefs.edit().putInt("full_version", 1).apply()
        // A null clientConfig throws here, after no_ads and full_version have already been saved.
        if (activity.clientConfig!!.is_accept == 1) {
            activity.mPrefs.edit().putInt("youtube", 1).apply()
        }
        Toast.makeText(view.context, R.string.restart_take_effect, Toast.LENGTH_SHORT).show()
    }

    override fun purchaseCancel(item: String) {

    }

    override fun purchaseFailed(item: String) {

    }
}
