/*
 * Pads the activity's root layout so the content fits a 16:9 area when the screen shape along the
 * current rotation does not suit the requested orientation. register colors the content view's
 * background. Orientation and size changes each defer applyPadding until the next global layout.
 * Home activities are padded on the host's root layout, and others on android.R.id.content. Float
 * mode skips both the background and the padding.
 */
package com.syvonix.lib.applet.layout

import android.content.res.Configuration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.PageManager
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.ext.ScreenKt

open class ResizableLayout(activity: BaseActivity) : ActivityObserver(activity) {

    /**
     * Long side over short side, measured along the rotation. At or above this value the screen is
     * used edge to edge on the relevant axis.
     */
    private val ratioThreshold = 1.5f
    /**
     * The padding formulas shrink the other dimension to this shape.
     */
    private val targetRatio = 16f / 9f
    /**
     * Used only for home activities. Any value other than "auto" or "landscape" falls into the
     * else branches, which pad like a portrait lock.
     */
    private var orientation = "auto"

    fun setOrientation(newOrientation: String) {
        orientation = newOrientation
    }

    override fun register() {
        super.register()
        if (isFloatMode2()) {
            return
        }
        // Colors the area that the padding later exposes around the page.
        activity.findViewById<ViewGroup>(android.R.id.content)!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.fin_color_adaptive_resizeable_bg_auto))
    }

    fun applyPadding() {
        val screenWidth = ScreenKt.appScreenWidth(activity)
        val screenHeight = ScreenKt.appScreenHeight(activity)

        // Aspect ratio measured along the current rotation
        val ratio = if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // For example, 1920x1080 in landscape gives 1.78, which is not below the threshold.
            screenWidth.toFloat() / screenHeight.toFloat()
        } else {
            screenHeight.toFloat() / screenWidth.toFloat()
        }
        // For example, 1200x1600 gives 1600/1.778 = 900, and (1200 - 900) / 2 = 150 pixels on each
        // side.
        val horizontalPadding = ((screenWidth - screenHeight / targetRatio) / 2).toInt()
        val verticalPadding = ((screenHeight - screenWidth / targetRatio) / 2).toInt()
        // Other activities take the orientation from PageManager.requestedOrientation.
        val currentOrientation = if (activity is FinAppHomeActivity) orientation else PageManager.requestedOrientation

        // Side padding is used in three cases: in "auto" only in portrait with a ratio below 1.5,
        // never for "landscape", and for other values in landscape or in a squat portrait. So a
        // portrait-locked page is pillarboxed on a landscape screen.
        val width = when (currentOrientation) {
            "auto" -> {
                if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    0
                } else {
                    if (ratio >= ratioThreshold) {
                        0
                    } else {
                        horizontalPadding
                    }
                }
            }
            "landscape" -> 0
            else -> {
                if (getOrientation() == Configuration.ORIENTATION_PORTRAIT && ratio >= ratioThreshold) {
                    0
                } else {
                    horizontalPadding
                }
            }
        }
        // Top and bottom padding is used in three cases: in "auto" only in landscape with a ratio
        // below 1.5, for "landscape" unless the screen is a wide landscape, and never for other
        // values. For example, 1600x1200 in landscape gives a ratio of 1.33, so (1200 - 900) / 2 =
        // 150.
        val height = when (currentOrientation) {
            "auto" -> {
                if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    if (ratio >= ratioThreshold) {
                        0
                    } else {
                        verticalPadding
                    }
                } else {
                    0
                }
            }
            "landscape" -> {
                if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE && ratio >= ratioThreshold) {
                    0
                } else {
                    verticalPadding
                }
            }
            else -> 0
        }

        when (val activity = activity) {
            is FinAppHomeActivity -> {
                val page = activity.getAppHost().getRootLayout()
                // Padding is set only when it changed, because setPadding requests another layout.
                if (page.paddingLeft != width
                    || page.paddingRight != width
                    || page.paddingTop != height
                    || page.paddingBottom != height
                ) {
                    page.setPadding(
                        width,
                        height,
                        width,
                        height
                    )
                }
            }
            else -> {
                val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
                if (content.paddingLeft != width
                    || content.paddingRight != width
                    || content.paddingTop != height
                    || content.paddingBottom != height
                ) {
                    content.setPadding(
                        width,
                        height,
                        width,
                        height
                    )
                }
            }
        }
    }

    override fun onCreate() {
        // The first pass takes the same deferred path, so padding is computed after the first
        // layout completes.
        onOrientationChanged(getOrientation())
    }

    override fun onOrientationChanged(newOrientation: Int) {
        if (isFloatMode2()) {
            return
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Waiting for the global layout lets the screen size and views reflect the new
        // configuration. The listener removes itself, so it runs once per event.
        content.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                applyPadding()
            }

        })
    }

    override fun onSizeChanged(width: Int, height: Int) {
        if (isFloatMode2()) {
            return
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // Uses the same one-shot deferral as orientation changes, and each size change adds its
        // own listener.
        content.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                content.viewTreeObserver.removeOnGlobalLayoutListener(this)
                applyPadding()
            }

        })
    }

}
