/*
 * Manages the native input fields and text areas that are laid over the page web view, each kept
 * in its own map by inputId. Page calls arrive as JSON strings with a callbackId. Each handler
 * parses the string, finds or creates the editor, hands the work to it, and then answers through
 * pageCore.sendCallbackResult, or with an api failure string when parsing or lookup fails. The
 * editor passed to setCurrentTextEditor is the one that keyboard height, orientation, confirm,
 * selection and hide events act on. Keyboard heights are observed only between onResume and
 * onPause.
 */
package com.syvonix.lib.applet.page.embedded

import android.app.Activity
import android.util.LongSparseArray
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.model.ShowInputParams
import com.syvonix.lib.applet.model.ShowTextAreaParams
import com.syvonix.lib.applet.model.UpdateInputParams
import com.syvonix.lib.applet.model.UpdateTextAreaParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 原生文本编辑器控件管理类
 */
class TextEditorManager(
    private val activity: Activity,
    private val pageCore: PageCore,
    override val textEditorsLayout: EmbeddedPageLayout
) : TextEditorBridge {

    companion object {
        private const val TAG = "TextEditorManager"
    }

    /**
     * Input editors by inputId; textAreas is a separate map, so the same id can exist in both
     * without clashing.
     */
    private val inputs by lazy { LongSparseArray<NativeInput>() }

    private val textAreas by lazy { LongSparseArray<TextAreaController>() }

    /**
     * Target of keyboard, orientation and selection events; set from outside through
     * setCurrentTextEditor and cleared when that editor is removed or on onDestroy.
     */
    private var textEditor: TextEditor? = null

    // 页面整体调整相关区域
    var adjustY = 0f
    /**
     * Running total of the scroll offsets applied through adjustLayout, so onHeightChanged can
     * scroll back by exactly that much; e.g. adjustments of 120 and 80 leave 200, and the reset
     * scrolls by -200.
     */
    override var scrollY = 0

    override fun getCurrentInputId(): Long {
        // Returns -1 when there is no current editor or it has no editText.
        return textEditor?.editText?.inputId ?: -1
    }

    override fun updateInput(params: String?, callbackId: String?) {
        updateNativeInputInternal("updateInput", params, callbackId)
    }

    override fun onDestroy() {
        pageCore.keyboardHeightProvider.removeObserver(this)
        inputs.clear()
        textAreas.clear()
        textEditor = null
    }

    override fun onPause() {
        // Pairs with onResume, so a paused page receives no keyboard height events.
        pageCore.keyboardHeightProvider.removeObserver(this)
    }

    override fun onResume() {
        pageCore.keyboardHeightProvider.addObserver(this)
    }

    override fun showKeyboard(params: String?, callbackId: String?) {
        // A parse failure and a missing inputId both answer with the "showKeyboard" failure.
        val inputParams = parseInputParams(params)?.run {
            this
        } ?: run {
            notifyError("showKeyboard", callbackId)
            return
        }
        val inputId = inputParams.inputId ?: run {
            notifyError("showKeyboard", callbackId)
            return
        }

        // Reuses the input already registered for this id; otherwise it creates one with the flag
        // false (obtainInputEditText passes true) and registers it before showing.
        val input = inputs[inputId] ?: NativeInput(pageCore, textEditorsLayout, TextEditorEditText.EditorType.INPUT, inputId, false).also {
            inputs.put(inputId, it)
        }

        input.show(inputParams)

        // The success callback carries {"inputId": id} only when a callback id was given.
        if (!callbackId.isNullOrBlank()) {
            val data = JSONObject().apply {
                try {
                    put("inputId", inputId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            pageCore.sendCallbackResult(callbackId, data.toString())
        }

    }

    override fun showTextAreaKeyboard(params: String?, callbackId: String?) {
        // Same flow as showKeyboard but for text areas, with "textarea_showKeyboard" as the
        // failure name.
        val inputParams = parseTextAreaParams(params)?.run {
            this
        } ?: run {
            notifyError("textarea_showKeyboard", callbackId)
            return
        }
        val inputId = inputParams.inputId ?: run {
            notifyError("textarea_showKeyboard", callbackId)
            return
        }

        val input = textAreas[inputId] ?: TextAreaController(pageCore, textEditorsLayout, TextEditorEditText.EditorType.TEXTAREA, inputId, false).also {
            textAreas.put(inputId, it)
        }

        input.show(inputParams)

        if (!callbackId.isNullOrBlank()) {
            val data = JSONObject().apply {
                try {
                    put("inputId", inputId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            pageCore.sendCallbackResult(callbackId, data.toString())
        }
    }

    override fun onKeyboardConfirm() {
        // Only a text area reacts to the keyboard's confirm key; a current plain input ignores it.
        val textEditor = textEditor
        if (textEditor is TextAreaController) {
            textEditor.notifyKeyboardConfirm()
        }
    }

    override fun removeNativeTextArea(params: String?, callbackId: String?) {
        if (params.isNullOrBlank()) {
            notifyError("removeNativeTextArea", callbackId)
            return
        }

        val inputId = try {
            // optLong yields 0 when "inputId" is absent, so a missing id looks up id 0 and fails
            // only if no text area has that id.
            JSONObject(params).optLong("inputId")
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError("removeNativeTextArea", callbackId)
            return
        }

        val input = textAreas[inputId]
        if (input == null) {
            notifyError("removeNativeTextArea", callbackId)
            return
        }

        // The view is removed on the UI thread while the map entry goes at once, so later lookups
        // miss this id even before the view leaves the layout.
        activity.runOnUiThread {
            textEditorsLayout.removeView(input.editText)
        }
        textAreas.remove(inputId)

        // The current editor is cleared only when it is the one removed, so later keyboard events
        // don't reach a detached editor.
        if (textEditor == input) {
            textEditor = null
        }
    }

    override fun updateTextAreaInput(params: String?, callbackId: String?) {
        updateNativeTextAreaInternal("textarea_updateInput", params, callbackId)
    }

    override fun setCurrentTextEditor(textEditor: TextEditor) {
        this.textEditor = textEditor
    }

    /**
     * Runs vv only when a current editor exists and its editText reports ready; otherwise it runs
     * the fallback tv, if any. vv receives this.textEditor read again, not the captured local.
     */
    private fun runIfEditorReady(vv: (TextEditor?) -> Unit, tv: (() -> Unit)? = null) {
        textEditor?.let { textEditor ->
            if (textEditor.editText?.isReady() == true) {
                vv(this.textEditor)
                return
            }
        }
        tv?.invoke()
    }

    override fun updateNativeTextArea(params: String?, callbackId: String?) {
        updateNativeTextAreaInternal("updateNativeTextArea", params, callbackId)
    }

    override fun removeNativeInput(params: String?, callbackId: String?) {
        if (params.isNullOrBlank()) {
            notifyError("removeNativeInput", callbackId)
            return
        }

        val inputId = try {
            JSONObject(params).optLong("inputId")
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError("removeNativeInput", callbackId)
            return
        }

        // Same lookup and removal as removeNativeTextArea, but against the inputs map.
        val input = inputs[inputId]
        if (input == null) {
            notifyError("removeNativeInput", callbackId)
            return
        }

        activity.runOnUiThread {
            textEditorsLayout.removeView(input.editText)
        }

        inputs.remove(inputId)

        if (textEditor == input) {
            textEditor = null
        }
    }

    /**
     * A selection is reported only while the current editor's field has focus; otherwise the
     * result is null.
     */
    override fun getSelection(): Pair<Int, Int>? {
        textEditor?.editText?.let {
            return if (it.hasFocus()) {
                Pair(it.selectionStart, it.selectionEnd)
            } else {
                null
            }
        }
        return null
    }

    /**
     * Both arguments are optional. y sets an absolute translationY and is remembered in adjustY,
     * while scrollY is a relative offset added to the running total. Each is applied to the editor
     * layer and the web view alike, so native fields stay aligned with the page; e.g.
     * adjustLayout(-300f, null) lifts both by 300 px.
     */
    override fun adjustLayout(y: Float?, scrollY: Int?) {
        val pageWebView = pageCore.pageWebView.innerView
        y?.let {
            textEditorsLayout.translationY = it
            pageWebView.translationY = it
            adjustY = it
        }

        scrollY?.let {
            textEditorsLayout.scrollBy(0, it)
            pageWebView.scrollBy(0, it)
            this.scrollY = this.scrollY + it
        }
    }

    override fun onOrientationChanged(from: Int, to: Int) {
        FLog.d(TAG, "onOrientationChanged $from, $to")
        // The orientation change reaches only a ready editor; otherwise it is dropped.
        runIfEditorReady({
            it?.onOrientationChanged(to)
        })
    }

    /**
     * 监听键盘高度变化
     * @param height 键盘高度
     */
    override fun onHeightChanged(height: Int, index: Int, isShowToolbar: Boolean) {
        FLog.d(TAG, "onKeyboardHeightChanged $height, $index, $isShowToolbar")
        // A ready editor handles the new height itself. Otherwise, when the keyboard closes
        // (height 0), the page's own shift is undone: translation goes back to 0 and scroll is
        // reversed by the total. E.g. adjustY -300 and scrollY 150 give adjustLayout(0f, -150),
        // leaving scrollY at 0; a value already at zero is passed as null and left alone.
        runIfEditorReady({
            it?.onKeyboardHeightChanged(height)
        }, {
            if (height == 0) {
                FLog.d(TAG, "onKeyboardHeightChanged adjustByTranslationY:$adjustY adjustByScrollYBy:$scrollY")
                this.adjustLayout(
                    if (adjustY == 0f) null else 0f,
                    if (scrollY == 0) null else -scrollY,
                )
            }
        })
    }

    /**
     * Shared by updateInput and updateNativeInput; protocol only names the api in the failure
     * callback. A null Gson result, as for the JSON text "null", returns with no callback at all.
     * The raw params string, not the parsed object, goes to the input.
     */
    private fun updateNativeInputInternal(protocol: String, params: String?, callbackId: String?) {
        if (params.isNullOrBlank()) {
            notifyError(protocol, callbackId)
            return
        }
        val updateInputParams = try {
            gSon.fromJson(params, UpdateInputParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError(protocol, callbackId)
            return
        }

        if (updateInputParams == null) {
            return
        }

        val inputId = updateInputParams.inputId
        val input = inputs[inputId]
        if (input == null) {
            notifyError(protocol, callbackId)
            return
        }
        input.updateInput(params, callbackId)
    }

    /**
     * Unlike showKeyboard, a missing editor is created with the flag true and shown through
     * showWithFocus. An existing one is returned untouched, and bad params give null.
     */
    override fun obtainInputEditText(params: String?): TextEditorEditText? {
        val inputParams = parseInputParams(params)?.run {
            this
        } ?: return null

        val inputId = inputParams.inputId ?: return null

        var input = inputs[inputId]
        if (input == null) {
            input = NativeInput(pageCore, textEditorsLayout, TextEditorEditText.EditorType.INPUT, inputId, true).apply {
                inputs.put(inputId, this)
                showWithFocus(inputParams)
            }
        }
        return input.editText
    }

    /**
     * Text-area counterpart of obtainInputEditText, using the textAreas map and TEXTAREA type.
     */
    override fun obtainTextAreaEditText(params: String?): TextEditorEditText? {
        val inputParams = parseTextAreaParams(params)?.run {
            this
        } ?: return null

        val inputId = inputParams.inputId ?: return null
        var input = textAreas[inputId]
        if (input == null) {
            input = TextAreaController(pageCore, textEditorsLayout, TextEditorEditText.EditorType.TEXTAREA, inputId, true).apply {
                textAreas.put(inputId, this)
                showWithFocus(inputParams)
            }
        }
        return input.editText
    }

    private fun updateNativeTextAreaInternal(protocol: String, params: String?, callbackId: String?) {
        if (params.isNullOrBlank()) {
            notifyError(protocol, callbackId)
            return
        }

        val updateTextAreaParams = try {
            gSon.fromJson(params, UpdateTextAreaParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            notifyError(protocol, callbackId)
            return
        }

        if (updateTextAreaParams == null) {
            return
        }
        val inputId = updateTextAreaParams.inputId
        // Here inputId is nullable, and a null id is treated like an unknown editor.
        val input = inputId?.let { textAreas[it] }
        if (input == null) {
            notifyError(protocol, callbackId)
            return
        }
        input.updateTextArea(params, callbackId)
    }

    private fun parseInputParams(params: String?): ShowInputParams? {
        return if (params.isNullOrBlank()) {
            null
        } else {
            try {
                gSon.fromJson(params, ShowInputParams::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    private fun parseTextAreaParams(params: String?): ShowTextAreaParams? {
        // Checks isNullOrEmpty, not isNullOrBlank as parseInputParams does, so whitespace-only
        // params go on to Gson instead of returning null directly.
        return if (params.isNullOrEmpty()) {
            null
        } else {
            try {
                gSon.fromJson(params, ShowTextAreaParams::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override fun updateNativeInput(params: String?, callbackId: String?) {
        updateNativeInputInternal("updateNativeInput", params, callbackId)
    }

    override fun hideKeyboard() {
        textEditor?.let {
            it.editText?.let { target ->
                if (pageCore.pageWebView.isHoldKeyboard()) {
                    return
                }
                if (target.isCustomKeyboardShown()) {
                    pageCore.host.getIdKeyboard().hide()
                } else {
                    //隐藏键盘
                    ActivityUtils.hideSoftInput(activity)
                }
            }
        }
    }

    private fun notifyError(apiName: String, callbackId: String?) {
        // A failure is sent only when there is a callback id to answer, so callers without one get
        // no report.
        if (apiName.isNotBlank() && !callbackId.isNullOrBlank()) {
            pageCore.sendCallbackResult(callbackId, apiFailString(apiName))
        }
    }

}
