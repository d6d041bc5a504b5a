package com.syvonix.lib.applet.page.embedded

import com.syvonix.lib.applet.apppage.OrientationListener

/**
 * What a page's native text editors (inputs, text areas, embedded edit texts) ask of the page's
 * editor manager: its layout, the current editor and input, the keyboard and the page adjustment.
 */
interface TextEditorBridge : OrientationListener {
    val textEditorsLayout: EmbeddedPageLayout
    var scrollY: Int
    fun getCurrentInputId(): Long
    fun updateInput(params: String?, callbackId: String?)
    fun onDestroy()
    fun onPause()
    fun onResume()
    fun showKeyboard(params: String?, callbackId: String?)
    fun showTextAreaKeyboard(params: String?, callbackId: String?)
    fun onKeyboardConfirm()
    fun removeNativeTextArea(params: String?, callbackId: String?)
    fun updateTextAreaInput(params: String?, callbackId: String?)
    fun setCurrentTextEditor(textEditor: TextEditor)
    fun updateNativeTextArea(params: String?, callbackId: String?)
    fun removeNativeInput(params: String?, callbackId: String?)
    fun getSelection(): Pair<Int, Int>?
    fun adjustLayout(y: Float?, scrollY: Int?)
    override fun onOrientationChanged(from: Int, to: Int)
    override fun onHeightChanged(height: Int, index: Int, isShowToolbar: Boolean)
    fun obtainInputEditText(params: String?): TextEditorEditText?
    fun obtainTextAreaEditText(params: String?): TextEditorEditText?
    fun updateNativeInput(params: String?, callbackId: String?)
    fun hideKeyboard()
}
