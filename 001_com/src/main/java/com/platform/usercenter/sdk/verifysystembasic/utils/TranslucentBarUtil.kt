/*
 * Colors the status bar and switches its icon tint. generateTintBar sets the tint from a theme
 * integer resource, then sets the bar color from a color resource or to transparent.
 * toStatusbarLight sets the tint from the day/night state instead. Both routes go through
 * setStatusBarTextColor, which edits the decor view's system UI visibility bits.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorRes
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.Version

/**
 * 设置沉浸式状态栏的工具类
 */
object TranslucentBarUtil {
    /**
     * 设置状态栏的颜色
     *
     * @param activity  沉浸式窗口
     * @param colorRes  颜色Resource Id
     */
    @SuppressLint("ResourceType")
    fun generateTintBar(activity: Activity, @ColorRes colorRes: Int) {
        try {
            // When the Version.hasL_MR1 check fails, nothing is changed. Any exception, such as a
            // missing resource, is logged and swallowed.
            if (!Version.hasL_MR1()) return
            val window = activity.window
            generateTintStatusBar(activity, window)
            if (Version.hasL()) {
                // A resource id of 0 or less falls back to a transparent bar.
                if (colorRes > 0) {
                    window.statusBarColor = activity.resources.getColor(colorRes)
                } else {
                    window.statusBarColor = Color.TRANSPARENT
                }
            }
        } catch (e: Exception) {
            UCLogUtil.e(e)
        }
    }

    private fun generateTintStatusBar(activity: Activity, window: Window) {
        // A resource value of exactly 1 turns the tint on. Any other value turns it off.
        setStatusBarTextColor(window, activity.resources
                .getInteger(R.integer.verify_sys_theme_statusbar_icon_tint_boolean) == 1)
    }

    private fun setStatusBarTextColor(window: Window, tint: Boolean) {
        if (!Version.hasL_MR1()) return
        // Only the one tint flag is set with OR or cleared with AND of its inverse, so all other
        // visibility bits are kept.
        var oldVis = window.decorView.systemUiVisibility
        if (Version.hasL()) {
            // This flag lets the window paint its own status bar background, which statusBarColor
            // relies on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        if (Version.hasM()) {
            if (tint) {
                oldVis = oldVis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                oldVis = oldVis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        } else if (Version.hasKitKat()) {
            if (tint) {
                oldVis = oldVis or SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT
            } else {
                oldVis = oldVis and SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT.inv()
            }
        }
        window.decorView.systemUiVisibility = oldVis
    }

    /**
     * 根据深色/浅色模式设置状态栏文字颜色
     */
    fun toStatusbarLight(window: Window, context: Context?) {
        if (!Version.hasL_MR1()) return
        // The tint boolean comes straight from DayNightThemeUtils.getDarkLightStatus(context).
        setStatusBarTextColor(window, DayNightThemeUtils.getDarkLightStatus(context))
    }

    /**
     * The flag toggled on the pre-M branch in place of SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     */
    private const val SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00001000
}
