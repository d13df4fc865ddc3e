/*
 * Handles the premium plan button by first recording FULL as the accepted download. When
 * downloadTrial is 1 it starts the "premium" purchase and leaves the outcome to
 * DownloadPlanPremiumPurchaseListener.
 */
package com.daldenix.fbvideodownloader.activities

import android.view.View
import com.daldenix.fbvideodownloader.mutils.PurchaseUtils
import us.shandian.giga.util.ACCEPT_DOWNLOAD

internal class DownloadPlanPremiumClickListener(
    private val activity: ActivityFirst,
    private val downloadTrial: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.setAccept_download(ACCEPT_DOWNLOAD.FULL)
        if (downloadTrial == 1) {
            PurchaseUtils.getSharedInstance().purchaseItem(
                activity,
                "premium",
                DownloadPlanPremiumPurchaseListener(activity, view)
            )
        } else {
            if (activity.dialog != null) {
                activity.dialog!!.dismiss()
            }
            activity.showDirectDialogDownload()
        }
    }
}
