/*
 * Android Context helpers for the applet runtime: resource strings, UI-thread toasts, night-mode,
 * RTL and orientation checks, device-type classification, dp and status-bar pixel sizes, display
 * metrics and receiver registration. Most functions read the Context's current Resources
 * configuration on every call. The exception is the device type: it is read once from
 * UiModeManager and cached in a file-level variable that isCar, isTelevision, isTablet and isPhone
 * share.
 */
@file:JvmName("ContextKt")

package com.syvonix.lib.applet.modules.ext

import android.annotation.SuppressLint
import android.app.Activity
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.annotation.StringRes

import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.ThemeModeUtil

/**
 * Resolves through an Activity when it can: the receiver if it is one, else
 * FinAppEnv.appletActivity, else the receiver. A missing id or bad format arguments is logged and
 * yields an empty string instead of throwing.
 */
fun Context.getLocalResString(@StringRes resId: Int, vararg formatArgs: Any?): String {
    return try {
        val context = if (this is Activity) {
            this
        } else {
            FinAppEnv.appletActivity ?: this
        }
        context.getString(resId, *formatArgs)
    } catch (e: Exception) {
        FLog.d("getLocalResString", "getLocalResString exception, ${e.message}")
        ""
    }
}

fun Context.longToastOnUiThread(@StringRes resId: Int) {
    runOnUiThread {
        ToastUtil.showLongToast(this, resId)
    }
}

fun Context.longToastOnUiThread(message: CharSequence) {
    runOnUiThread {
        ToastUtil.showLongToast(this, message)
    }
}

fun Context.toastOnUiThread(@StringRes resId: Int) {
    runOnUiThread {
        ToastUtil.showToast(this, resId)
    }
}

fun Context.toastOnUiThread(message: CharSequence) {
    runOnUiThread {
        ToastUtil.showToast(this, message)
    }
}

/**
 * Runs creator with this context, then writes back a copy of the configuration taken beforehand,
 * so changes creator makes to the shared Resources configuration do not outlive the call.
 */
fun <T> Context.createWithConfigurationRestore(
    creator: (Context) -> T
): T {
    val resources = resources
    val prevConfiguration = resources.configuration
    // The copy is required because resources.configuration is the live object creator may mutate,
    // and restoring the bare reference would write back the changed values.
    val config = Configuration(prevConfiguration)
    val result = creator.invoke(this)
    this.resources.updateConfiguration(config, null)

    return result
}

fun Configuration.getConfigNightModeName(): String {
    return ThemeModeUtil.getNightModeString(this.uiMode)
}

fun Context.getConfigNightModeName(): String {
    return "ctx(${this.hashCode()})-${this.resources.configuration.getConfigNightModeName()}"
}

@SuppressLint("UnspecifiedRegisterReceiverFlag")
fun Context.registerReceiverCompat(
    receiver: BroadcastReceiver,
    filter: IntentFilter,
    broadcastPermission: String?,
    scheduler: Handler?
): Intent? {
    // From API 33 the exported flag is passed explicitly, and RECEIVER_EXPORTED lets broadcasts
    // from other apps reach the receiver; older versions register without a flag.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_EXPORTED)
    } else {
        registerReceiver(receiver, filter, broadcastPermission, scheduler)
    }
}

fun Context.isRtlMode(): Boolean {
    return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}

@SuppressLint("DiscouragedApi")
fun Context.getNavBarInteractionMode(): Int {
    // Looks up a framework integer by name; if the resource does not exist the id is 0 and 0 is
    // returned.
    val resourceId: Int = this.resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
    if (resourceId > 0) {
        return this.resources.getInteger(resourceId)
    }
    return 0
}

/**
 * Prefers the app's value rescaled to system density. Example: app density 2.0, system density 3.0
 * and app value 48 px give 48*3/2 = 72, rounded half away from zero. The 20 dp floor is 60 px, so
 * 72 is returned. If neither value reaches the floor, 25 dp is used, 75 px here. Without the
 * framework resource the result is 0.
 */
@SuppressLint("DiscouragedApi", "InternalInsetResource")
fun Context.getStatusBarHeightInPixel(): Int {
    val resourceId: Int = this.resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        // 分别从当前资源和系统资源中获取状态栏高度
        var res: Int = this.resources.getDimensionPixelSize(resourceId)
        var minRes: Int = Resources.getSystem().getDimensionPixelSize(resourceId)
        val density: Float = this.resources.displayMetrics.density
        val systemDensity: Float = Resources.getSystem().displayMetrics.density
        // 当前密度与系统密度不同时，按系统密度换算res
        if (density != systemDensity) {
            val scaled: Float = res * systemDensity / density
            res = (if (scaled >= 0) scaled + 0.5f else scaled - 0.5f).toInt()
        }
        // 不小于20dp时采用换算后的res
        val minHeight: Float = 20 * systemDensity
        if (res >= minHeight) {
            minRes = res
        }
        // 默认设置成25dp
        return if (minRes < minHeight) (systemDensity * 25 + 0.5f).toInt() else minRes
    }
    return 0
}

