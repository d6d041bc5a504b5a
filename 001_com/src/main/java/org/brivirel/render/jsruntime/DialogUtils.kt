/*
 * Shows Android AlertDialogs for a web page's JavaScript alert, confirm and prompt calls and
 * completes the JsResult or JsPromptResult from the user's choice. Each show method does nothing
 * when the context is not an Activity, leaving the result unanswered. All three dialogs send key
 * events to handleDialogKeyBack. On back-key release it dismisses the dialog and cancels the
 * result, and depending on the OnBackPressUtils checks for the quick app's package it may also
 * finish the host activity.
 */
package org.brivirel.render.jsruntime

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.widget.EditText
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.StatisticsProvider

/*
 * 对话框工具类，主要用于展示对话框和处理监听事件
 */
object DialogUtils {
    private val TAG: String = "DialogUtils"

    /**
     * Only a back-key release is handled and consumed by returning true; other keys return false
     * so the dialog's default handling applies.
     */
    private fun handleDialogKeyBack(context: Context, dialog: DialogInterface, code: Int, event: KeyEvent, result: JsResult): Boolean {
        if (code == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            val pkg: String? = (ProviderManager.getDefault().getProvider("statistics") as StatisticsProvider)
                    .getQuickAppPackageName()//获取应用包名判断是否有白名单名单
            // Three outcomes: when checkNotIntercept passes, the dialog is dismissed and the
            // result cancelled. When it fails but isAllowHandleBack passes, the package is marked
            // and the dialog is then dismissed the same way. When both fail, the activity is also
            // finished.
            if (!OnBackPressUtils.checkNotIntercept(pkg)) {
                if (OnBackPressUtils.isAllowHandleBack(pkg)) {
                    LogUtility.w(TAG, "Not Intercept, leave it to the dialog to handle")
                    // Marking happens before the shared dismissal below, so this back press still
                    // closes the dialog and cancels the result.
                    OnBackPressUtils.mark(pkg)
                } else {
                    LogUtility.w(TAG, "Intercept, finish activity")
                    dialog.dismiss()
                    result.cancel()

                    if (context is Activity) {
                        (context as Activity).finish()
                    }
                    return true
                }
            } else {
                LogUtility.w(TAG, "Not Intercept, leave it to the dialog to handle")
            }

            dialog.dismiss()
            result.cancel()
            return true
        }
        return false
    }

    /**
     * Alert offers only OK; any cancellation of the dialog answers the result with cancel, so the
     * script is never left waiting once the dialog closes.
     */
    fun showAlertDialog(context: Context, message: String, result: JsResult) {
        if (context is Activity) {
            AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, which -> result.confirm() })
                    .setOnCancelListener(DialogInterface.OnCancelListener { dialog -> result.cancel() })
                    .setOnKeyListener(DialogInterface.OnKeyListener { dialog: DialogInterface, code: Int, event: KeyEvent ->
                        return@OnKeyListener handleDialogKeyBack(context, dialog, code, event,
                                result)
                    })
                    .show()
        }
    }

    /**
     * Confirm adds a Cancel button, so the page gets confirm for OK and cancel for Cancel,
     * cancellation or back.
     */
    fun showConfirmDialog(context: Context, message: String, result: JsResult) {
        if (context is Activity) {
            AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, which -> result.confirm() })
                    .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { dialog, which -> result.cancel() })
                    .setOnCancelListener(DialogInterface.OnCancelListener { dialog -> result.cancel() })
                    .setOnKeyListener(DialogInterface.OnKeyListener { dialog: DialogInterface, code: Int, event: KeyEvent ->
                        return@OnKeyListener handleDialogKeyBack(context, dialog, code, event,
                                result)
                    })
                    .show()
        }
    }

    /**
     * The input starts with the default text, and OK returns whatever it holds then: default "abc"
     * edited to "abcd" confirms "abcd"; the back handler receives the JsPromptResult as a
     * JsResult, so back cancels it.
     */
    fun showPromptDialog(context: Context, message: String, defaultVAlue: String, result: JsPromptResult) {
        if (context is Activity) {
            val input: EditText = EditText(context)
            input.setText(defaultVAlue)
            AlertDialog.Builder(context)
                    .setMessage(message)
                    .setView(input)
                    .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, which -> result.confirm(input.getText().toString()) })
                    .setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { dialog, which -> result.cancel() })
                    .setOnCancelListener(DialogInterface.OnCancelListener { dialog -> result.cancel() })
                    .setOnKeyListener(DialogInterface.OnKeyListener { dialog: DialogInterface, code: Int, event: KeyEvent ->
                        return@OnKeyListener handleDialogKeyBack(context, dialog, code, event,
                                result)
                    })
                    .show()
        }
    }
}
