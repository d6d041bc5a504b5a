/*
 * Serves the setClipboardData and getClipboardData calls: apis() advertises the two event names,
 * and invoke looks up the system ClipboardManager before routing the event to a private helper.
 * Setting writes plain text and can show a copied toast on the host's current page. Getting reads
 * the first clip item as text and returns it under the data key.
 */
package com.syvonix.mop.plugins.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONException
import org.json.JSONObject

class ClipboardPlugin(private val host: Host) : AppletApi(host.activity) {

    companion object {
        private const val TAG = "ClipboardPlugin"

        private const val API_SET_CLIPBOARD_DATA = "setClipboardData"
        private const val API_GET_CLIPBOARD_DATA = "getClipboardData"

        private const val PARAM_DATA = "data"
        private const val PARAM_SHOW_TOAST_SDK = "showToastSDK"
        private const val CALLBACK_DATA = PARAM_DATA
    }

    override fun apis(): Array<String> {
        return arrayOf(API_SET_CLIPBOARD_DATA, API_GET_CLIPBOARD_DATA)
    }

    override fun invoke(appId: String, event: String, param: JSONObject, callback: ICallback) {
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Without a clipboard service neither event is handled and the caller just gets onFail.
        if (clipboardManager == null) {
            callback.onFail()
            return
        }

        when (event) {
            API_SET_CLIPBOARD_DATA -> {
                // optString yields an empty string when data is absent, so a missing value stores
                // empty text instead of failing.
                val data = param.optString(PARAM_DATA)
                val showToastSDK = param.optBoolean(PARAM_SHOW_TOAST_SDK, false)
                setClipboard(clipboardManager, data, showToastSDK, callback)
            }
            API_GET_CLIPBOARD_DATA -> {
                getClipboard(clipboardManager, callback)
            }
        }
    }

    private fun setClipboard(
        clipboardManager: ClipboardManager,
        data: String,
        showToast: Boolean,
        callback: ICallback
    ) {
        // The clip is stored with no label, and success is reported right after, before any toast.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, data))
        callback.onSuccess(null)
        if (showToast) {
            showCopiedToast()
        }
    }

    private fun getClipboard(clipboardManager: ClipboardManager, callback: ICallback) {
        // Stays empty when there is no clip or the clip has no items, so the caller then receives
        // data as an empty string.
        var clip: CharSequence = ""
        val primaryClip = clipboardManager.primaryClip
        if (primaryClip != null && primaryClip.itemCount > 0) {
            val item = primaryClip.getItemAt(0)
            // Only the first item is read; coerceToText turns non-text items such as URIs into
            // text.
            clip = item.coerceToText(context)
        }
        val result = JSONObject()
        try {
            result.put(CALLBACK_DATA, clip)
            callback.onSuccess(result)
        } catch (e: JSONException) {
            FLog.e(TAG, "getClipboardData assemble result exception!")
            callback.onFail()
        }
    }

    /**
     * Does nothing when the host has no current page or that page has no toast view.
     */
    private fun showCopiedToast() {
        host.getCurrentPage()?.pageCore?.toastView?.showToast(
            context.getString(R.string.fin_applet_clipboard_toast_copied),
            "success",
            null,
            1500,
            false
        )
    }
}
