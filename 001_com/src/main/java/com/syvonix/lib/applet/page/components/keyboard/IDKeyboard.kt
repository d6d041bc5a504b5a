/*
 * Provides an on-screen numeric keypad that replaces the system soft keyboard for an attached text
 * editor. Key taps edit the editor's text directly: digit keys splice their character over the
 * current selection, and the delete key sends a delete key event, which repeats while the key is
 * held. setEditText must be called before show, because show and every key action work through the
 * stored editText. show and hide report the keypad's height and visibility to
 * keyboardHeightObserver.
 */
package com.syvonix.lib.applet.page.components.keyboard

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.apppage.OrientationListener
import com.syvonix.lib.applet.page.embedded.TextEditorEditText

import java.lang.reflect.Method
import java.util.Timer
import java.util.TimerTask

import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

class IDKeyboard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var editText: EditText? = null
        private set
    var keyboardHeightObserver: OrientationListener? = null

    /**
     * Memoises findViewById results by id, so repeated lookups from key handlers and
     * setKeyboardType do not walk the view tree again.
     */
    private val viewCache = HashMap<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.fin_applet_layout_id_keyboard, this)
        findCachedView<LinearLayout>(R.id.keyboard).isClickable = true
        findCachedView<ImageView>(R.id.ivClose).setOnClickListener {
            hide()
        }

        listOf<View>(
            findCachedView<TextView>(R.id.b1),
            findCachedView<TextView>(R.id.b2),
            findCachedView<TextView>(R.id.b3),
            findCachedView<TextView>(R.id.b4),
            findCachedView<TextView>(R.id.b5),
            findCachedView<TextView>(R.id.b6),
            findCachedView<TextView>(R.id.b7),
            findCachedView<TextView>(R.id.b8),
            findCachedView<TextView>(R.id.b9),
            findCachedView<TextView>(R.id.b0),
            findCachedView<TextView>(R.id.bX),
            findCachedView<ImageView>(R.id.bdel)
        ).forEach {
            it.setOnClickListener { v ->
                // Each key's tag holds its character code; -1 marks the delete key
                when (val rawCode = v.tag.toString().toInt()) {
                    TextView.NO_ID -> {
                        sendKeyDown(KeyEvent.KEYCODE_DEL)
                    }
                    else -> {
                        insertKey(rawCode)
                    }
                }
            }
        }

        // Adds hold-to-repeat on top of the delete key's click listener.
        findCachedView<ImageView>(R.id.bdel).apply {
            setOnTouchListener(LongPressTouchListener())
        }
    }

    fun setEditText(editText: TextEditorEditText?) {
        this.editText = editText
        setKeyboardType(editText?.textEditorInputType ?: "")
    }

    /**
     * Only the three listed types change the extra key. For any other string, including the empty
     * default, its text, enabled state and tag stay as they were. With "idcard", tag 88 makes a
     * click insert 'X'; with "digit", tag 46 inserts '.'.
     */
    private fun TextView.setKeyboardType(str: String) {
        when (str) {
            "number" -> { text = ""; isEnabled = false }
            "idcard" -> { text = "X"; isEnabled = true; tag = "88" }
            "digit" -> { text = "."; isEnabled = true; tag = "46" }
        }
    }

    private fun setKeyboardType(str: String) {
        findCachedView<TextView>(R.id.bX).setKeyboardType(str)
    }

    fun <T : View> findCachedView(id: Int): T {
        // The caller's type argument is not checked here. A missing id throws from !!, and a
        // cached view of a different type fails with ClassCastException where it is used.
        return (viewCache[id] ?: findViewById<T>(id)!!.also { viewCache[id] = it }) as T
    }

    fun getKeyboardHeight(): Int {
        return findCachedView<LinearLayout>(R.id.keyboard).height
    }

    /**
     * Works on the editor's current selection. For example, with selection 2..4 in "12345" and
     * code 88, the text becomes "12X5" and the cursor moves to min(3, 4) = 3.
     */
    private fun insertKey(keyCode: Int) {
        editText?.apply {
            val start = selectionStart
            val end = selectionEnd
            text?.replace(start, end, keyCode.toChar().toString())
            setSelection(min(start + 1, length()))
        }
    }

    /**
     * Fires only when the editor has text, so delete on an empty field does nothing. The editor's
     * own onKeyDown performs the deletion.
     */
    private fun sendKeyDown(keyCode: Int, action: Int = KeyEvent.ACTION_DOWN) {
        editText?.apply {
            if (text.isNotEmpty()) {
                onKeyDown(keyCode, KeyEvent(action, keyCode))
            }
        }
    }

    /**
     * The system keyboard is hidden and suppressed before focus is requested, so gaining focus
     * does not pop it up. The keypad is shown only if focus was actually taken. The height is
     * reported inside post so that it is read after layout has measured the now-visible keypad.
     */
    fun show() {
        editText?.also { hideSystemInputMethod(it) }
        editText?.also { disableSoftInputShow(it) }
        editText?.isFocusable = true
        editText?.isFocusableInTouchMode = true
        editText?.requestFocus()
        if (editText?.hasFocus() == true) {
            visibility = View.VISIBLE
            post {
                keyboardHeightObserver?.onHeightChanged(
                    getKeyboardHeight(), context.resources.configuration.orientation, true
                )
            }
        }
    }

    fun hide() {
        // This guard makes repeated hides report a zero height only once.
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            keyboardHeightObserver?.onHeightChanged(
                0, context.resources.configuration.orientation, false
            )
        }
    }

    private fun disableSoftInputShow(appEditText: EditText) {
        // Turns off the soft keyboard on focus by calling setShowSoftInputOnFocus(false)
        // reflectively. If that call fails, the fallback sets TYPE_NULL, which also stops the soft
        // keyboard but replaces the editor's input type.
        try {
            val cls: Class<*> = EditText::class.java
            val setShowSoftInputOnFocus: Method
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(appEditText, false)
        } catch (e: Exception) {
            appEditText.inputType = InputType.TYPE_NULL
        }
    }

    fun hideSystemInputMethod(view: View) {
        val context: Context = view.context
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * After the key has been held for 500 ms, a delete fires every 150 ms. The repeating stops
     * when the finger lifts, the gesture is cancelled, or the touch moves more than 15 pixels from
     * where it went down.
     */
    private inner class LongPressTouchListener : View.OnTouchListener {
        private var downX: Float = 0F
        private var downY: Float = 0F
        private var timer: Timer? = null
        private var pressed: Boolean = false

        private inner class RepeatDeleteTask(private val view: View) : TimerTask() {
            override fun run() {
                // Timer tasks run on the timer's own thread, so the delete is posted to the view's
                // UI thread.
                view.post {
                    sendKeyDown(KeyEvent.KEYCODE_DEL)
                }
            }
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            fun resetTouch() {
                downX = 0F
                downY = 0F
                pressed = false
                timer?.cancel()
                timer = null
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    // Each press creates a new Timer. resetTouch must cancel it, or deletes would
                    // keep repeating after release.
                    timer = Timer().apply {
                        schedule(RepeatDeleteTask(v), 500L, 150L)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Example: a move from (0,0) to (9,12) is exactly 15 away and keeps repeating,
                    // while (12,12) is about 17 away and stops it.
                    if (sqrt((event.x - downX).pow(2) + (event.y - downY).pow(2)) > 15) {
                        resetTouch()
                    }
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    resetTouch()
                }
            }
            // Returning false leaves the event unconsumed, so a tap shorter than 500 ms still
            // reaches the click listener and deletes once.
            return false
        }

    }
}
