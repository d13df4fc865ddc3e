/*
 * Handles the five-downloads plan button by first recording FULL as the accepted download. When
 * downloadTrial is 1 it starts the "5times" purchase and leaves the outcome to
 * DownloadPlanFiveTimesPurchaseListener.
 */
package com.daldenix.fbvideodownloader.activities

import android.view.View
import com.daldenix.fbvideodownloader.mutils.PurchaseUtils
import us.shandian.giga.util.ACCEPT_DOWNLOAD

internal class DownloadPlanFiveTimesClickListener(
    private val activity: ActivityFirst,
    private val downloadTrial: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.setAccept_download(ACCEPT_DOWNLOAD.FULL)
        if (downloadTrial == 1) {
            PurchaseUtils.getSharedInstance().purchaseItem(
                activity,
                "5times",
                DownloadPlanFiveTimesPurchaseListener(activity, view)
            )
        } else {
            if (activity.dialog != null) {
                activity.dialog!!.dismiss()
            }
            activity.showDirectDialogDownload()
        }
    }
}
