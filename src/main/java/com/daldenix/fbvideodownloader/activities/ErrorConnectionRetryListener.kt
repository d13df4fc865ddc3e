/*
 * Retry button of the connection-error dialog: it closes the dialog and fetches the online config
 * again.
 */
package com.daldenix.fbvideodownloader.activities

import android.content.DialogInterface

internal class ErrorConnectionRetryListener(private val activity: ActivityFirst) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        activity.getConfigOnline()
    }
}
