/*
 * Wraps a TextAreaConfirmBar inside a given FrameLayout and shows or hides the bar by switching
 * that container's visibility. On construction it routes the bar's confirm action to the page's
 * text editor manager and adds the bar bottom-aligned, full width, to the container. The bar's
 * bottom inset comes from the page's tab bar height, which counts only for an AppPage whose tab
 * bar is not at the top.
 */
package com.syvonix.lib.applet.page.embedded

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.apppage.PageCore

internal class TextAreaConfirmBarHolder(pageCore: PageCore, textAreaConfirmBarLayout: FrameLayout) :
    KeyboardConfirmBar {

    private val container = textAreaConfirmBarLayout

    private val contextDelegate = lazy {
        container.context
    }

    private val context by contextDelegate

    private val confirmBarDelegate = lazy {
        TextAreaConfirmBar(context)
    }

    private val confirmBarView by confirmBarDelegate

    init {
        confirmBarView.callback = object : TextAreaConfirmBar.ConfirmBarCallback {
            override fun onConfirm() {
                pageCore.textEditorManager.onKeyboardConfirm()
            }

            override fun getBarHeight() = pageCore.page.let { page ->
                (if (page is AppPage) {
                    page.realTabBarHeight
                } else {
                    0
                }).takeIf {
                    // A top tab bar or a non-positive height gives 0; for example, a 56px bottom
                    // tab bar gives 56.
                    it > 0 && !page.appConfig.isTopTabBar
                } ?: 0
            }
        }
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.BOTTOM
        textAreaConfirmBarLayout.addView(confirmBarView, lp)
    }

    override fun getVisibleHeight() = if (container.visibility == View.VISIBLE) {
        confirmBarView.height
    } else {
        0
    }

    override fun getBarHeight(): Int {
        val height = getVisibleHeight()
        if (height > 0) {
            return height
        }
        // A hidden or not-yet-measured bar reports 0 from getVisibleHeight, so a 49dp estimate is
        // used instead.
        return DimensionUtils.dipToPx(context, 49)
    }

    override fun showBar(bottomOffset: Int) {
        container.visibility = View.VISIBLE
        confirmBarView.setBottomOffset(bottomOffset)
    }

    override fun hideBar() {
        container.visibility = View.GONE
        confirmBarView.onHide()
    }

    override fun getConfirmBar() = confirmBarView
}
