/*
 * Builds alert dialogs in the COUI bottom-warning style that tint their positive and negative
 * buttons orange when shown, and keeps the last created dialog so callers can close or query it
 * through the builder. create() installs a show listener that tints the buttons and then runs any
 * listener passed to setOnShowListener. show() hides the system bar on the dialog window after
 * showing it. The setter overrides only narrow the return type to QGDialogBuilder, so a chain of
 * calls keeps the subtype and can still reach setOnShowListener, dismiss and isShowing.
 */
package com.nearme.play.sdk.common.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.ListAdapter
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.nearme.play.sdk.R
import com.nearme.play.sdk.utils.ActivityUtil

class QGDialogBuilder(context: Context) : COUIAlertDialogBuilder(context, R.style.COUIAlertDialog_BottomWarning) {

    /**
     * The dialog from the most recent create(); null until create() runs, and each later create()
     * replaces it, so dismiss and isShowing act only on the newest dialog.
     */
    private var mDialog: AlertDialog? = null

    /**
     * Read when the dialog is shown, not when it is created, so a listener set after create() but
     * before show() still runs.
     */
    private var mOnShowListener: DialogInterface.OnShowListener? = null

    override fun create(): AlertDialog {
        val alertDialog = super.create()
        // Setting a show listener directly on the returned dialog would replace this one and lose
        // both the button tint and mOnShowListener.
        alertDialog.setOnShowListener {
            // button2 is the negative button and button1 the positive one; either may be missing
            // when the dialog has no such button, hence the null checks.
            val btnNegative = alertDialog.findViewById<Button>(android.R.id.button2)
            if (null != btnNegative) {
                btnNegative.setTextColor(btnNegative.context.resources.getColor(R.color.eg_sdk_os13_text_float_orange))
            }
            val btnPositive = alertDialog.findViewById<Button>(android.R.id.button1)
            if (null != btnPositive) {
                btnPositive.setTextColor(btnPositive.context.resources.getColor(R.color.eg_sdk_os13_text_float_orange))
            }
            // Runs after the buttons are tinted, so the caller's listener sees the final colors.
            mOnShowListener?.onShow(it)
        }
        this.mDialog = alertDialog
        return alertDialog
    }

    /**
     * Does nothing if create() has not run yet.
     */
    fun dismiss() {
        this.mDialog?.dismiss()
    }

    /**
     * Returns false both before any dialog exists and after it is dismissed.
     */
    fun isShowing(): Boolean {
        return this.mDialog?.isShowing == true
    }

    override fun show(): AlertDialog {
        // mDialog is read after super.show(), so this relies on super.show() having built the
        // dialog through this create(); if it has not, a null window is passed on.
        val alertDialog = super.show()
        ActivityUtil.hideSystemBar(this.mDialog?.window, true)
        return alertDialog
    }

    /**
     * Like the overrides below, this only calls the parent setter and returns this typed as
     * QGDialogBuilder.
     */
    override fun setMessage(resId: Int): QGDialogBuilder {
        super.setMessage(resId)
        return this
    }

    override fun setCancelable(cancelable: Boolean): QGDialogBuilder {
        super.setCancelable(cancelable)
        return this
    }

    override fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): QGDialogBuilder {
        super.setOnCancelListener(onCancelListener)
        return this
    }

    override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): QGDialogBuilder {
        super.setOnDismissListener(onDismissListener)
        return this
    }

    override fun setAdapter(adapter: ListAdapter?, listener: DialogInterface.OnClickListener?): QGDialogBuilder {
        super.setAdapter(adapter, listener)
        return this
    }

    override fun setSingleChoiceItems(
        adapter: ListAdapter?,
        checkedItem: Int,
        listener: DialogInterface.OnClickListener?
    ): QGDialogBuilder {
        super.setSingleChoiceItems(adapter, checkedItem, listener)
        return this
    }

    override fun setView(layoutResId: Int): QGDialogBuilder {
        super.setView(layoutResId)
        return this
    }

    override fun setView(view: View?): QGDialogBuilder {
        super.setView(view)
        return this
    }

    override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?): QGDialogBuilder {
        super.setNegativeButton(textId, listener)
        return this
    }

    override fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener?): QGDialogBuilder {
        super.setNeutralButton(textId, listener)
        return this
    }

    override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): QGDialogBuilder {
        super.setPositiveButton(textId, listener)
        return this
    }

    override fun setTitle(title: CharSequence?): QGDialogBuilder {
        super.setTitle(title)
        return this
    }

    override fun setTitle(resId: Int): QGDialogBuilder {
        super.setTitle(resId)
        return this
    }

    override fun setItems(itemsId: Int, listener: DialogInterface.OnClickListener?): QGDialogBuilder {
        super.setItems(itemsId, listener)
        return this
    }

    override fun setItems(
        itemsId: Int,
        listener: DialogInterface.OnClickListener?,
        textColor: IntArray?
    ): QGDialogBuilder {
        super.setItems(itemsId, listener, textColor)
        return this
    }

    override fun setMessage(message: CharSequence?): QGDialogBuilder {
        super.setMessage(message)
        return this
    }

    override fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): QGDialogBuilder {
        super.setNegativeButton(text, listener)
        return this
    }

    override fun setNeutralButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): QGDialogBuilder {
        super.setNeutralButton(text, listener)
        return this
    }

    override fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): QGDialogBuilder {
        super.setPositiveButton(text, listener)
        return this
    }

    override fun setItems(items: Array<CharSequence?>?, listener: DialogInterface.OnClickListener?): QGDialogBuilder {
        super.setItems(items, listener)
        return this
    }

    /**
     * Stores the listener instead of attaching it, so the tinting listener installed in create()
     * stays in place and calls this one afterwards.
     */
    fun setOnShowListener(listener: DialogInterface.OnShowListener): QGDialogBuilder {
        mOnShowListener = listener
        return this
    }
}
