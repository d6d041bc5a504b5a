/*
 * Turns a (code, string resource) failure report into a FinAppManager.doOnAppletStartFail call.
 * The applet id, sequence, type, launch flags and callback are fixed when the closure is built.
 */
package com.syvonix.lib.applet.client

import android.content.Context

import androidx.annotation.StringRes

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.ext.StringUtils2

internal class FinAppManagerDispatchToLocalClosure(
    private val manager: FinAppManager,
    private val context: Context,
    private val appId: String,
    private val sequence: Int,
    private val appType: String?,
    private val isSingleTask: Boolean,
    private val isSingleProcess: Boolean,
    private val callback: FinCallback<String>?
) : (Int, Int) -> Unit {

    /**
     * appId is passed through StringUtils2.toNonNullString. The second argument is always null,
     * the seventh an empty string and the last false, whatever failure is reported.
     */
    override fun invoke(code: Int, @StringRes resId: Int) {
        manager.doOnAppletStartFail(
            context,
            null,
            StringUtils2.toNonNullString(appId),
            sequence,
            appType,
            "",
            code,
            resId,
            isSingleTask,
            isSingleProcess,
            callback,
            false
        )
    }

}
