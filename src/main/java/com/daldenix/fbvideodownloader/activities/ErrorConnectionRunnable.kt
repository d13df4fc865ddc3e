/*
 * Replaces the progress dialog with a non-cancelable connection-error alert. The alert's only
 * button retries the online config fetch through ErrorConnectionRetryListener, and nothing happens
 * once the activity is destroyed.
 */
package com.daldenix.fbvideodownloader.activities

import android.os.Build
import androidx.appcompat.app.AlertDialog
import com.daldenix.fbvideodownloader.R

internal class ErrorConnectionRunnable(private val activity: ActivityFirst) : Runnable {
    override fun run() {
        // Dismissing on, or showing a dialog over, a destroyed activity throws, so both are skipped
        // in that case.
        if (activity.isDestroyed) {
            return
        }
        activity.progressDialog.dismiss()
        // On API 21 and above the Material alert theme is applied; older versions get the
        // activity's default dialog theme.
        val builder: AlertDialog.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            AlertDialog.Builder(
                activity,
                android.R.style.Theme_Material_Dialog_Alert
            )
        else AlertDialog.Builder(activity)
        // Because the dialog is not cancelable, back or an outside tap cannot close it; only the
        // retry button can.
        val dialog = builder.setTitle(R.string.title_error_connection)
            .setMessage(R.string.message_error_connection)
            .setPositiveButton(R.string.try_again, ErrorConnectionRetryListener(activity))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setCancelable(false)
            .create()
        dialog.show()
    }
}
