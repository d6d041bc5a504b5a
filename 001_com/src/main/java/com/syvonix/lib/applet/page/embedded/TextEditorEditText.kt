/*
 * An EditText for page inputs and text areas that can run embedded, which makes it transparent,
 * keeps it visible and sends its drawing through a CanvasDrawCallback instead of onto its own
 * canvas. Embedded touches arrive through onEmbeddedTouchEvent, which passes every event to a
 * focused editor. Before focus, it uses the drag direction and whether the text can scroll that
 * way to decide if the editor takes the gesture. The EditState value is only set and read through
 * the mark and is methods.
 */
package com.syvonix.lib.applet.page.embedded

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.syvonix.lib.applet.modules.ext.runOnUiThread
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.apppage.PageCore
import kotlin.math.abs

class TextEditorEditText private constructor(context: Context) : CommitAwareEditText(context) {

    enum class EditorType {
        INPUT,
        TEXTAREA
    }

    enum class EditState {
        IDLE,
        PRE_SHOW,
        SHOW,
        COMPLETE,
    }

    companion object {
        private const val TAG = "TextEditorEditText"
    }

    /**
     * Set only by the public constructor; the private one leaves type and pageCore uninitialised,
     * so reading them first throws.
     */
    lateinit var type: EditorType

    var customKeyboard = false

    /**
     * -1 means no id, which is what hasInputId checks for.
     */
    var inputId: Long = -1
        private set

    lateinit var pageCore: PageCore

    var textEditorInputType: String? = null

    /**
     * Only a positive value installs a LengthFilter, replacing all existing filters; zero or
     * negative values are stored but leave the filters as they are.
     */
    var maxLength = -1
        set(value) {
            if (value > 0) {
                filters = arrayOf(InputFilter.LengthFilter(value))
            }
            field = value
        }

    /**
     * Position of the last ACTION_DOWN seen by onEmbeddedTouchEvent; null until one arrives.
     */
    private var downX: Float? = null
    private var downY: Float? = null
    /**
     * Null while the gesture is undecided; true means the editor can scroll in the drag direction
     * and takes the gesture, false means it cannot.
     */
    private var pendingTap: Boolean? = null
    private var state = EditState.IDLE
    /**
     * Cleared once a drag past touch slop is seen, so a later long press is swallowed; reset on
     * each ACTION_DOWN.
     */
    private var longClickEnabled = true
    private var callback: CanvasDrawCallback? = null

    constructor(
        context: Context,
        pageCore: PageCore,
        inputId: Long,
        type: EditorType,
        embedded: Boolean
    ) : this(context) {
        this.pageCore = pageCore
        this.inputId = inputId
        this.type = type
        // Assigned through the setter, so an embedded editor becomes fully transparent here.
        this.embedded = embedded
    }

