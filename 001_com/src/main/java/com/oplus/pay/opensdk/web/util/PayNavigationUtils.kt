/*
 * Adapts an activity's window to edge-to-edge drawing, but only on API 31 and later when the user
 * has gesture navigation turned on. Both scrollPage entry points check that condition through
 * isNeedAdapterNavigation and, only when it holds, run one fixed chain on the activity's window.
 * The chain lays content under the system bars and colors the navigation bar. It then optionally
 * pads an anchor view by the status bar height, turns off fitsSystemWindows on the given views,
 * and picks dark or light status bar text from the night mode. The object keeps no mutable state.
 */
package com.oplus.pay.opensdk.web.util

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager

import androidx.annotation.ChecksSdkIntAtLeast
import androidx.annotation.RequiresApi

import kotlin.jvm.JvmStatic

/**
 * Describes:当滑动页面顶部需要增加空白滑动条时，需要根据是否为全面屏手势来做对应处理
 *
 * 1.界面活动状态栏字体颜色根据深浅色区分
 * 2.页面fitsSystemWindows都需要主动设置成false
 */
object PayNavigationUtils {
    private const val NAVIGATION_MODE = "navigation_mode"
    private const val KEY_NAV_STATE = "hide_navigationbar_enable"
    private const val NAV_STATE_VIRTUAL_KEY = 0
    private const val NAV_STATE_SWIPE_UP_GESTURE = 2
    private const val NAV_STATE_SWIPE_SIDE_GESTURE = 3
    /**
     * Bit set or cleared in the decor view's system UI flags only on API 22, where
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is not available.
     */
    private val SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010

    //沉浸显示
    @JvmStatic
    fun immerseNavigation(context: Activity) {

        // Returns without any change when the activity has no window.
        val window = context.window ?: return
        //沉浸式效果
        window
            .decorView
            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)

