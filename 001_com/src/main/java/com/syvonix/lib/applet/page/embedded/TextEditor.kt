/*
 * Places a native edit text over a page's web view, drives its focus, system or custom keyboard
 * and page scrolling, and reports keyboard and value events to the page and service bridges as
 * JSON strings. show and showWithFocus apply ShowParams through applyShowParams and then focus the
 * editor. update applies only the non-null fields of parsed UpdateParams, and only when the
 * inputId matches. Focus changes go through handleFocusChange, which opens or closes the keyboard
 * and sends completion events. Keyboard height changes go through onKeyboardHeightChanged into
 * scrollToInput, which works out how far the page must move so the input stays above the keyboard
 * plus any accessory or confirm bar. setUp must run before the first show, because applyStyle
 * casts the layout params it installs.
 */
package com.syvonix.lib.applet.page.embedded

import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.page.embedded.CommitAwareEditText.CommitInputConnection
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.PlaceholderStyle
import com.syvonix.lib.applet.model.ShowParams
import com.syvonix.lib.applet.model.Style
import com.syvonix.lib.applet.model.UpdateParams
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.isVisible
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.keyboard.IDKeyboard
import com.syvonix.lib.applet.page.view.webview.PageWebView
import com.syvonix.lib.applet.utils.ColorUtil
import com.syvonix.lib.applet.utils.InputUtils
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

/**
 * Each instance owns one edit text bound to sessionId and type. Subclasses supply input mode,
 * alignment, confirm type, update parsing, the visible input height and release.
 */
