/*
 * A FrameLayout overlay holding the draggable "vConsole" button and, once created, a full-size
 * console web view beneath it. ViewDragHelper drags only the button. The clamp callbacks let it
 * overshoot the sides by edgeMargin and keep it within the stored inset limits, and
 * onViewPositionChanged turns the dropped position into bottom-gravity margins so later layout
 * passes keep it there. VConsoleManager supplies insets through setInsets and orientation changes
 * through updateButtonPosition. An animated setInsets also reveals the button unless the web view
 * is showing.
 */
package com.syvonix.lib.applet.page.view.vconsole

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.customview.widget.ViewDragHelper

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.page.view.webview.FinWebView
import com.syvonix.lib.applet.page.view.webview.PageWebViewClient
import com.syvonix.lib.applet.utils.getOuterParent

import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
internal class VConsoleView(private val host: Host) : FrameLayout(host.activity) {

    /**
     * Differs from FinWebView only by its tag; it always passes false as the third FinWebView
     * argument.
     */
    class VConsoleWebView(context: Context, finAppConfig: FinAppConfig, disableTbs: Boolean?) :
        FinWebView(context, finAppConfig, false, disableTbs) {

        override fun tag(): String {
            return "VConsoleWebView"
        }

    }

    /**
     * Starts INVISIBLE; only an animated setInsets makes it visible, and only while the web view
     * is not showing.
     */
    val vConsoleBtn = TextView(context).apply {
        visibility = View.INVISIBLE
        setBackgroundResource(R.drawable.fin_applet_btn_console)
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
        setTextColor(Color.WHITE)
        text = "vConsole"
    }

    /**
     * Minimum distance kept between the button and the view's bottom edge; VConsoleManager sets it
     * to 0 for components.
     */
    internal var vConsoleBtnMarginBottom = context.dp2pixels(15)
    var vConsoleWebView: FinWebView? = null

    /**
     * How far the button may be dragged past the view's edges.
     */
    private val edgeMargin = context.dp2pixels(10.5f)
    private var bottomInset = 0
    private var topInset = 0

    private val dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        // Example: width 1080, button width 318 and edgeMargin 31 limit left to the range
        // -31..793.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            return max(
                -edgeMargin,
                min(left, width - child.width + edgeMargin)
            )
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // Example: height 2000, button height 144, topInset 0 and vConsoleBtnMarginBottom 45
            // cap top at 2000-144-45=1811. The lower bound is bottomInset minus edgeMargin.
            return max(
                -edgeMargin + bottomInset,
                min(top, height - child.height - max(topInset - edgeMargin, vConsoleBtnMarginBottom))
            )
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int
        ) {
            // Copies the live position into the margins and drops END from the gravity, so the
            // next layout keeps the dragged spot instead of snapping back.
            if (changedView == vConsoleBtn) {
                (vConsoleBtn.layoutParams as LayoutParams).apply {
                    gravity = Gravity.BOTTOM
                    leftMargin = vConsoleBtn.left
                    bottomMargin = this@VConsoleView.height - vConsoleBtn.bottom
                }
            }
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Only the button can be dragged; the web view handles its own touches.
            return child == vConsoleBtn
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            // A positive range lets ViewDragHelper start a drag once touch slop is passed; the
            // real bounds come from the clamp callbacks.
            return 1
        }

        override fun getViewVerticalDragRange(child: View): Int {
            return 1
        }
    })

    init {
        addView(vConsoleBtn, LayoutParams(context.dp2pixels(106), context.dp2pixels(48)).apply {
            gravity = Gravity.END or Gravity.BOTTOM
            bottomMargin = vConsoleBtnMarginBottom
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // For components, stops the outer parents from intercepting the gesture once it starts on
        // this view.
        if (host.isComponent && ev?.action == MotionEvent.ACTION_DOWN) {
            val parent: ViewParent? = getOuterParent()
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        //跟随手势
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Passes every event to the helper but always returns false.
        return false
    }

    /**
     * 初始化控制台
     */
    fun createWebView(): FinWebView {
        // Called by VConsoleManager.show only while vConsoleWebView is null.
        vConsoleWebView = VConsoleWebView(context, host.finAppConfig, host.finAppInfo.isDisableTbs)
        vConsoleWebView?.run {
            // Kept hidden until VConsoleManager's notifyShown. Index 0 places it beneath the
            // button so the button stays on top.
            visibility = View.GONE
            innerView.setBackgroundColor(Color.TRANSPARENT)
            setWebViewClient(PageWebViewClient(host, null))
            this@VConsoleView.addView(this, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        return vConsoleWebView!!
    }

    /**
     * Re-anchors the button to the bottom end, discarding any dragged left position, with a bottom
     * margin of at least vConsoleBtnMarginBottom.
     */
    fun updateButtonPosition() {
        (vConsoleBtn.layoutParams as LayoutParams).apply {
            gravity = GravityCompat.END or Gravity.BOTTOM
            bottomMargin = max(topInset - edgeMargin, vConsoleBtnMarginBottom)
            vConsoleBtn.layoutParams = this
        }
    }

    fun setInsets(bottomInset: Int, topInset: Int, animate: Boolean) {
        this.bottomInset = bottomInset
        this.topInset = topInset
        // Without animate, only the values are stored and the button is left untouched.
        if (animate) {
            post {
                // Height 0 means the view has not been measured yet, so the adjustment is skipped.
                if (height == 0) {
                    return@post
                }

                (vConsoleBtn.layoutParams as LayoutParams).apply {
                    // Example: height 2000, bottomInset 200, button height 144 and edgeMargin 31
                    // give a limit of 1687. A bottomMargin of 1800 becomes max(1687,
                    // vConsoleBtnMarginBottom).
                    if (this@VConsoleView.height - bottomInset - vConsoleBtn.height + edgeMargin < bottomMargin) {
                        bottomMargin = max(
                            this@VConsoleView.height - bottomInset - vConsoleBtn.height + edgeMargin,
                            vConsoleBtnMarginBottom
                        )
                        vConsoleBtn.layoutParams = this
                    }

                    // If the button's current bottom edge lies beyond that limit minus topInset,
                    // the margin resets to the same floor that updateButtonPosition uses.
                    if (vConsoleBtn.bottom > this@VConsoleView.height - bottomInset - vConsoleBtn.height + edgeMargin - topInset) {
                        bottomMargin = max((this@VConsoleView.topInset - edgeMargin), vConsoleBtnMarginBottom)
                        vConsoleBtn.layoutParams = this
                    }

                    // While the console web view is visible the button stays hidden, matching what
                    // show set.
                    if (vConsoleWebView?.visibility == View.VISIBLE) {
                        return@post
                    }

                    vConsoleBtn.visibility = View.VISIBLE
                }
            }
        }
    }
}
