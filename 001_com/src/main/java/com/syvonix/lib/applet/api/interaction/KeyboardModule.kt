/*
 * Serves keyboard and text-input calls from the page by working on a page core's text editor
 * manager. The three update events share sendTextEditorUpdate, which finds the page core by
 * webview id, applies the update with the raw parameter JSON and then reports success. Hide and
 * show reply with success at once, while getSelectedTextRange fails when no selection can be read.
 * Events not matched by invoke get no reply.
 */
package com.syvonix.lib.applet.api.interaction

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.apppage.AndroidBug5497Workaround
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class KeyboardModule(private val host: Host) : BaseApi(host.activity) {

    private fun fetchSelectedTextRange(callback: ICallback) {
        // Null when there is no current page, page core, editor manager or selection, and each of
        // these gives the no-focused-input failure. Otherwise the pair maps to the reply, so (2,
        // 5) becomes start 2 and end 5.
        val selection = host.currentPage()?.pageCore?.textEditorManager?.getSelection()
        if (selection == null) {
            callback.fail("no focused input")
        } else {
            callback.onSuccess(JSONObject().put("start", selection.first).put("end", selection.second))
        }
    }

    private fun showKeyboard() {
        // This toggles the soft input rather than forcing it open; the caller reports the result.
        AndroidBug5497Workaround.toggleSoftInput(host.activity)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke event=$event params=$param")

        when (event) {
            "hideKeyboard" -> hideKeyboard(callback)
            "getSelectedTextRange" -> fetchSelectedTextRange(callback)
            "updateInput" -> sendTextEditorUpdate(event, param, callback) {
                it.textEditorManager.updateInput(param.toString(), null)
            }
            "showKeyboard" -> {
                showKeyboard()
                callback.onSuccess(null)
            }
            "updateNativeInput" -> sendTextEditorUpdate(event, param, callback) {
                it.textEditorManager.updateNativeInput(param.toString(), null)
            }
            "updateNativeTextArea" -> sendTextEditorUpdate(event, param, callback) {
                it.textEditorManager.updateNativeTextArea(param.toString(), null)
            }
        }
    }

    private fun hideKeyboard(callback: ICallback) {
        // Works on the page manager's top page, and reports success even when that chain is null
        // and nothing is hidden.
        host.pageManager()?.topPage()?.pageCore?.textEditorManager?.hideKeyboard()
        callback.onSuccess(null)
    }

    private fun sendTextEditorUpdate(event: String, param: JSONObject, callback: ICallback, action: (PageCore) -> Unit) {
        // Unlike the opt calls elsewhere, getInt throws JSONException when webviewId is missing or
        // not numeric.
        val webviewId = param.getInt("webviewId")
        host.runOnPageCore(webviewId) {
            action.invoke(it)
            // Success is sent inside the page-core block, after the action has run, so the reply
            // comes only after the update.
            callback.onSuccess(event.apiOk())
        }
    }

    override fun apis(): Array<String> = arrayOf(
            "hideKeyboard",
            "getSelectedTextRange",
            "updateInput",
            "showKeyboard",
            "updateNativeInput",
            "updateNativeTextArea"
    )

    companion object {
        private const val TAG = "KeyboardModule"
    }
}
