package com.syvonix.lib.applet.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * A page's pending confirmation (AppPage.showDialog): its message over a cancel and an OK button.
 * Either button closes it; OK first tells its listener, which gets no input text (the dialog has
 * no input field) and editable false.
 */
class ConfirmDialog(context: Context) : Dialog(context) {

    interface OnConfirmListener {
        fun onConfirm(confirmText: String, focus: Boolean)
    }

    private val contentView = TextView(context).apply {
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
    }
    private val negativeButton = newButton(context)
    private val positiveButton = newButton(context)

    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            background = ColorDrawable(Color.WHITE)
            addView(contentView)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(negativeButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                addView(positiveButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            })
        })
    }

    fun setContent(content: String?) {
        contentView.text = content
    }

    fun setPositiveButton(@StringRes text: Int, listener: OnConfirmListener?) {
        positiveButton.setText(text)
        positiveButton.setOnClickListener {
            listener?.onConfirm("", false)
            dismiss()
        }
    }

    fun setNegativeButton(@StringRes text: Int, listener: View.OnClickListener?) {
        negativeButton.setText(text)
        negativeButton.setOnClickListener {
            listener?.onClick(it)
            dismiss()
        }
    }

    private fun newButton(context: Context) = TextView(context).apply {
        gravity = Gravity.CENTER
        minHeight = (48 * context.resources.displayMetrics.density).toInt()
    }
}
