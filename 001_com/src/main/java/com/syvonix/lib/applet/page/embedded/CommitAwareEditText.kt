/*
 * An EditText whose input connection is wrapped so that registered listeners hear every commitText
 * call from the keyboard. Listeners are stored on the view and handed to each new wrapper when
 * onCreateInputConnection runs. A wrapper that already exists when a listener is added also gets
 * that listener directly. The wrapper also turns a delete of exactly one character before the
 * cursor into a DEL key down/up pair. release, which also runs when the view leaves the window,
 * drops the wrapper and all listeners, so listeners must be added again afterwards.
 */
package com.syvonix.lib.applet.page.embedded

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import com.syvonix.lib.applet.modules.ext.CallbackDispatcher

/**
 * 可以感知[InputConnection]文本提交的EditText
 */
@SuppressLint("AppCompatCustomView")
open class CommitAwareEditText @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    EditText(context, attributeSet) {

    /**
     * Holds every added listener; they are handed over whenever onCreateInputConnection runs,
     * and the set is created lazily on first use.
     */
    private var pendingListeners: MutableSet<CommitInputConnection.OnCommitListener>? = null

    /**
     * The wrapper from the latest onCreateInputConnection call; null before the first call and
     * after release.
     */
    private var inputConnection: CommitInputConnection? = null

    /**
     * 添加文本提交监听
     */
    fun addCommitListener(listener: CommitInputConnection.OnCommitListener) {
        // The listener is kept in the pending set, so a later connection gets it too; adding the
        // same listener twice keeps one copy. A connection that already exists gets it at once.
        (pendingListeners ?: mutableSetOf<CommitInputConnection.OnCommitListener>().also { pendingListeners = it })
            .also { it.add(listener) }
        inputConnection?.addListener(listener)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        // The framework's own connection is wrapped, so every call not overridden below is
        // forwarded to it unchanged.
        val inputConnection =
            CommitInputConnection(super.onCreateInputConnection(outAttrs), true)
        this.inputConnection = inputConnection
        val pendingListeners = pendingListeners
        // addListeners copies into the wrapper's own set, so listeners added later reach this
        // wrapper only through the inputConnection field in addCommitListener.
        if (!pendingListeners.isNullOrEmpty()) {
            inputConnection.addListeners(pendingListeners)
        }
        return inputConnection
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Clears both the wrapper's set and the view's pending set; a connection the keyboard already
     * holds stays in use but notifies no one.
     */
    fun release() {
        inputConnection?.clearListeners()
        inputConnection = null
        pendingListeners?.clear()
        pendingListeners = null
    }

    /**
     * Sits between the keyboard and the editor's real connection, observing commits and rewriting
     * single-character deletes.
     */
    class CommitInputConnection(target: InputConnection?, mutable: Boolean) :
        InputConnectionWrapper(target, mutable) {

        private var listeners: MutableSet<OnCommitListener>? = null

        fun addListener(listener: OnCommitListener) {
            (listeners ?: mutableSetOf<OnCommitListener>().also { listeners = it })
                .also { it.add(listener) }
        }

        fun addListeners(listeners: Set<OnCommitListener>) {
            (this.listeners ?: mutableSetOf<OnCommitListener>().also { this.listeners = it })
                .also { it.addAll(listeners) }
        }

        fun clearListeners() {
            listeners?.clear()
            listeners = null
        }

        /**
         * Listeners run before the commit is forwarded to the wrapped connection, so onCommit is
         * called ahead of the wrapped connection's handling.
         */
        override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
            notifyListeners { it.onCommit(text, newCursorPosition) }
            return super.commitText(text, newCursorPosition)
        }

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // A non-null answer from sendBackspaceKey replaces the normal delete; null falls
            // through to it.
            return sendBackspaceKey(beforeLength, afterLength) ?: super.deleteSurroundingText(beforeLength, afterLength)
        }

        override fun deleteSurroundingTextInCodePoints(beforeLength: Int, afterLength: Int): Boolean {
            return (sendBackspaceKey(beforeLength, afterLength)
                ?: super.deleteSurroundingTextInCodePoints(beforeLength, afterLength))
        }

        /**
         * Returns null unless the request is exactly one character before and none after. For
         * example, (1, 0) sends DEL down then up, while (2, 0) or (1, 1) return null. If the down
         * event fails, the up event is never sent, because the || stops early, and the result is
         * false.
         */
        private fun sendBackspaceKey(beforeLength: Int, afterLength: Int): Boolean? {
            if (beforeLength == 1 && afterLength == 0) {
                if (!sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) ||
                    !sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                ) {
                    return false
                }
                return true
            }
            return null
        }

        private fun notifyListeners(block: (OnCommitListener) -> Unit) {
            // Does nothing when no listener was ever added or after clearListeners.
            listeners?.let { set ->
                CallbackDispatcher.forEachCopy(set) {
                    block(it)
                }
            }
        }

        interface OnCommitListener {
            /**
             * [InputConnection]执行了[InputConnection.commitText]
             * @param text 输入的文本
             * @param newCursorPosition 输入后光标的位置
             * @see [InputConnection.commitText]
             */
            fun onCommit(text: CharSequence?, newCursorPosition: Int)
        }
    }
}
