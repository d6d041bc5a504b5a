/*
 * Wraps a QGDialogBuilder in a chainable confirm dialog bound to one Activity. The setters feed
 * the builder and return this. show() builds the AlertDialog once and later re-shows that same
 * instance, and dismiss() drops it so the next show() builds a new one from the same builder. The
 * dismiss listener is copied into the builder only when show() builds. The show listener is looked
 * up through notifyShow each time the dialog appears.
 */
package app.core

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.SpannableString
import androidx.appcompat.app.AlertDialog
import com.nearme.play.sdk.common.dialog.QGDialogBuilder
import com.nearme.play.sdk.utils.ActivityUtil

class ConfirmDialog(val activity: Activity) {
    @JvmField
    var dialog: AlertDialog? = null
    @JvmField
    var builder = QGDialogBuilder(activity)
    @JvmField
    var onShowListener: DialogInterface.OnShowListener? = null
    @JvmField
    var onDismissListener: DialogInterface.OnDismissListener? = null
    
    fun setTitle(title: String) : ConfirmDialog {
        val spannableStringBuilder = SpannableString.valueOf(title)
        builder.setTitle(spannableStringBuilder)
        return this
    }

    fun setMessage(message: String) : ConfirmDialog {
        builder.setMessage(message)
        return this
    }

    fun setPositiveButton(
        text: String,
        listener: DialogInterface.OnClickListener
    ) : ConfirmDialog {
        builder.setPositiveButton(text, listener)
        return this
    }

    fun setNegativeButton(
        text: String,
        listener: DialogInterface.OnClickListener
    ) : ConfirmDialog {
        builder.setNegativeButton(text, listener)
        builder.setOnDismissListener(::ignoreDismiss)
        return this
    }

    fun show() {
        // Nothing is built for a finishing activity. An existing dialog is shown again only if it
        // is hidden and its owner activity is set and not finishing.
        if (dialog == null) {
            if (activity.isFinishing) {
                return
            }
            // Reads onShowListener when the dialog actually shows, so a listener assigned after
            // the build is still called.
            builder.setOnShowListener { dialog -> notifyShow(this, dialog) }
            builder.setOnDismissListener(onDismissListener)
            dialog = builder.show()

            dialog?.setCanceledOnTouchOutside(true)
            dialog?.setOwnerActivity(activity)
        } else if (dialog != null && !dialog!!.isShowing && dialog!!.ownerActivity != null && !dialog!!.ownerActivity!!.isFinishing) {
            dialog!!.setCanceledOnTouchOutside(true)
            dialog!!.show()
        }

        // Runs after both branches on the current dialog's window, even when an existing dialog
        // was left untouched.
        ActivityUtil.hideSystemBar(dialog?.window, true)
    }

    fun dismiss() {
        if (dialog != null) {
            // The reference is cleared even when the dialog was not showing, so the next show()
            // builds again with all earlier builder settings.
            if (dialog!!.ownerActivity != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }
    }

    fun isShowing(): Boolean {
        // Returns false before the first build and after dismiss() has cleared the dialog.
        return dialog?.isShowing ?: false
    }

    companion object {
        private fun notifyShow(confirmDialog: ConfirmDialog, dialogInterface: DialogInterface) {
            confirmDialog.onShowListener?.onShow(dialogInterface)
        }

        private fun ignoreDismiss(dialogInterface: DialogInterface) {
            // ignore default on dismiss
        }
    }
}
