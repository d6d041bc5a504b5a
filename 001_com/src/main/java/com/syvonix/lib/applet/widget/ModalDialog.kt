package com.syvonix.lib.applet.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.utils.ColorUtil

/**
 * The page's showModal dialog (DialogModule): a title, the content (an input field prefilled with
 * it when the modal is editable), and a cancel and a confirm button. Either button closes it;
 * confirm hands its listener the input's text and whether the modal was editable.
 */
class ModalDialog(context: Context) : Dialog(context) {

    interface OnConfirmListener {
        fun onConfirm(text: String, editable: Boolean)
    }

    private val titleView = TextView(context).apply {
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
    }
    private val contentView = TextView(context).apply {
        setTextColor(Color.DKGRAY)
        gravity = Gravity.CENTER
    }
    private val inputView = EditText(context).apply { visibility = View.GONE }
    private val cancelButton = newButton(context)
    private val confirmButton = newButton(context)
    private var editable = false

    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            background = ColorDrawable(Color.WHITE)
            addView(titleView)
            addView(contentView)
            addView(inputView)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(cancelButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                addView(confirmButton, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            })
        })
    }

    fun setTitleText(title: String?) {
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setContent(content: String?, editable: Boolean, placeholder: String?) {
        this.editable = editable
        if (editable) {
            contentView.visibility = View.GONE
            inputView.visibility = View.VISIBLE
            inputView.setText(content)
            inputView.hint = placeholder
        } else {
            contentView.visibility = View.VISIBLE
            inputView.visibility = View.GONE
            contentView.text = content
        }
    }

    fun setCancelColor(color: String) {
        cancelButton.setTextColor(ColorUtil.parseColor(color))
    }

    fun setConfirmColor(color: String) {
        confirmButton.setTextColor(ColorUtil.parseColor(color))
    }

    fun setCancelButton(text: String?, listener: View.OnClickListener?) {
        cancelButton.text = text
        cancelButton.setOnClickListener {
            listener?.onClick(it)
            dismiss()
        }
    }

    fun hideCancelButton() {
        cancelButton.visibility = View.GONE
    }

    fun setConfirmButton(text: String?, listener: OnConfirmListener?) {
        confirmButton.text = text
        confirmButton.setOnClickListener {
            listener?.onConfirm(inputView.text.toString(), editable)
            dismiss()
        }
    }

    private fun newButton(context: Context) = TextView(context).apply {
        gravity = Gravity.CENTER
        minHeight = (48 * context.resources.displayMetrics.density).toInt()
    }
}
