package com.syvonix.lib.applet.modules.ext

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorInt
import com.syvonix.lib.applet.client.FinAppConfig

/**
 * Activity helpers called as ActivityUtils.x; the status bar ones hand on to the window functions
 * of ActivityUtils.kt and WindowKt.kt.
 */
object ActivityUtils {

    @JvmStatic
    fun isFinishingOrDestroyed(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed

    @JvmStatic
    fun isDestroyed(activity: Activity?): Boolean = activity == null || activity.isDestroyed

    @JvmStatic
    fun isActivityFinishing(activity: Activity?): Boolean = activity == null || activity.isFinishing

    @JvmStatic
    fun isFullScreen(activity: Activity?): Boolean =
        activity != null && (activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 ||
            activity?.isFullScreenOn == true

    /** Set-up every applet screen needs before its super.onCreate(). */
    @JvmStatic
    fun beforeCreate(activity: Activity) {
        activity.enableDisplayCutout()
    }

    @JvmStatic
    fun enableDisplayCutout(activity: Activity) {
        activity.enableDisplayCutout()
    }

    @JvmStatic
    fun showStatusBar(activity: Activity) {
        activity.showStatusBar()
    }

    @JvmStatic
    fun hideStatusBar(activity: Activity) {
        activity.hideStatusBar()
    }

    @JvmStatic
    fun setTransparentStatusBar(activity: Activity) {
        activity.setStatusBarTransparent(null, null)
    }

    /** Status bar with [textColor] text on [backgroundColor] (transparent when null). */
    @JvmStatic
    fun setStatusBarStyle(activity: Activity, @ColorInt textColor: Int, @ColorInt backgroundColor: Int?, hideCloseButton: Boolean) {
        activity.setStatusBarTransparent(backgroundColor, textColor)
    }

    /** As setStatusBarStyle, but full screen in landscape when the UI config hides the bar there. */
    @JvmStatic
    fun setStatusBarStyleWithConfig(
        activity: Activity,
        uiConfig: FinAppConfig.UIConfig?,
        @ColorInt textColor: Int,
        @ColorInt backgroundColor: Int?
    ) {
        activity.window?.updateStatusBar(activity, uiConfig, textColor, backgroundColor)
    }

    @JvmStatic
    fun applyStatusBarStyle(
        activity: Activity,
        uiConfig: FinAppConfig.UIConfig?,
        @ColorInt textColor: Int?,
        @ColorInt backgroundColor: Int?
    ) {
        activity.window?.updateStatusBar(activity, uiConfig, textColor, backgroundColor)
    }

    @JvmStatic
    fun setStatusBarColors(activity: Activity, @ColorInt textColor: Int, @ColorInt backgroundColor: Int?) {
        activity.setStatusBarTransparent(backgroundColor, textColor)
    }

    /** Hides the status bar while a full-screen player is up, shows it otherwise. */
    @JvmStatic
    fun updateStatusBar(activity: Activity, isFullscreen: Boolean) {
        if (isFullscreen) activity.hideStatusBar() else activity.showStatusBar()
    }

    /** Drops the soft keyboard before the task goes to the background. */
    @JvmStatic
    fun prepareMoveToBack(activity: Activity) {
        hideSoftInput(activity)
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        val view: View = activity.currentFocus ?: activity.window.decorView
        hideKeyboard(activity, view)
    }

    @JvmStatic
    fun hideKeyboard(context: Context) {
        (context as? Activity)?.let { hideSoftInput(it) }
    }

    private fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
