/*
 * Ends the rewarded-video step, closing the plan dialog in both cases. An earned reward defers the
 * download through the pending flag; an unavailable ad shows the download dialog at once and tells
 * the user the video was unavailable.
 */
package com.daldenix.fbvideodownloader.activities

import android.widget.Toast
import com.daldenix.fbvideodownloader.R
import com.daldenix.fbvideodownloader.mutils.AdRewardListener

class DownloadPlanRewardListener(private val activity: ActivityFirst) : AdRewardListener {
    override fun onRewarded() {
        if (activity.dialog != null) {
            activity.dialog!!.dismiss()
        }
        activity.setPendingShowDownload(true)
    }

    override fun onAdNotAvailable() {
        if (activity.dialog != null) {
            activity.dialog!!.dismiss()
        }
        activity.showDirectDialogDownload()
        Toast.makeText(activity, R.string.reward_video_unavailable, Toast.LENGTH_SHORT).show()
    }
}
