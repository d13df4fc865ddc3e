/*
 * Handles the low-quality plan button. It records LOW_VIDEO, then restyles and disables the button
 * so it cannot be tapped again. Users with no_ads set to 1 skip ads; otherwise a rewarded video is
 * preferred when one is available, with an interstitial as the fallback.
 */
package com.daldenix.fbvideodownloader.activities

import android.view.View
import android.widget.Button
import com.daldenix.fbvideodownloader.R
import com.daldenix.fbvideodownloader.mutils.InterstitialUtils
import us.shandian.giga.util.ACCEPT_DOWNLOAD

internal class DownloadPlanLowQualityClickListener(
    private val activity: ActivityFirst,
    private val btnDlLowQuality: Button
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.setAccept_download(ACCEPT_DOWNLOAD.LOW_VIDEO)
        btnDlLowQuality.background = activity.resources.getDrawable(R.drawable.button_bg)
        btnDlLowQuality.isEnabled = false
        if (activity.mPrefs.getInt("no_ads", 0) == 1) {
            if (activity.dialog != null) {
                activity.dialog!!.dismiss()
            }
            activity.showDirectDialogDownload()
            return
        }
        // Both ad listeners lead to the same two outcomes: a deferred download after the ad, or an
        // immediate one when no ad plays.
        if (InterstitialUtils.getSharedInstance().isHaveRewardAds) {
            InterstitialUtils.getSharedInstance().showRewardVideoAds(DownloadPlanRewardListener(activity))
        } else InterstitialUtils.getSharedInstance().showInterstitialAds(DownloadPlanVideoAdCloseListener(activity))
    }
}
