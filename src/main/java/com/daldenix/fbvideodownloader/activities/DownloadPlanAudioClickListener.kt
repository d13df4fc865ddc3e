/*
 * Handles the audio-only plan button. It records ONLY_AUDIO as the accepted download, then skips
 * ads when the no_ads preference is 1; otherwise it shows an interstitial whose close listener
 * carries the flow on.
 */
package com.daldenix.fbvideodownloader.activities

import android.util.Log
import android.view.View
import com.daldenix.fbvideodownloader.mutils.InterstitialUtils
import us.shandian.giga.util.ACCEPT_DOWNLOAD

internal class DownloadPlanAudioClickListener(private val activity: ActivityFirst) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.setAccept_download(ACCEPT_DOWNLOAD.ONLY_AUDIO)
        if (activity.mPrefs.getInt("no_ads", 0) == 1) {
            if (activity.dialog != null) {
                activity.dialog!!.dismiss()
            }
            activity.showDirectDialogDownload()
            return
        }
        Log.d("adsdk", "audio free")
        InterstitialUtils.getSharedInstance().showInterstitialAds(DownloadPlanAudioAdCloseListener(activity))
    }
}
