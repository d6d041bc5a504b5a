/*
 * Shows a fixed-size, centered loading box for sharing that the user cannot dismiss by pressing
 * back or tapping outside.
 */
package com.syvonix.mop.share.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity

import com.syvonix.mop.share.R

class ShareAppletLoadingDialog(context: Context) : Dialog(context, R.style.FinAppletTheme_ShareAppletDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_dialog_share_applet_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        // Both sides use one dimension, so the box is square; with no window the layout is left as
        // it is.
        window?.let { window ->
            val size = context.resources.getDimensionPixelSize(R.dimen.share_applet_loading_size)
            window.setLayout(size, size)
            window.setGravity(Gravity.CENTER)
        }
    }
}
