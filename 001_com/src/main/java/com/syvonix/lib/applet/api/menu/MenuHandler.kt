/*
 * Computes the capsule menu button's rect in density-independent units for the script side. Both
 * rect methods read the button container's size and screen x, take the top of the enclosing
 * CapsuleView, then differ in which orientation uses the mirrored left and in when status bar
 * height is added to top. getMenuButtonBoundingClientRect bundles both rects under "horizontal"
 * and "vertical". Every value is truncated to Int after dividing by density.
 */
package com.syvonix.lib.applet.api.menu

import android.content.res.Configuration
import android.view.View
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.getContentWidth
import com.syvonix.lib.applet.modules.ext.getStatusBarHeightInPixel
import com.syvonix.lib.applet.modules.ext.getWindowWidth
import com.syvonix.lib.applet.modules.ext.isTablet
import com.syvonix.lib.applet.modules.ext.screenOrientation
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.CapsuleView
import org.json.JSONObject

/**
 * @description胶囊处理
 */
internal class MenuHandler(private val host: Host) {

    private val activity = host.activity
    private val resources by lazy { activity.resources }

    /**
     * 遍历找到胶囊
     */
    private fun findCapsuleView(view: View): View {
        // Walks up the parents recursively; the container must have a CapsuleView ancestor,
        // otherwise the cast throws once a parent is not a View.
        val parentView = view.parent
        return if (parentView is CapsuleView) {
            parentView
        } else findCapsuleView(parentView as View)
    }

    /**
     * 胶囊信息
     */
    fun getMenuButtonBoundingClientRect(buttonContainer: View): JSONObject {

        val screenOrientation = activity.screenOrientation()
        val json = JSONObject()
        // Exceptions from either rect computation, including findCapsuleView, are caught here,
        // leaving the object with only the keys already put.
        try {
            json.put("horizontal", getLandscapeBoundingClientRect(buttonContainer, screenOrientation))
            json.put("vertical", getPortraitBoundingClientRect(buttonContainer, screenOrientation))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        FLog.d(TAG, "getMenuButtonBoundingClientRect:$json")
        return json
    }

    /**
     * 竖屏胶囊信息
     */
    fun getPortraitBoundingClientRect(buttonContainer: View, screenOrientation: Int): JSONObject {
        val f = resources.displayMetrics.density
        val portrait = JSONObject()
        val width = buttonContainer.width
        val height = buttonContainer.height
        // Pixel sizes become density units by division and truncation, e.g. 264 px at density 3
        // gives 88.
        val rpxWidth = ((width).div(f)).toInt()
        val rpxHeight = (height.div(f)).toInt()
        val location = intArrayOf(0, 0)
        buttonContainer.getLocationOnScreen(location)
        val left = location[0]
        val top = findCapsuleView(buttonContainer).top  //此处拿到胶囊容器的顶点，而不是按钮容器的顶点

        // mL is the button's screen x measured from the content layout's left padding.
        val mL = left.minus(host.getContentLayout().paddingLeft)

        // In landscape the portrait left keeps the button's right gap but against the window
        // width: window 2400, content 2200, mL 1900, width 264 gives gap 36, left 2100 px, 700 at
        // density 3.
        val rpxLeft = if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((getWindowWidth(host).minus(getContentWidth(host).minus(mL + width)) - width).toFloat().div(f)).toInt()
        } else {
            (mL.toFloat().div(f)).toInt()
        }
        // Phones always add the status bar height; tablets skip it when the current page is
        // configured "landscape". Example: top 0, status bar 72 px, density 3 gives 24.
        val rpxTop = if (!activity.isTablet()) {
            (((top + activity.getStatusBarHeightInPixel()).div(f)).toInt())
        } else {
            if (host.getAppConfig().getPageOrientation(host.currentPage()?.pagePath) == "landscape") {
                (top.div(f)).toInt()
            } else {
                (((top + activity.getStatusBarHeightInPixel()).div(f)).toInt())
            }
        }
        // Right and bottom come from the truncated values, so right minus left equals width
        // exactly.
        val rpxRight = rpxLeft + rpxWidth
        val rpxBottom = rpxTop + rpxHeight
        try {
            portrait.put("width", rpxWidth).put("height", rpxHeight).put("left", rpxLeft)
                    .put("top", rpxTop).put("right", rpxRight).put("bottom", rpxBottom)

            FLog.d(TAG, "getMenuButtonBoundingClientRect(portrait):$portrait")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return portrait
    }

    /**
     * 横屏胶囊信息
     */
    fun getLandscapeBoundingClientRect(buttonContainer: View, screenOrientation: Int): JSONObject {
        val f = resources.displayMetrics.density
        val landscape = JSONObject()
        val width = buttonContainer.width
        val height = buttonContainer.height
        val rpxWidth = ((width).div(f)).toInt()
        val rpxHeight = (height.div(f)).toInt()
        val location = intArrayOf(0, 0)
        buttonContainer.getLocationOnScreen(location)
        val left = location[0]
        val top = findCapsuleView(buttonContainer).top //此处拿到胶囊容器的顶点，而不是按钮容器的顶点

        val mL = left.minus(host.getContentLayout().paddingLeft)

        // The mirror of the portrait rule: the plain offset is used in landscape, the right-gap
        // formula otherwise.
        val rpxLeft = if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            (mL.toFloat().div(f)).toInt()
        } else {
            ((getWindowWidth(host).minus(getContentWidth(host).minus(mL + width)) - width).toFloat().div(f)).toInt()
        }

        // Status bar height is left out whenever the landscape status bar is configured hidden, on
        // phones and tablets alike.
        val rpxTop = if (host.finAppConfig.uiConfig.isHideLandscapeStatusBar) {
            (top.div(f)).toInt()
        } else {
            (((top + activity.getStatusBarHeightInPixel()).div(f)).toInt())
        }
        val rpxRight = rpxLeft + rpxWidth
        val rpxBottom = rpxTop + rpxHeight

        try {
            landscape.put("width", rpxWidth).put("height", rpxHeight).put("left", rpxLeft)
                    .put("top", rpxTop).put("right", rpxRight).put("bottom", rpxBottom)

            FLog.d(TAG, "getMenuButtonBoundingClientRect(landscape):$landscape")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return landscape
    }

    companion object {
        private const val TAG = "MenuHandler"
    }

}
