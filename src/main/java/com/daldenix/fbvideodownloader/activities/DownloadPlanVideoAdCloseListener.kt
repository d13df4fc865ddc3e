/*
 * Ends the interstitial that the low-quality plan falls back to. The plan dialog closes either
 * way; a closed ad defers the download through the pending flag, while no ad shows the download
 * dialog at once.
 */
package com.daldenix.fbvideodownloader.activities

import com.daldenix.fbvideodownloader.mutils.AdCloseListener

class DownloadPlanVideoAdCloseListener(private val activity: ActivityFirst) : AdCloseListener {
    override fun onAdClose() {
        if (activity.dialog != null) {
            activity.dialog!!.dismiss()
        }
        activity.setPendingShowDownload(true)
    }

    override fun onNoAd() {
        if (activity.dialog != null) {
            activity.dialog!!.dismiss()
        }
        activity.showDirectDialogDownload()
    }
}
