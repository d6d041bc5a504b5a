package com.syvonix.lib.applet.page.embedded

import android.text.InputType
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.model.ShowInputParams
import com.syvonix.lib.applet.model.ShowParams
import com.syvonix.lib.applet.model.UpdateParams
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.ext.orDefault
import org.json.JSONObject

/**
 * The page's single-line text input (input), as TextEditorManager shows and updates it: its keyboard type
 * ("number", "idcard", "digit", else text) and password from its show params; no confirm bar.
 */
class NativeInput(
    pageCore: PageCore,
    textEditorsLayout: EmbeddedPageLayout,
    type: TextEditorEditText.EditorType,
    id: Long,
    enabled: Boolean
) : TextEditor(pageCore, textEditorsLayout, type, id, enabled) {

    init {
        setUp()
        editText.setOnEditorActionListener { _, _, _ ->
            confirm()
            if (!properties.confirmHold) {
                ActivityUtils.hideKeyboard(activity)
            }
            true
        }
    }

    override fun applyInputMode(showParams: ShowParams) {
        val input = showParams as? ShowInputParams
        setInputType(editText, showParams.holdKeyboard, input?.type)
        if (input?.password == true) {
            editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }

    override fun setInputType(editText: TextEditorEditText, holdKeyboard: Boolean?, keyboardType: String?) {
        editText.setSingleLine(true)
        editText.textEditorInputType = keyboardType
        editText.inputType = when (keyboardType) {
            "number", "idcard" -> InputType.TYPE_CLASS_NUMBER
            "digit" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else -> InputType.TYPE_CLASS_TEXT
        }
    }

    override fun inputHeight(): Int = editText.height

    override fun setTextAlign(textAlign: String?) {
        editText.gravity = when (textAlign) {
            "center" -> Gravity.CENTER
            "right" -> Gravity.END or Gravity.CENTER_VERTICAL
            else -> Gravity.START or Gravity.CENTER_VERTICAL
        }
    }

    override fun setConfirmType(confirmType: String?) {
        properties.confirmType = confirmType.orDefault("done")
        editText.imeOptions = (when (properties.confirmType) {
            "send" -> EditorInfo.IME_ACTION_SEND
            "search" -> EditorInfo.IME_ACTION_SEARCH
            "next" -> EditorInfo.IME_ACTION_NEXT
            "go" -> EditorInfo.IME_ACTION_GO
            else -> EditorInfo.IME_ACTION_DONE
        }) or EditorInfo.IME_FLAG_NO_EXTRACT_UI
    }

    override fun parseUpdateParams(json: String?): UpdateParams? =
        if (json.isNullOrEmpty()) null else runCatching { gSon.fromJson(json, UpdateParams::class.java) }.getOrNull()

    override fun hasConfirmBar(): Boolean = false

    override fun release() = editText.release()

    /** An update of the shown input; the page gets its inputId back. */
    fun updateInput(json: String?, callbackId: String?) {
        val params = update(json, callbackId) ?: return
        pageCore.sendCallbackResult(callbackId, JSONObject().put("inputId", params.inputId).toString())
    }
}