    private val touchSlopDelegate = lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }

    private val touchSlop by touchSlopDelegate

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        hideSelectionHandles()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        FLog.d(TAG, "onDetachedFromWindow")
        setCallback(null)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        if (type == EditorType.INPUT) {
            return super.onCreateInputConnection(outAttrs)
        }
        // After the superclass fills outAttrs, a TEXTAREA clears the IME_FLAG_NO_ENTER_ACTION bit;
        // an INPUT keeps the superclass settings unchanged.
        val connection = super.onCreateInputConnection(outAttrs)
        //关闭右下角的回车键
        outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        return connection
    }

    fun isCustomKeyboardShown() = customKeyboard

    /** The edit text is on its page (attached); one taken off takes no focus or keyboard changes. */
    fun isReady(): Boolean = isAttachedToWindow

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        resetScrollIfEmpty()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        FLog.d(TAG, "onFocusChanged $focused")
        if (focused) {
            showSelectionHandles()
        } else if (embedded) {
            hideSelectionHandles()
            drawToCallback()
        }
    }

    override fun draw(canvas: Canvas) {
        FLog.d(TAG, "draw $canvas")
        // An embedded editor never draws onto the canvas it was given.
        if (embedded) {
            drawToCallback()
        } else {
            super.draw(canvas)
        }
    }

    /** Draws the text onto the embedded widget's canvas (its callback); EmbeddedWidget draws its widget so. */
    fun drawToCallback() {
        val callback = this@TextEditorEditText.callback ?: return
        callback.drawOn {
            if (it == null) {
                return@drawOn
            }
            // Shifting by the negative scroll lines the visible text up with the canvas, and CLEAR
            // wipes the previous frame first.
            it.translate(-scrollX.toFloat(), -scrollY.toFloat())
            it.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            // super.draw here is EditText's draw, not this class's override, so it does not loop
            // back into drawToCallback.
            super.draw(it)
        }
    }

    override fun performLongClick(): Boolean {
        return if (longClickEnabled) {
            super.performLongClick()
        } else {
            true
        }
    }

    override fun setVisibility(visibility: Int) {
        if (embedded) {
            // An embedded editor ignores the requested visibility and stays VISIBLE.
            super.setVisibility(View.VISIBLE)
        } else {
            super.setVisibility(visibility)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Unfocused embedded editors refuse normal dispatch, so their touches come only through
        // onEmbeddedTouchEvent.
        if (embedded && !hasFocus()) {
            return false
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Returns whether the editor takes the gesture. For example, with a slop of 8, a down at
     * (100,100) and a move to (100,85), deltaY is -15. Vertical movement dominates, so pendingTap
     * becomes canScrollVertically(1), and a true result forwards the move and returns true.
     */
    fun onEmbeddedTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        FLog.d(TAG, "onEmbeddedTouchEvent $action")
        if (hasFocus()) {
            forwardTouch(event)
            return true
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
            pendingTap = null
            longClickEnabled = true
            forwardTouch(event)
            // The down is forwarded but not claimed, so the host still receives the gesture.
            return false
        }
        if (action == MotionEvent.ACTION_UP) {
            // An undecided gesture counts as a tap, so the up is forwarded and claimed. A decided
            // gesture returns its decision and does not forward the up.
            return pendingTap.also {
                if (it == null) {
                    forwardTouch(event)
                }
            } ?: true
        }
        // Other actions, such as a cancel, are neither forwarded nor claimed.
        if (action != MotionEvent.ACTION_MOVE) {
            return false
        }
        val nDownX = downX
        val nDownY = downY

        if (nDownX != null && nDownY != null) {
            val setTap: (Boolean) -> Unit = {
                if (pendingTap == null) {
                    pendingTap = it
                }
                longClickEnabled = false
            }

            val deltaX = event.x - nDownX
            val deltaY = event.y - nDownY
            if (abs(deltaX) > abs(deltaY)) {
                // A rightward drag asks whether the content can scroll back toward its start (-1).
                if (deltaX > touchSlop) {
                    setTap(canScrollHorizontally(-1))
                } else if (deltaX < -touchSlop) {
                    setTap(canScrollHorizontally(1))
                }
            } else {
                if (deltaY > touchSlop) {
                    setTap(canScrollVertically(-1))
                } else if (deltaY < -touchSlop) {
                    setTap(canScrollVertically(1))
                }
            }
        }

        // Moves are forwarded only after the gesture has been decided for the editor.
        return (pendingTap == true).also {
            if (it) {
                forwardTouch(event)
            }
        }
    }

    private fun forwardTouch(event: MotionEvent) {
        context.runOnUiThread {
            onTouchEvent(event)
        }
    }

    private var _embedded = false

    private var embedded: Boolean
        get() = _embedded
        set(value) {
            // Setting false leaves alpha unchanged.
            if (value) {
                alpha = 0F
            }
            _embedded = value
        }


    fun isPreShow(): Boolean {
        return state == EditState.PRE_SHOW
    }

    fun isShow(): Boolean {
        return state == EditState.SHOW
    }

    fun markPreShow() {
        this.state = EditState.PRE_SHOW
    }

    fun markShow() {
        this.state = EditState.SHOW
    }

    fun markComplete() {
        this.state = EditState.COMPLETE
    }

    fun setCallback(callback: CanvasDrawCallback?) {
        FLog.d(TAG, "setCallback $callback")
        // Cleared on detach, after which drawToCallback returns without drawing.
        this.callback = callback
    }

    interface CanvasDrawCallback {
        fun drawOn(op: (Canvas?) -> Unit)
    }

    private fun resetScrollIfEmpty() {
        // Only an empty editor that is scrolled gets its scroll reset after a short delay
        if (length() > 0) {
            return
        }

        if (scrollY == 0) {
            return
        }

        // The posted block sets scrollY to 0 without checking the length again.
        postDelayed({
            setScrollY(0)
        }, 200L)
    }

    /**
     * Makes the selection handles and the cursor of an embedded editor invisible.
     */
    private fun hideSelectionHandles() {
        if (!embedded) {
            return
        }
        // The handle and cursor drawable getters exist only from API 29, so on earlier versions
        // nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textSelectHandle?.alpha = 0
            textSelectHandleLeft?.alpha = 0
            textSelectHandleRight?.alpha = 0
            textCursorDrawable?.alpha = 0
        }
    }

    private fun showSelectionHandles() {
        if (!embedded) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textSelectHandle?.alpha = 255
            textSelectHandleLeft?.alpha = 255
            textSelectHandleRight?.alpha = 255
            textCursorDrawable?.alpha = 255
        }
    }

    /**
     * True once the public constructor has been given an id other than -1.
     */
    fun hasInputId() = inputId != -1L
}
