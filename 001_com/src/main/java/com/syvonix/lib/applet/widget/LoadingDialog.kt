package com.syvonix.lib.applet.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.syvonix.lib.applet.config.AppConfig

/**
 * The applet's modal "working" dialog: a spinner over a dark rounded panel with a short tip; it
 * cannot be cancelled, so whoever shows it dismisses it.
 */
class LoadingDialog(context: Context, @Suppress("UNUSED_PARAMETER") appConfig: AppConfig) : Dialog(context) {

    private val tipView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = ColorDrawable(0xCC000000.toInt())
            addView(ProgressBar(context))
            addView(tipView)
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setTip(@StringRes tip: Int): LoadingDialog {
        tipView.setText(tip)
        return this
    }
}
