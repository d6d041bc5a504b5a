/*
 * Click listener that dismisses its dialog on every click.
 */
package com.syvonix.lib.applet.main.host

import android.app.Dialog
import android.view.View

internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