abstract class TextEditor(
    val pageCore: PageCore,
    private val textEditorsLayout: EmbeddedPageLayout,
    private val type: TextEditorEditText.EditorType,
    private val sessionId: Long,
    private val customKeyboard: Boolean
) {
    companion object {
        private const val TAG = "TextEditor"

        // 清除/删除
        private const val KEYCODE_DEL = 67
    }

    /**
     * Read once at construction, while the getters below re-read pageCore on every access.
     */
    val activity: FragmentActivity = pageCore.activity

    private val innerView: View
        get() = pageWebView.innerView
    private val pageWebView: PageWebView
        get() = pageCore.pageWebView
    private val textEditorBridge: TextEditorBridge
        get() = pageCore.textEditorManager

    lateinit var mStyle: Style

    /**
     * When false, adjustPageScroll skips pushing the page up, but it still restores the page once
     * the keyboard has gone.
     */
    var adjustPosition = true

    /** 键盘高度 */
    var keyboardHeight = pageCore.keyboardHeightProvider.keyboardHeight

    val keyboard: IDKeyboard
        get() = pageCore.host.getIdKeyboard()

    /**
     * Created on first access with the text area theme. setUp adds it to textEditorsLayout.
     */
    internal val editText: TextEditorEditText by lazy {
        val themedActivity = ContextThemeWrapper(activity, R.style.FinAppletTextAreaStyle)
        TextEditorEditText(
            themedActivity,
            pageCore,
            sessionId,
            type,
            customKeyboard
        )
    }

    val gSon: Gson by lazy { Gson() }

    /**
     * Main-thread handler that runs the delayed scrollToInput calls from
     * adjustTextEditorPositionDelayed.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val textEditorWatcher: TextEditorWatcher by lazy {
        TextEditorWatcher(this)
    }

    /** 编辑框状态 */
    val properties: TextAreaProperties by lazy { TextAreaProperties() }

    /**
     * Hides the custom keyboard if it is the one in use, otherwise the system input method. If the
     * height already reads 0, a zero-height reposition is queued after 20 ms so adjustPageScroll
     * takes its restore branch.
     */
    private fun closeKeyboard() {
        if (editText.isCustomKeyboardShown()) {
            keyboard.hide()
        } else {
            InputUtils.closeInputMethod(activity, editText)
        }
        if (currentKeyboardHeight() == 0) {
            adjustTextEditorPositionDelayed(0, 20)
        }
    }

    /**
     * Runs only while the editor is shown or pre-shown, and markComplete leaves that state, so a
     * second blur sends nothing. It reports height 0 with the cursor and value, then the complete
     * event, then hides the confirm bar and the accessory.
     */
    private fun onKeyboardComplete() {
        if (!editText.isShow() && !editText.isPreShow()) {
            return
        }
        editText.markComplete()
        val inputId = editText.inputId
        val selectionStart = editText.selectionStart
        val value = StringUtils2.orEmpty(editText.text?.toString())
        sendKeyboardHeightChange(inputId, 0, selectionStart, value)
        onKeyboardEvent("custom_event_onKeyboardComplete", inputId, 0, selectionStart, value)
        pageCore.textAreaConfirmBarManager.hideBar()

        pageCore.hideKeyboardAccessory(editText.inputId)
    }

    /**
     * Set on each key down. sendKeyboardValue reads it to add keyCode 8 and then resets it to -1,
     * so a delete is reported once.
     */
    private var lastKeyCode = -1

    /**
     * True from setUp until the first focusEditor call, which then posts its focus request with a
     * 300 ms delay.
     */
    private var isSetUp = false

    /**
     * With the custom keyboard in use it is shown. Otherwise it is hidden and the system input
     * method is opened on the edit text.
     */
    private fun updateKeyboardFocus() {
        if (editText.isCustomKeyboardShown()) {
            keyboard.show()
        } else {
            keyboard.hide()
            InputUtils.showInputMethod(editText)
        }
    }

    /**
     * Adds the edit text at full size; applyStyle later sets its real margins and size. Listeners
     * attached here cover focus, text changes, delete keys and commits.
     */
    open fun setUp() {
        textEditorsLayout.addView(editText, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        editText.isVerticalScrollBarEnabled = false
        editText.setPadding(0, 0, 0, 0)
        editText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus -> handleFocusChange(hasFocus) }
        editText.addTextChangedListener(textEditorWatcher)

        // Returns false so the edit text still handles the key. Deleting with empty text or with
        // the cursor at 0 changes no text, so the value is pushed here with isDelKey true.
        editText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                lastKeyCode = keyCode
                if (lastKeyCode == KEYCODE_DEL) {
                    editText.text.apply { if (isEmpty() || editText.selectionStart == 0) sendKeyboardValue(toString(), true) }
                }
            }
            false
        }
        // A maxLength of 0 or less means no limit, so nothing is sent. With maxLength 5 and text
        // "hello" already at length 5, a further commit sends the current value with isDelKey
        // false.
        editText.addCommitListener(object : CommitInputConnection.OnCommitListener {
            override fun onCommit(text: CharSequence?, cursorPosition: Int) {
                val maxLength = editText.maxLength
                if (maxLength <= 0) {
                    return
                }
                editText.text?.apply {
                    if (length >= maxLength) {
                        sendKeyboardValue(toString(), false)
                    }
                }
            }
        })
        isSetUp = true
    }

    /**
     * ADJUST_NOTHING stops the window from resizing for the keyboard; this class moves the page
     * itself through adjustPageScroll.
     */
    private fun prepareWindow() {
        pageCore.prepareTextEditor()
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        if (ActivityUtils.isFullScreen(activity)) {
            ActivityUtils.updateStatusBar(activity, isFullscreen = PlayerWindowManager.isInFullscreenMode())
        }
    }

    /**
     * Sends inputId, value and cursor to the current page only, unlike sendKeyboardValue, which
     * also goes to the service.
     */
    fun confirm() {
        val jsonObject = JSONObject()
        try {
            val value =
                editText.text.toString()
            jsonObject.put("inputId", editText.inputId)
            jsonObject.put("value", value)
            jsonObject.put("cursor", editText.selectionStart)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val payLoad = jsonObject.toString()
        sendToCurrentPage("custom_event_onKeyboardConfirm", payLoad)
    }

    /**
     * Always calls focusEditor, so the editor becomes visible and focused even when focus is
     * false; focus only decides whether the selection range or just the cursor is restored.
     */
    fun show(showParams: ShowParams) {
        applyShowParams(showParams)
        focusEditor(showParams.focus)
    }

    /**
     * Unlike show, focus false leaves the editor unfocused and its visibility unchanged here.
     */
    fun showWithFocus(showParams: ShowParams) {
        applyShowParams(showParams)
        if (showParams.focus) {
            focusEditor(true)
        }
    }

    /**
     * maxLength is set before setText, so the default value is set under the new limit. The
     * selection properties are stored afterwards and used by the next focusEditor.
     */
    open fun applyShowParams(showParams: ShowParams) {
        prepareWindow()

        // The disabled flag goes straight into applyEnabled, where true turns the editor off.
        applyEnabled(showParams.disabled)

        adjustPosition = showParams.adjustPosition

        editText.typeface = Typeface.SANS_SERIF
        applyInputMode(showParams)
        setConfirmType(showParams.confirmType)
        applyStyle(showParams.style)
        editText.maxLength = showParams.maxLength
        applyPlaceholder(showParams.placeholder, showParams.placeholderStyle)
        editText.setText(showParams.defaultValue)

        properties.apply {
            confirmHold = showParams.confirmHold
            holdKeyboard = showParams.holdKeyboard
            cursor = showParams.cursor ?: -1
            selectionStart = showParams.selectionStart ?: -1
            selectionEnd = showParams.selectionEnd ?: -1
            data = showParams.data
        }
    }

    fun setScrollEnabled(enabled: Boolean) {
        editText.isVerticalScrollBarEnabled = enabled
    }

    /**
     * 应用样式：颜色、对齐、字号、位置、尺寸及最大高度
     */
    private fun applyStyle(newStyle: Style) {
        // The layout is only requested when a margin, size or max height actually changed.
        // offsetTop takes priority over top, so a style with top 100 and offsetTop 40 places the
        // editor at 40 dp.
        mStyle = newStyle
        applyTextColor(mStyle.color)
        editText.background = null
        setTextAlign(mStyle.textAlign)
        editText.textSize = mStyle.fontSize
        var changed = false
        var maxHeightChanged = false
        // Holds only after setUp has added the edit text to the FrameLayout-based layout.
        val lp = editText.layoutParams as FrameLayout.LayoutParams
        val leftPx = DimensionUtils.dipFloatToPx(activity, mStyle.left)
        if (lp.leftMargin != leftPx) {
            lp.leftMargin = leftPx
            changed = true
        }
        val topPx = DimensionUtils.dipFloatToPx(activity, mStyle.offsetTop ?: mStyle.top)
        if (lp.topMargin != topPx) {
            lp.topMargin = topPx
            changed = true
        }
        val widthPx = DimensionUtils.dipFloatToPx(activity, mStyle.width)
        if (lp.width != widthPx) {
            lp.width = widthPx
            changed = true
        }
        val heightPx = DimensionUtils.dipFloatToPx(activity, mStyle.height)
        if (lp.height != heightPx) {
            lp.height = heightPx
            changed = true
        }
        // A null or non-positive maxHeight leaves the previous max height in place.
        val maxHeight = mStyle.maxHeight
        if (maxHeight != null && maxHeight > 0f) {
            val maxHeightPx = DimensionUtils.dipFloatToPx(activity, maxHeight)
            if (editText.maxHeight != maxHeightPx) {
                editText.maxHeight = maxHeightPx
                maxHeightChanged = true
                changed = true
            }
        }
        if (changed) {
            // setMaxHeight 已触发重新布局
            if (!maxHeightChanged) {
                editText.requestLayout()
            }
            // A focused editor that moved or resized is placed above the keyboard again at the
            // current height.
            if (editText.hasFocus()) {
                adjustTextEditorPositionDelayed(currentKeyboardHeight(), 20)
            }
        }
    }

    /**
     * The argument means disabled: true turns off enabling, clicks and long clicks, and false
     * turns them back on.
     */
    private fun applyEnabled(enabled: Boolean) {
        editText.isEnabled = !enabled
        editText.isClickable = !enabled
        editText.isLongClickable = !enabled
    }

    abstract fun applyInputMode(showParams: ShowParams)

    /**
     * 获取编辑框实际显示区域高度
     */
    abstract fun inputHeight(): Int

    /**
     * 键盘高度加上附件栏或确认栏的高度
     */
    private fun withAccessoryHeight(height: Int): Int {
        // Returns 0 when there is no keyboard. The accessory height in dp is used first, then the
        // confirm bar's height if there is one, otherwise the height is returned unchanged.
        // Example: 300 px keyboard and a 44 dp accessory at density 3 gives 300 + 132 = 432.
        return if (height > 0) {
            var accessoryHeight =
                pageCore.activity.dp2pixels(pageCore.keyboardAccessoryManager.getKeyboardAccessoryHeight())
            if (accessoryHeight <= 0) {
                accessoryHeight = if (hasConfirmBar()) {
                    pageCore.activity.dp2pixels(pageCore.textAreaConfirmBarManager.getBarHeight())
                } else {
                    return height
                }
            }
            height + accessoryHeight
        } else {
            0
        }
    }

    /**
     * pageCore only gets the hold flag while this editor has focus; otherwise it is just stored
     * for the next focus.
     */
    private fun setHoldKeyboardState(holdKeyboard: Boolean) {
        properties.holdKeyboard = holdKeyboard
        if (editText.hasFocus()) {
            pageCore.setHoldKeyboard(holdKeyboard)
        }
    }

    /**
     * 调整页面滚动，适配键盘高度，以及向上或向下移动
     */
    private fun scrollToInput(height: Int) {
        // extraHeight is the accessory or confirm bar height. inputTop is measured from the web
        // view's top, and the result is passed to adjustPageScroll as a push distance and a
        // translation cap.
        fun scroll(extraHeight: Int) {
            val rootViewHeight = pageCore.host.getRootLayout().height

            val location = IntArray(2)
            pageWebView.getLocationOnScreen(location)
            val pageWebViewLocationYOnScreen = location[1]

            val inputBoxHeight = inputHeight()

            // With offsetTop, the inner view's scroll is subtracted, giving three cases: the input
            // is above the visible area, inside the space down to the root bottom, or below it.
            // The last case scrolls the content and pins the input to the bottom.
            val inputTop =
                mStyle.offsetTop?.let { offsetTop ->
                    val scrollY = innerView.scrollY
                    val top = DimensionUtils.dipFloatToPx(activity, offsetTop) - scrollY
                    val spaceToChk = (rootViewHeight - pageWebViewLocationYOnScreen)
                    val spaceToTop = top + inputBoxHeight
                    // The whole input is above the view. If scrollY is too small to cover the gap,
                    // the content scrolls back to 0 and the top moves down by scrollY.
                    if (spaceToTop < 0) {
                        // 输入框在 WebView 可见区域上方，把 WebView 的内容往下拉
                        val contentHeightToScroll = -spaceToTop + spaceToChk
                        if (scrollY < contentHeightToScroll) {
                            innerView.scrollBy(0, -scrollY)
                            top + scrollY
                        } else {
                            innerView.scrollBy(0, -contentHeightToScroll)
                            spaceToChk - inputBoxHeight // 贴着底部
                        }
                    } else if (top <= spaceToChk) {
                        if (spaceToTop > spaceToChk) {
                            FLog.d(
                                TAG,
                                "inputBottomToPageWebViewTop > pageWebViewTopToRootViewBottom"
                            )
                        } else {
                            FLog.d(
                                TAG,
                                "inputBottomToPageWebViewTop <= pageWebViewTopToRootViewBottom"
                            )
                        }
                        top
                    } else {
                        innerView.scrollBy(0, spaceToTop - spaceToChk)
                        spaceToChk - inputBoxHeight // 贴着底部
                    }
                } ?: DimensionUtils.dipFloatToPx(activity, mStyle.top)
            val webviewInnerViewHeight =
                innerView.height
            // marginBottom is clamped to the room below the input inside the inner view and is
            // never negative. Inner height 1000, inputTop 800 and box 100 leave 100; 30 dp at
            // density 3 gives 90, so 90 is used.
            val cursorSpacing = DimensionUtils.dipFloatToPx(activity, mStyle.marginBottom).toFloat()
            val cursorSpacingToKeyboardArea =
                max(
                    0f,
                    min(
                        (webviewInnerViewHeight - inputTop - inputBoxHeight).toFloat(),
                        cursorSpacing
                    )
                )

            val keyboardExtensionHeight = extraHeight
            val keyboardAreaHeight =
                height +
                        keyboardExtensionHeight + cursorSpacingToKeyboardArea

            val inputTopToRootViewTop = (inputTop + pageWebViewLocationYOnScreen).toFloat()
            val inputBottomToRootViewBottom =
                rootViewHeight - inputTopToRootViewTop - inputBoxHeight
            // Example: root 2000, web view at y 100, inputTop 1500 and box 100 leave 300 below the
            // input. A keyboard of 800 plus spacing 90 gives 890, so the push is 590.
            val pushUpDistance =
                max(keyboardAreaHeight - inputBottomToRootViewBottom, 0f)
            val pageWebViewBottomToRootViewBottom =
                rootViewHeight - pageWebViewLocationYOnScreen - webviewInnerViewHeight
            // The part of the keyboard and extension that overlaps the web view itself. A web view
            // of 1800 at y 100 in a root of 2000 leaves 100 below it, so an 800 keyboard gives
            // 700.
            val maxTranslationY =
                max(height + keyboardExtensionHeight - pageWebViewBottomToRootViewBottom, 0)
                    .toFloat()

            adjustPageScroll(pushUpDistance, maxTranslationY)

            FLog.d(
                TAG, "pageWebViewLocationYOnScreen: " + pageWebViewLocationYOnScreen +
                        "\npagWebViewTopToRootViewTop: " + pageWebViewLocationYOnScreen +
                        "\npageWebViewBottomToRootViewBottom: " + pageWebViewBottomToRootViewBottom +
                        "\npageWebViewInnerViewHeight: " + webviewInnerViewHeight +
                        "\ninputTopToPageWebViewTop: " + inputTop +
                        "\ninputTopToRootViewTop: " + inputTopToRootViewTop +
                        "\ninputContentHeight: " + inputBoxHeight +
                        "\ninputBottomToRootViewBottom: " + inputBottomToRootViewBottom +
                        "\ncursorSpacing: " + cursorSpacing +
                        "\ncursorSpacingToKeyboardArea: " + cursorSpacingToKeyboardArea +
                        "\nheight: " + height +
                        "\nkeyboardExtensionHeight: " + keyboardExtensionHeight +
                        "\nkeyboardAreaHeight: " + keyboardAreaHeight +
                        "\nmaxTranslationY: " + maxTranslationY +
                        "\npushUpDistance: " + pushUpDistance
            )
        }

        // The extension is the visible accessory, else the confirm bar if one exists, else 0. A
        // height of 0 skips the measurement and asks for a restore.
        if (height > 0) {
            val accessoryView = pageCore.getKeyboardAccessory(editText.inputId)
            if (accessoryView != null && accessoryView.isVisible()) {
                scroll(accessoryView.height)
            } else {
                if (hasConfirmBar()) {
                    scroll(pageCore.textAreaConfirmBar.height)
                } else {
                    scroll(0)
                }
            }
        } else {
            adjustPageScroll(0f, 0f)
        }
    }

    abstract fun setTextAlign(textAlign: String?)

    /**
     * 设置字体颜色
     *
     * @param color
     */
    private fun applyTextColor(color: String) {
        editText.setTextColor(parseTextColor(color))
    }

    /**
     * isReady() is checked first: while the edit text is off its page, focus changes are ignored.
     */
    private fun handleFocusChange(hasFocus: Boolean) {
        val inputId = editText.inputId
        if (!editText.isReady()) {
            FLog.d(TAG, "onFocusChange $inputId, false, $hasFocus")
            return
        }
        FLog.d(TAG, "onFocusChange $inputId, true, $hasFocus")
        // The editor is registered with the bridge and marked pre-show before any show event, so
        // onKeyboardShow and onKeyboardComplete see the right state.
        if (hasFocus) {
            textEditorBridge.setCurrentTextEditor(this)
            editText.markPreShow()
            textEditorWatcher.enableEvents()

            if (editText.isCustomKeyboardShown()) {
                keyboard.setEditText(editText)
            }
            // Re-applied now that focus is held, so pageCore receives the stored hold flag.
            setHoldKeyboardState(properties.holdKeyboard)
            updateKeyboardFocus()

            val keyboardHeight =
                currentKeyboardHeight()
            // If a keyboard is already up, for example when focus moves between editors, the show
            // is reported and the position adjusted right away instead of waiting for a height
            // change.
            if (keyboardHeight > 0) {
                onKeyboardShow(keyboardHeight)
                adjustTextEditorPositionDelayed(keyboardHeight, 20)
            }
        } else {
            // A held keyboard stays open on blur, but completion is still reported and the editor
            // hidden.
            if (!properties.holdKeyboard) {
                closeKeyboard()
            }

            onKeyboardComplete()
            textEditorWatcher.disableEvents()

            editText.visibility = View.GONE
        }
    }

    /**
     * Negative values and values past the text length fall back to the end of the text. With
     * length 5: start 2 and end -1 select 2 to 5, start -1 uses the cursor rule, and cursor 9
     * becomes 5. When start is out of range, a valid end alone sets a caret.
     */
    private fun restoreSelection(isSetSelection: Boolean) {
        val cursor = properties.cursor
        val selectionStart = properties.selectionStart
        val selectionEnd = properties.selectionEnd
        val textLength = editText.length()

        fun restoreCursor() {
            when {
                cursor < -1 -> editText.setSelection(textLength)
                cursor < 0 -> editText.setSelection(textLength)
                cursor > textLength -> editText.setSelection(textLength)
                else -> editText.setSelection(cursor)
            }
        }
        if (isSetSelection) {
            when {
                selectionStart < -1 -> {
                    when {
                        selectionEnd < -1 -> editText.setSelection(textLength)
                        selectionEnd < 0 -> editText.setSelection(textLength)
                        selectionEnd > textLength -> editText.setSelection(textLength)
                        else -> editText.setSelection(selectionEnd)
                    }
                }
                selectionStart < 0 -> restoreCursor()
                selectionStart > textLength -> {
                    when {
                        selectionEnd < -1 -> editText.setSelection(textLength)
                        selectionEnd < 0 -> editText.setSelection(textLength)
                        selectionEnd > textLength -> editText.setSelection(textLength)
                        else -> editText.setSelection(selectionEnd)
                    }
                }
                else -> {
                    when {
                        selectionEnd < -1 -> editText.setSelection(selectionStart, textLength)
                        selectionEnd < 0 -> editText.setSelection(selectionStart, textLength)
                        selectionEnd > textLength -> editText.setSelection(
                            selectionStart,
                            textLength
                        )
                        else -> editText.setSelection(selectionStart, selectionEnd)
                    }
                }
            }
        } else {
            restoreCursor()
        }
    }

    /**
     * On Android 10 and later, with the device in dark mode and dark mode enabled in the host
     * config, black such as #000000 or #FF000000 is shown as white. Other colors pass through
     * unchanged.
     */
    @ColorInt
    private fun parseTextColor(color: String): Int {
        var param = color
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val isDarkMode = ThemeModeUtil.getCurrentThemeMode(activity) == "dark"
            val supportDarkTheme =
                pageCore.host.appConfig.darkMode
            val regex = Regex("^#\\w{0,2}0{6}$")
            if (isDarkMode && supportDarkTheme && regex.matches(param)) {
                param = "#FFFFFF"
            }
            ColorUtil.parseColor(param)
        } else {
            ColorUtil.parseColor(param)
        }
    }

    /**
     * Reported once per show cycle, guarded by isShow. The pixel height plus any accessory is
     * converted to dp before sending; 432 px at density 3 gives 144.
     */
    private fun onKeyboardShow(keyboardHeight: Int) {
        if (editText.isShow()) {
            return
        }
        editText.markShow()
        val inputId = editText.inputId
        val cursor = editText.selectionStart
        val value = StringUtils2.orEmpty(editText.text?.toString())
        pageCore.onKeyboardHeightChanged(inputId, keyboardHeight, hasConfirmBar())
        val height = withAccessoryHeight(keyboardHeight)
        val heightRpx = DimensionUtils.pxToDip(activity, height).toInt()
        sendKeyboardHeightChange(inputId, heightRpx, cursor, value)
        onKeyboardEvent("custom_event_onKeyboardShow", inputId, heightRpx)
    }

    /**
     * For the custom keyboard the height counts only while its view is visible. Otherwise the
     * provider's current system keyboard height is used.
     */
    fun currentKeyboardHeight(): Int {
        return if (editText.isCustomKeyboardShown()) {
            if (keyboard.visibility == View.VISIBLE) keyboard.getKeyboardHeight() else 0
        } else {
            pageCore.keyboardHeightProvider.keyboardHeight
        }
    }

    /**
     * An equal value is skipped. Events are disabled around the replacement so the watcher does
     * not report this programmatic change.
     */
    private fun updateInputValue(value: String) {
        if (editText.text?.toString() == value) {
            FLog.d(TAG, "updateInputValue equals")
            return
        }
        textEditorWatcher.disableEvents()
        editText.text.clear()
        editText.append(value)
        textEditorWatcher.enableEvents()
    }

    /**
     * 显示编辑框并获取焦点
     *
     * @param isSetSelection
     */
    private fun focusEditor(isSetSelection: Boolean) {
        editText.visibility = View.VISIBLE
        if (isSetUp) {
            editText.postDelayed({
                editText.requestFocus()
                restoreSelection(isSetSelection)
            }, 300)
            isSetUp = false
        } else {
            restoreSelection(isSetSelection)
            editText.requestFocus()
        }
    }

    /**
     * Returns null when parsing fails or the inputId belongs to another editor. prepareWindow runs
     * before that inputId check.
     */
    open fun update(
        json: String?,
        extra: String?
    ): UpdateParams? {
        FLog.d(TAG, "update $json, $extra")
        val params = parseUpdateParams(json) ?: return null

        prepareWindow()

        val inputId = params.inputId
        if (editText.inputId != inputId) {
            return null
        }

        params.adjustPosition?.let {
            adjustPosition = it
        }
        val placeholder = params.placeholder
        val placeholderStyle = params.placeholderStyle
        // A style without text restyles the stored placeholder only if the style differs. New text
        // keeps the stored style unless a new one is given. The same text with a different
        // non-null style is reapplied.
        if (placeholder != null || placeholderStyle != null) {
            if (placeholder == null) {
                if (placeholderStyle != properties.placeholderStyle) {
                    properties.placeholder?.let { applyPlaceholder(it, placeholderStyle) }
                }
            } else {
                if (placeholder == properties.placeholder) {
                    if (placeholderStyle != null && placeholderStyle != properties.placeholderStyle) {
                        applyPlaceholder(placeholder, placeholderStyle)
                    }
                } else {
                    applyPlaceholder(placeholder, placeholderStyle ?: properties.placeholderStyle)
                }
            }
        }
        params.holdKeyboard?.let {
            setHoldKeyboardState(it)
        }
        params.confirmHold?.let {
            properties.confirmHold = it
        }
        params.confirmType?.let {
            setConfirmType(it)
        }
        params.style?.let {
            applyStyle(it)
        }
        params.value?.let {
            updateInputValue(it)
        }
        // Cursor and selection are only stored here. They take effect through restoreSelection
        // when focus true in this same update, or a later focus, calls focusEditor.
        params.cursor?.let {
            properties.cursor = it.toInt()
        }
        params.selectionStart?.let {
            properties.selectionStart = it.toInt()
        }
        params.selectionEnd?.let {
            properties.selectionEnd = it.toInt()
        }
        params.data?.let {
            properties.data = it
        }
        params.maxLength?.let {
            editText.maxLength = it.toInt()
        }
        params.disabled?.let {
            applyEnabled(it)
        }
        // Clearing focus leads to handleFocusChange(false), which closes the keyboard unless it is
        // held, sends completion and hides the editor.
        params.focus?.let {
            if (it) {
                focusEditor(true)
            } else {
                editText.clearFocus()
            }
        }
        return params
    }

    abstract fun parseUpdateParams(json: String?): UpdateParams?

    abstract fun setConfirmType(confirmType: String?)

    abstract fun hasConfirmBar(): Boolean

    abstract fun release()

    /** The screen turned: the editor is placed above the keyboard again once the new layout has settled. */
    fun onOrientationChanged(orientation: Int) = adjustTextEditorPositionDelayed(currentKeyboardHeight(), 200)

    /** After each text change (TextEditorWatcher): a text area reports a change of its line count. */
    open fun checkLineCountChange() {}

    /**
     * The text and style are stored for update's comparisons. The size span treats fontSize as dp,
     * bold is applied only for "bold", and the hint color changes only when a style is given.
     */
    private fun applyPlaceholder(
        placeholder: String,
        placeholderStyle: PlaceholderStyle?
    ) {
        properties.placeholder = placeholder
        properties.placeholderStyle = placeholderStyle
        val text = if (placeholderStyle != null) {
            editText.setHintTextColor(parseTextColor(placeholderStyle.color))
            SpannableString(placeholder).apply {
                if (placeholderStyle.fontWeight == "bold") {
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        // 加粗
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                setSpan(
                    AbsoluteSizeSpan(placeholderStyle.fontSize.toInt(), true),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            placeholder
        }
        editText.hint = text
    }

    /**
     * 键盘高度变化时调用（包括高度变化为0的情况）
     */
    fun onKeyboardHeightChanged(height: Int) {
        val inputId = editText.inputId
        val released = editText.isReady()
        val hasFocus = editText.hasFocus()
        FLog.d(TAG, "onKeyboardHeightChanged $inputId, $released, $hasFocus, $height")
        if (!released) {
            return
        }

        if (height > 0) {
            if (!hasFocus) {
                return
            }
            keyboardHeight = height
            onKeyboardShow(height)
        } else {
            keyboardHeight = 0
            if (hasFocus) {
                // A hidden custom keyboard with focus still held means the keyboard was closed, so
                // focus is dropped at once.
                if (editText.isCustomKeyboardShown()) {
                    if (keyboard.visibility != View.VISIBLE) {
                        editText.clearFocus()
                    }
                } else {
                    // 延迟检查键盘是否仍处于收起状态
                    editText.postDelayed(
                        {
                            // A drop to 0 that is followed within 200 ms by a new height keeps the
                            // focus.
                            if (keyboardHeight == 0) {
                                editText.clearFocus()
                            }
                        },
                        200
                    )
                }
            }
        }
        // Reached for zero heights and for focused positive heights, so the page follows the
        // keyboard either way.
        adjustTextEditorPositionDelayed(height, 20)
    }

    /**
     * A delay below 1, including the default -1, scrolls synchronously; otherwise the call is
     * posted on the main handler.
     */
    fun adjustTextEditorPositionDelayed(height: Int, delay: Long = -1) {
        if (delay < 1) {
            scrollToInput(height)
        } else {
            handler.postDelayed(
                {
                   scrollToInput(height)
                },
                delay
            )
        }
    }

    /**
     * 调整页面滚动
     *
     * @param y 向上滚动需要的距离
     * @param maxTranslation 最大已滚动距离
     */
    private fun adjustPageScroll(y: Float, maxTranslation: Float) {
        if (y > 0) {
            if (!adjustPosition) {
                return
            }
            // The translation covers up to maxTranslation and the rest is scrolled, capped by the
            // content left below the view. A push of 590 with a cap of 500 scrolls 90 if that much
            // content remains.
            if (y - maxTranslation > 0) {
                val maxScrollNeeded =
                    min(
                        (y - maxTranslation),
                        pageWebView.contentHeight * pageWebView.scale -
                                innerView.height - innerView.scrollY
                    )
                    .toInt() // 最大可滚动距离

                textEditorBridge.adjustLayout(-maxTranslation, maxScrollNeeded)
            } else {
                // The whole push fits within the translation, so no scroll is requested.
                textEditorBridge.adjustLayout(-y, null)
            }
        } else {
            // A restore is skipped while any keyboard is still up. Otherwise the translation is
            // reset and the bridge's scroll is undone.
            if (currentKeyboardHeight() > 0) {
                return
            }
            textEditorBridge.adjustLayout(0f, -textEditorBridge.scrollY)
        }
    }

    /**
     * 键盘高度发生变化通知
     */
    private fun sendKeyboardHeightChange(
        inputId: Long,
        height: Int,
        cursor: Int,
        value: String?
    ) {
        // Sent to the page under the height change event name, together with the cursor and value.
        onKeyboardEvent("custom_event_onkeyboardheightchange", inputId, height, cursor, value)
    }

    /**
     * inputId、keyboardHeight、cousor, value
     */
    private fun onKeyboardEvent(
        name: String,
        inputId: Long,
        keyboardHeight: Int,
        cursor: Int? = null,
        value: String? = null
    ) {
        // putOpt skips null entries, so show events carry only inputId and height.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("inputId", inputId)
            jsonObject.put("height", keyboardHeight)
            jsonObject.putOpt("cursor", cursor)
            jsonObject.putOpt("value", value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val params = jsonObject.toString()
        FLog.d(TAG, "$name : $params")
        sendToCurrentPage(name, params)
    }

    /**
     * Action 2 hands off to the bridge. Any other action resets the page with height 0, sends the
     * current value, and after 200 ms places the editor again at the current keyboard height.
     */
    fun onConfirmAction(action: Int) {
        when (action) {
            2 -> textEditorBridge.onKeyboardConfirm()
            else -> {
                scrollToInput(0)
                sendKeyboardValue(StringUtils2.orEmpty(editText.text?.toString()), false)
                pageCore.postDelayed(
                    {
                        adjustTextEditorPositionDelayed(currentKeyboardHeight(), 20)
                    },
                    200
                )
            }
        }
    }

    /**
     * inputId, value, cursor, data
     */
    fun sendKeyboardValue(value: String, isDelKey: Boolean) {
        // The same payload goes to the service and then to the page. keyCode 8 is added for an
        // explicit delete or when the last key down was delete.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("inputId", editText.inputId)
            jsonObject.put("value", value)
            jsonObject.put("cursor", editText.selectionStart)
            jsonObject.put("isTongceng", false)
            //添加额外数据
            jsonObject.put("data", properties.data)
            // 8 对应键盘上的删除键
            if (isDelKey) {
                jsonObject.put("keyCode", 8)
            } else if (lastKeyCode == KEYCODE_DEL) {
                jsonObject.put("keyCode", 8)
            }
            lastKeyCode = -1
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val params = jsonObject.toString()
        sendToService("custom_event_setKeyboardValue", params, null)
        sendToCurrentPage("custom_event_setKeyboardValue", params)
    }

    fun sendToCurrentPage(event: String?, data: String?) {
        FLog.d(TAG, "sendToCurrentPage $event, $data")
        pageCore.sendToPageBridge(event, data)
    }

    /**
     * The web view's viewId tells the service bridge which page the event came from.
     */
    fun sendToService(event: String?, data: String?, callback: ValueCallback<String>?) {
        pageCore.host.sendToServiceJSBridge(
            event,
            data,
            pageWebView.viewId,
            callback
        )
    }

    /**
     * Implemented by subclasses, which set the edit text's input type; holdKeyboard and
     * keyboardType default to null.
     */
    abstract fun setInputType(
        editText: TextEditorEditText,
        holdKeyboard: Boolean? = null,
        keyboardType: String? = null
    )
}
