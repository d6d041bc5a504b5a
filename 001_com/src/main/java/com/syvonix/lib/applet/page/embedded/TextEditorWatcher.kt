package com.syvonix.lib.applet.page.embedded

import android.text.Editable
import android.text.TextWatcher
import com.syvonix.lib.applet.modules.log.FLog

class TextEditorWatcher(private val textEditor: TextEditor) : TextWatcher {

    companion object {
        private const val TAG = "TextEditorWatcher"
    }

    /**
     * Starts disabled, so text set before enableEvents does not update the value or fire input
     * events.
     */
    private var textChangeEnabled = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        FLog.d(TAG, "beforeTextChanged $s, $start, $count, $after")
    }

    override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        FLog.d(TAG, "onTextChanged $s, $start, $count, $after")
    }

    override fun afterTextChanged(s: Editable) {
        FLog.d(TAG, "afterTextChanged $s")
        if (textChangeEnabled) {
            // The false flag is forwarded with the new text before notifyInput, so the value is
            // current when the input event fires.
            textEditor.sendKeyboardValue(s.toString(), false)
            textEditor.checkLineCountChange()
        }
    }

    fun disableEvents() {
        textChangeEnabled = false
    }

    fun enableEvents() {
        textChangeEnabled = true
    }

}
