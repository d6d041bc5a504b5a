/*
 * Sets RemoteDebugManager.dialog to null whenever a dialog is dismissed; the passed interface is
 * ignored.
 */
package com.syvonix.lib.applet.remotedebug

import android.content.DialogInterface

internal object DialogDismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        RemoteDebugManager.dialog = null
    }
}