        //os版本>= 29(android 10), 取消导航栏强制黑色背景，透明导航栏背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Without this the system may draw a contrast scrim behind the navigation bar, so the
            // color set by tintNavigationColor would not show as given.
            window.isNavigationBarContrastEnforced = false
        }
    }


    @JvmStatic
    fun isNeedAdapterNavigation(context: Context): Boolean {
        // Because hasS() is already true here, isGestureNavMode always takes its navigation_mode
        // branch, so the older key is never read on this path.
        return hasS() && isGestureNavMode(context)
    }

    /**
     * 这里需要做适配的情况
     * 1.显示导航条------需要把导航条背景设置透明
     * 2.滑动条增加空白条----需要设置随着状态情况改变增加状态栏的高度--这个动态因为android系统没有提供
     * 因此这里需要把状态栏先设置成隐藏状态，
     * 3.一些fitSystemView默认配置，也需要随着tyle来分别处理。
     */
    @JvmStatic
    fun scrollPageNeedStatusBarPadding(
        activity: Activity,
        navigationColor: Int = 0,
        anchorView: View,
        vararg fitSystemView: View
    ) {
        // Does nothing below API 31 or with button navigation, leaving the window and all passed
        // views untouched.
        if (isNeedAdapterNavigation(activity)) {
            //1.沉浸式显示手势
            immerseNavigation(activity)
            //2.染色导航条背景色
            tintNavigationColor(activity, navigationColor)
            //3.页面增加状态条高度
            addStatusBarHeightToPage(anchorView)
            //4.配置setFitsSystemWindows配置
            setFitsSystemWindowsFalse(fitSystemView)
            //5.适配深浅色
            setStatusTextColor(activity)
        }
    }

    /**
     * 与scrollPageNeedStatusBarPadding相同，但不增加状态栏高度
     */
    @JvmStatic
    fun scrollPageNoNeedPadding(
        activity: Activity,
        navigationColor: Int = 0,
        vararg fitSystemView: View
    ) {
        // Same gate and order as scrollPageNeedStatusBarPadding, minus the padding step.
        if (isNeedAdapterNavigation(activity)) {
            //1.沉浸式显示手势
            immerseNavigation(activity)
            //2.染色导航条背景色
            tintNavigationColor(activity, navigationColor)
            //3.配置setFitsSystemWindows配置
            setFitsSystemWindowsFalse(fitSystemView)
            //4.适配深浅色
            setStatusTextColor(activity)
        }
    }


    //统一设置setFitsSystemWindows为false， 由容器统一设置，确保设备适配是同一逻辑
    private fun setFitsSystemWindowsFalse(fitSystemView: Array<out View>) {
        // An empty vararg changes nothing.
        for (view in fitSystemView) {
            view.fitsSystemWindows = false
        }
    }

    //根据深浅色设置状态栏字体颜色
    private fun setStatusBarTextColor(window: Window, mode: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Starts from the current flags so only the light-text bit changes and the layout
            // flags set by immerseNavigation are kept.
            val flags = window.decorView.systemUiVisibility
            // Status bar appearance flags only take effect when the window draws the system bar
            // backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // mode true (light theme) sets the bit for dark text and false clears it; the API 23+
            // branch uses the platform flag, and API 22 uses the custom bit.
            val result = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    if (mode) {
                        flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    }
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 -> {
                    if (mode) {
                        flags or SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT
                    } else {
                        flags and SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT.inv()
                    }
                }
                else -> {
                    flags
                }
            }
            window.decorView.systemUiVisibility = result
        }
    }

    private fun setStatusTextColor(activity: Activity) {

        val window = activity.window
        // A light-mode result from getDarkLightStatus requests dark status bar text.
        setStatusBarTextColor(window, getDarkLightStatus(activity))
    }


    //首次应用窗口插入时给页面顶部增加状态栏高度的padding
    @RequiresApi(Build.VERSION_CODES.R)
    fun addStatusBarHeightToPage(view: View) {
        // Runs on the first insets dispatch only: it adds the status bar top inset to the existing
        // top padding and then removes itself, so later dispatches do not add it again. Left,
        // right and bottom padding become 0. Example: top padding 16 and an inset of 80 give 96.
        // The insets are returned unconsumed.
        view.setOnApplyWindowInsetsListener { v, insets ->
            val navigationBarHeight = insets.getInsets(WindowInsets.Type.statusBars()).top
            v.setPadding(0, v.paddingTop + navigationBarHeight, 0, 0)
            view.setOnApplyWindowInsetsListener(null)
            insets
        }
    }


    //获取当前深浅色
    //当前系统是否为浅色模式，否则为false
    fun getDarkLightStatus(context: Context?): Boolean {
        // Only UI_MODE_NIGHT_NO counts as light; night mode, an undefined mode or a null context
        // all give false.
        return context != null && context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_NO
    }

    fun isGestureNavMode(context: Context): Boolean {
        val resolver: ContentResolver = context.contentResolver
        // On API 31+, a missing setting defaults to BUTTON (0), which is not gesture mode. Before
        // that, the older key defaults to virtual keys (0), and either gesture value counts.
        return if (hasS()) {//[0,2]，value=2是全面屏
            Settings.Secure.getInt(resolver, NAVIGATION_MODE, BUTTON) == 2
        } else {
            //[0,1,2,3]，value=2或3是全面屏
            (Settings.Secure.getInt(resolver, KEY_NAV_STATE, NAV_STATE_VIRTUAL_KEY)
                    == NAV_STATE_SWIPE_UP_GESTURE
                    || Settings.Secure.getInt(resolver, KEY_NAV_STATE, NAV_STATE_VIRTUAL_KEY)
                    == NAV_STATE_SWIPE_SIDE_GESTURE)
        }
    }


    private const val FULLY_GESTURAL = 2

    //3button:0,2gesture:2
    private const val BUTTON = 0 // 3-button

    /**
     * Public and not gated by isNeedAdapterNavigation; it applies on API 22+ when a window exists.
     * The default color 0 used by the scrollPage callers is fully transparent.
     */
    fun tintNavigationColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            activity.window?.let { window ->
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.navigationBarColor = color
            }
        }
    }


    /**
     * Lets lint treat a true result as a check for API 31.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
    private fun hasS(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }
}
