/*
 * Sets the status bar look through system UI visibility flags and window flags. updateStatusBar
 * picks the path: fullscreen immersive when the context is in landscape with the landscape status
 * bar hidden, otherwise a transparent status bar drawn under the content. Both paths clear the
 * translucent flags and then decide on dark icons, checking the front color first and then the
 * background color.
 */
package com.syvonix.lib.applet.modules.ext

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.ColorInt

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.utils.ColorUtil
import com.syvonix.lib.applet.utils.RomUtil
import com.syvonix.lib.applet.utils.StatusBarLightModeUtil

import kotlin.jvm.JvmOverloads

@JvmOverloads
fun Window.fullScreenOnBySystemUiFlags(
    @ColorInt frontColor: Int? = null,
    @ColorInt backgroundColor: Int? = null,
    hideNavigation: Boolean = false
) {
    val decorView = decorView
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    val baseUiFlags =
        if (hideNavigation) View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        else View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN

    // Dark icons need API 23+, and below N also ROM support. Then a dark front color, else a light
    // background, else the decor view's existing light flag decides.
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= Build.VERSION_CODES.M &&
        (sdkInt >= Build.VERSION_CODES.N ||
            !RomUtil.isLightStatusBarUnsupported() || StatusBarLightModeUtil.isLightModeSupported(this)) &&
        (frontColor?.let { !ColorUtil.isLightColor(it) }
            ?: backgroundColor?.let { ColorUtil.isLightColor(it) }
            ?: (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == (decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)))
    ) {
        // Assigning instead of OR-ing replaces any earlier visibility flags on the decor view.
        decorView.systemUiVisibility = baseUiFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        decorView.systemUiVisibility = baseUiFlags
    }
}

@JvmOverloads
fun Window.setStatusBarTransparent(
    @ColorInt frontColor: Int?,
    @ColorInt backgroundColor: Int?,
    drawSystemBarBackgrounds: Boolean = true
) {
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    val decorView = decorView

    val sdkInt = Build.VERSION.SDK_INT
    val transparentFlags =
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    // True when dark icons are wanted: the front color is dark, or, with no front color, the
    // background is light. With both null the icons stay light.
    val isDarkMode =
        frontColor?.let { !ColorUtil.isLightColor(it) }
            ?: backgroundColor?.let { ColorUtil.isLightColor(it) }
            ?: false

    if (drawSystemBarBackgrounds) {
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    // Below N on a ROM that cannot show dark icons, a black bar with default visibility keeps the
    // light icons readable.
    if (sdkInt < Build.VERSION_CODES.N && RomUtil.isLightStatusBarUnsupported() && !StatusBarLightModeUtil.isLightModeSupported(this)) {
        statusBarColor = Color.BLACK
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    } else if (isDarkMode) {
        // Before API 23 the light-status-bar flag does not exist, so a semi-transparent black
        // background is used instead of dark icons.
        if (sdkInt >= Build.VERSION_CODES.M) {
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility =
                transparentFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // 半透明黑色状态栏背景
            statusBarColor = 0x4D000000
            decorView.systemUiVisibility = transparentFlags
        }

    } else {
        statusBarColor = Color.TRANSPARENT
        decorView.systemUiVisibility = transparentFlags
    }
}

@JvmOverloads
fun Window.updateStatusBar(
    context: Context,
    uiConfig: FinAppConfig.UIConfig?,
    @ColorInt frontColor: Int?,
    @ColorInt backgroundColor: Int?,
    drawSystemBarBackgrounds: Boolean = true,
    hideNavigationIfFullscreen: Boolean = false
) {
    if (context.isHideLandscapeStatusBar(uiConfig)) {
        fullScreenOnBySystemUiFlags(frontColor, backgroundColor, hideNavigationIfFullscreen)
    } else {
        setStatusBarTransparent(frontColor, backgroundColor, drawSystemBarBackgrounds)
    }
}
