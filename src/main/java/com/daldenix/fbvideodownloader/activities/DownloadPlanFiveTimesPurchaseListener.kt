/*
 * Handles the result of the "5times" purchase. On success it closes both open dialogs, adds five
 * to the stored download_remain count and shows the new total; cancel and failure do nothing.
 */
package com.daldenix.fbvideodownloader.activities

import android.view.View
import android.widget.Toast
import com.daldenix.fbvideodownloader.R
import com.daldenix.fbvideodownloader.mutils.PurchaseListener

class DownloadPlanFiveTimesPurchaseListener(private val activity: ActivityFirst, private val view: View) : PurchaseListener {
    override fun purchaseSuccess(item: String) {
        if (activity.dialog != null) {
            activity.dialog!!.dismiss()
        }
        if (activity.alertDialog != null) {
            activity.alertDialog!!.dismiss()
        }
        val downloadRemain = activity.mPrefs.getInt("download_remain", 0)
        activity.mPrefs.edit().putInt("download_remain", downloadRemain + 5).apply()
        // The count is read back so the toast shows the updated total: a stored 2 becomes 7, and a
        // missing key (default 0) becomes 5.
        val downloadRemain1 = activity.mPrefs.getInt("download_remain", 0)
        Toast.makeText(view.context, activity.resources.getString(R.string.more_ten_download, downloadRemain1), Toast.LENGTH_SHORT).show()
    }

    override fun purchaseCancel(item: String) {

    }

    override fun purchaseFailed(item: String) {

    }
}
