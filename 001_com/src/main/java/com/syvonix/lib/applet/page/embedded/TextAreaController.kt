/*
 * The multi-line version of TextEditor for a page's textarea. It keeps the edit text multi-line,
 * maps alignment to top-anchored gravity and the confirm type to IME action flags, and lets
 * autoHeight switch the view to WRAP_CONTENT. When the line count changes, it sends the content
 * height, line count and line height to the page, then repositions the editor for the current
 * keyboard height. Update JSON can switch the confirm bar and autoHeight. notifyKeyboardConfirm
 * reports the combined keyboard and confirm bar height with the current cursor and value.
 */
package com.syvonix.lib.applet.page.embedded

import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.model.ShowParams
import com.syvonix.lib.applet.model.ShowTextAreaParams
import com.syvonix.lib.applet.model.UpdateParams
import com.syvonix.lib.applet.model.UpdateTextAreaParams
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.modules.ext.ScreenUtils
import com.syvonix.lib.applet.modules.ext.getCursorLine
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.min

/**
 * 多行文本输入框（textarea）
 */
class TextAreaController(
    pageCore: PageCore,
    textEditorsLayout: EmbeddedPageLayout,
    type: TextEditorEditText.EditorType,
    id: Long,
    enabled: Boolean
) : TextEditor(pageCore, textEditorsLayout, type, id, enabled) {
    companion object {
        private const val TAG = "TextArea"
    }

    /**
     * Starts at -1, which a real line count never equals, so the first checkLineCountChange always
     * reports.
     */
    private var lineCount = -1

    init {
        setUp()
    }

    override fun setInputType(editText: TextEditorEditText, holdKeyboard: Boolean?, keyboardType: String?) {
        // holdKeyboard and keyboardType are ignored; only single-line mode is turned off.
        editText.setSingleLine(false)
    }

    override fun setTextAlign(align: String?) {
        editText.gravity = when (align) {
            "left" -> {
                Gravity.START or Gravity.TOP
            }
            "center" -> {
                Gravity.CENTER_HORIZONTAL or Gravity.TOP
            }
            "right" -> {
                Gravity.END or Gravity.TOP
            }
            else -> {
                // A null or unknown align falls back to left.
                Gravity.START or Gravity.TOP
            }
        }
    }

    override fun setConfirmType(confirmType: String?) {
        // A null confirmType is stored as "return". "return" and any unknown value map to
        // IME_ACTION_NONE. IME_FLAG_NO_EXTRACT_UI is added in every case, so the keyboard does not
        // open its full-screen extracted editor.
        properties.confirmType = confirmType.orDefault("return")
        editText.imeOptions = (when (confirmType) {
            "send" -> {
                EditorInfo.IME_ACTION_SEND
            }
            "search" -> {
                EditorInfo.IME_ACTION_SEARCH
            }
            "next" -> {
                EditorInfo.IME_ACTION_NEXT
            }
            "go" -> {
                EditorInfo.IME_ACTION_GO
            }
            "done" -> {
                EditorInfo.IME_ACTION_DONE
            }
            else -> EditorInfo.IME_ACTION_NONE
        }) or EditorInfo.IME_FLAG_NO_EXTRACT_UI
    }

    override fun applyShowParams(showParams: ShowParams) {
        super.applyShowParams(showParams)
        if (showParams !is ShowTextAreaParams) {
            return
        }
        // autoHeight true means not fixed; false leaves the current height alone.
        setHeightFixed(!showParams.autoHeight)
        properties.showConfirmBar = showParams.showConfirmBar
    }

    override fun applyInputMode(showParams: ShowParams) {
        // showParams is not used; the input mode comes down to the multi-line setting.
        setInputType(editText)
    }

    /** autoHeight (not fixed): the text area grows with its text, up to its max height, instead of keeping the style's height. */
    private fun setHeightFixed(fixed: Boolean) {
        // Only switches to WRAP_CONTENT; nothing here restores a fixed height once it has been
        // changed.
        if (!fixed) {
            editText.layoutParams?.let {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                editText.requestLayout()
            }
        }
    }

    /**
     * Returns the smallest of view height, content height and, when positive, max height. Before a
     * layout exists, content is estimated as visibleLineCount × lineHeight. For example, height
     * 300, content 180 and max 240 give 180.
     */
    override fun inputHeight(): Int {
        val layoutHeight = editText.height
        val contentHeight = editText.layout?.height ?: (visibleLineCount * editText.lineHeight)
        val maxHeight = editText.getMaxHeight()
        return if (maxHeight > 0) {
            min(layoutHeight, min(contentHeight, maxHeight))
        } else {
            min(layoutHeight, contentHeight)
        }
    }

    override fun checkLineCountChange() {
        val currentLineCount = editText.lineCount
        if (lineCount == currentLineCount) return
        lineCount = currentLineCount
        val lineHeight = editText.lineHeight
        val contentHeight = editText.layout?.height ?: (lineCount * lineHeight)
        // Pixels are scaled by 750 over the rpx ratio and truncated; for example, 200 px with a
        // ratio of 1080 gives 138.
        val contentHeightRpx = (contentHeight * (750f / ScreenUtils.getRpxRatio(pageCore.host))).toInt()
        val params = JSONObject()
        params.put("inputId", editText.inputId)
        params.put("height", DimensionUtils.pxToDip(activity, contentHeight).toInt())
        params.put("heightRpx", contentHeightRpx)
        params.put("lineCount", lineCount)
        params.put("lineHeight", DimensionUtils.pxToDip(activity, lineHeight).toInt())
        sendToCurrentPage("custom_event_onTextareaLineChange", params.toString())
        FLog.d(TAG, "custom_event_onTextareaLineChange : $params")

        // Repositioning runs after every reported change, because the editor's height may have
        // changed with its lines.
        adjustTextEditorPositionDelayed(keyboardHeight)
    }

    /**
     * 获取光标可见行数
     */
    val visibleLineCount: Int
        get() {
            // Single-line text always counts as 1; otherwise the cursor's line is used, and
            // results below 1 become 1.
            var count = 1
            if (editText.lineCount > 1) {
                count = editText.getCursorLine().takeIf { it >= 1 } ?: 1
            }
            return count
        }

    override fun setUp() {
        super.setUp()
        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // These four actions confirm, consume the event and hide the keyboard unless
                // confirmHold is set. Other actions such as NEXT or NONE still confirm but return
                // false, so the default handling also runs.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_SEARCH
                ) {
                    confirm()
                    if (!properties.confirmHold) {
                        ActivityUtils.hideKeyboard(activity)
                    }
                    return true
                }
                confirm()
                return false
            }
        })
        // These are set after super.setUp, so they override any values the base class set there.
        properties.confirmType = "return"
        properties.showConfirmBar = false
    }

    override fun hasConfirmBar(): Boolean = properties.showConfirmBar

    override fun release() = editText.release()

    /**
     * Returns null for null, empty or unparseable JSON. showConfirmBar changes only when the JSON
     * carries it.
     */
    override fun parseUpdateParams(json: String?): UpdateParams? {
        if (json.isNullOrEmpty()) {
            return null
        }
        val updateParams = try {
            gSon.fromJson(json, UpdateTextAreaParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (updateParams == null) {
            return null
        }
        updateParams.showConfirmBar?.also {
            properties.showConfirmBar = it
        }
        return updateParams
    }

    /**
     * Returns null and sends no callback when the base update does not yield UpdateTextAreaParams;
     * otherwise answers callbackId with the inputId.
     */
    fun updateTextArea(viewId: String?, callbackId: String?): UpdateTextAreaParams? {
        FLog.d(TAG, "updateTextArea $viewId, $callbackId")
        val updateParams = super.update(viewId, callbackId)
        if (updateParams is UpdateTextAreaParams) {
            updateParams.autoHeight?.also {
                setHeightFixed(!it)
            }
            val params = JSONObject()
            try {
                params.put("inputId", updateParams.inputId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            pageCore.sendCallbackResult(callbackId, params.toString())
            return updateParams
        }
        return null
    }

    fun notifyKeyboardConfirm() {
        // The height covers the keyboard plus the confirm bar, so the page can lay content out
        // above both.
        val height = keyboardHeight + pageCore.textAreaConfirmBar.height
        val heightRpx = (height * (750f / ScreenUtils.getRpxRatio(pageCore.host))).toInt()
        val params = JSONObject()
        try {
            params.put("inputId", editText.inputId)
            params.put("height", height)
            params.put("heightRpx", heightRpx)
            params.putOpt("cursor", editText.selectionStart)
            params.putOpt("value", editText.text.toString())
            params.put("lineCount", editText.lineCount)
            params.put("lineHeight", DimensionUtils.pxToDip(activity, editText.lineHeight).toInt())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val msg = params.toString()
        sendToCurrentPage("custom_event_onKeyboardConfirm", msg)
    }
}