/**
 * The infix and binds tighter than >=, so the size bits are masked before they are compared with
 * the large layout size.
 */
@SuppressLint("ObsoleteSdkInt")
private fun isTablet(context: Context, deviceType: Int): Boolean {
    return deviceType == Configuration.UI_MODE_TYPE_NORMAL &&
        context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >=
        Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun Context.isHideLandscapeStatusBar(uiConfig: FinAppConfig.UIConfig?): Boolean {
    // 当页面方向为横屏时
    // && 当UIConfig为null时 或 hideLandscapeStatusBar为true
    return screenOrientation() == Configuration.ORIENTATION_LANDSCAPE &&
        (uiConfig == null || uiConfig.isHideLandscapeStatusBar)
}

/**
 * A FinAppHomeActivity reports the orientation from its app configuration, not from resources;
 * other contexts use the resource configuration and fall back to portrait.
 */
fun Context.screenOrientation(): Int {
    return when {
        this is FinAppHomeActivity -> this.appConfig.screenOrientation
        this.resources?.configuration != null -> this.resources.configuration.orientation
        else -> Configuration.ORIENTATION_PORTRAIT
    }
}

/**
 * Filled by the first getDeviceType call and never refreshed, so later mode-type changes are not
 * seen for the rest of the process.
 */
private var deviceTypeInternal: Int? = null

fun getDeviceType(context: Context): Int {
    if (deviceTypeInternal == null) {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE).cast<UiModeManager>()
        deviceTypeInternal = uiModeManager.currentModeType
    }
    return deviceTypeInternal!!
}

private fun isCar(deviceType: Int): Boolean {
    return deviceType == Configuration.UI_MODE_TYPE_CAR
}

private fun isTelevision(deviceType: Int): Boolean {
    return deviceType == Configuration.UI_MODE_TYPE_TELEVISION
}

fun Context.isCar(): Boolean {
    return isCar(getDeviceType(this@isCar))
}

fun Context.isTelevision(): Boolean {
    return isTelevision(getDeviceType(this@isTelevision))
}

fun Context.isTablet(): Boolean {
    return getDeviceType(this@isTablet).let { isTablet(this@isTablet, it) }
}

fun Context.isPhone(): Boolean {
    return getDeviceType(this@isPhone).let {
        !isCar(it) && !isTelevision(it) && !isTablet(this@isPhone, it)
    }
}

fun Context.dp2pixelsF(dp: Number): Float {
    return dp.toFloat() * resources.displayMetrics.density
}

/**
 * Truncates toward zero: 1.5 dp at density 2.75 is 4.125 px, which returns 4.
 */
fun Context.dp2pixels(dp: Number): Int {
    return dp2pixelsF(dp).toInt()
}

fun Context.isNightMode(): Boolean {
    return resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

fun Context.isDayMode(): Boolean {
    return !isNightMode()
}

/**
 * getRealMetrics reports the full display size including system bars, not only the area left to
 * this window.
 */
fun Context.windowHeight(): Int {
    val outMetrics = DisplayMetrics()
    val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    wm.defaultDisplay.getRealMetrics(outMetrics)
    return outMetrics.heightPixels
}

fun Context.windowWidth(): Int {
    val outMetrics = DisplayMetrics()
    val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    wm.defaultDisplay.getRealMetrics(outMetrics)
    return outMetrics.widthPixels
}

/** The width of the host's window, in pixels (the menu button's landscape position). */
fun getWindowWidth(host: Host): Int = host.activity.windowWidth()

/** The width of the host's content layout, in pixels. */
fun getContentWidth(host: Host): Int = host.getContentLayout().width

fun Context.overridePendingTransition(enterAnim: Int, exitAnim: Int) {
    if (this is Activity) {
        this.overridePendingTransition(enterAnim, exitAnim)
    }
}

fun Context.getDensity(): Float {
    return resources.displayMetrics.density
}

/**
 * Checks only the manifest's requested permissions, not whether they are granted; a null list
 * counts as not declared.
 */
fun Context.isPermissionDeclared(permission: String): Boolean {
    val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
    return packageInfo.requestedPermissions?.contains(permission) ?: false
}
