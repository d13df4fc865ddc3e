/*
 * A do-nothing dialog button handler, so pressing the button only closes the dialog.
 */
package com.daldenix.fbvideodownloader.activities

import android.content.DialogInterface

internal object DownloadPlanEmptyClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
