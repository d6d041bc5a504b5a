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
            // The new text goes out as the input's value (not a delete key), then a text area
            // checks whether its line count changed.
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
