/*
 * Handles the result of the "premium" purchase started from the plan dialog. On success it closes
 * the dialog, calls ApiManager's purchase, stores no_ads and full_version as 1, and sets youtube
 * to 1 only when is_accept is 1; cancel and failure do nothing.
 */
package com.daldenix.fbvideodownloader.activities

import android.view.View
import android.widget.Toast
import com.daldenix.fbvideodownloader.R
import com.daldenix.fbvideodownloader.mutils.ApiManager
import com.daldenix.fbvideodownloader.mutils.PurchaseListener

class DownloadPlanPremiumPurchaseListener(private val activity: ActivityFirst, private val view: View) : PurchaseListener {
    override fun purchaseSuccess(item: String) {
        if (activity.dialog != null) {
            activity.dialog!!.dismiss()
        }
        ApiManager.getSharedInstance().purchase(activity)
        activity.mPrefs.edit().putInt("no_ads", 1).apply()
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
