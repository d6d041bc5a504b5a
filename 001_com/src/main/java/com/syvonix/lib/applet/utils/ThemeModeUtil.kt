/*
 * Decides whether applet screens show light or dark mode and tells the applet when the system
 * theme changes. checkSystemThemeModeChange compares the current system mode with the one saved in
 * shared preferences, sends onThemeUpdate over the service JS bridge when they differ, and then
 * saves the current mode. configActivityDarkMode turns the UI config's themeStyle into an
 * AppCompat local night mode. In follow-host mode the home activity records the host's night mode
 * per app id, and later activities of that applet read it, so the home activity has to be
 * configured first. isNeedSetDarkMode picks the bottom sheet style and the light or dark branch of
 * the theme JSON.
 */
package com.syvonix.lib.applet.utils

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig.UIConfig
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.modules.about.AboutAppletActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeLocationSettingActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeManageActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeSettingActivity
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.feedback.FeedBackBaseActivity as FeedbackActivity
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinAppletTypeInfoActivity
import com.syvonix.lib.applet.modules.webview.WebViewActivity
import com.syvonix.lib.applet.service.ServiceView as AppService
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * 主题模式工具方法
 */
object ThemeModeUtil {

    const val DARK = "dark"
    const val LIGHT = "light"
    private const val TAG = "ThemeModeUtil"
    private const val KEY_THEME_MODE = "theme_mode"
    private const val EVENT_NOTIFY_THEME_CHANGE = "onThemeUpdate"
    private const val KEY_JSON_THEME = "__theme__"

    /**
     * Maps an app id to the host night mode, and only FinAppHomeActivity writes to it. It lives in
     * memory only, so entries last as long as the process.
     */
    private val hostNightModeMap = HashMap<String, Int>()

    @JvmStatic
    fun checkSystemThemeModeChange(
        context: Context,
        appService: AppService,
        appConfig: AppConfig
    ) {
        // When the applet has dark mode disabled, nothing is compared or stored.
        if (!appConfig.darkMode) {
            // 当前小程序不支持暗黑模式
            return
        }
        val theme = getCurrentThemeMode(context)
        val lastTheme = getStoredThemeMode(context)
        // An empty stored value means no mode has been saved yet, so the first check only stores
        // the mode and sends no event.
        if (lastTheme.isNotEmpty()) {
            if (lastTheme != theme) {
                // 主题变化
                // 通知小程序
                appService.sendToServiceJSBridge(
                    EVENT_NOTIFY_THEME_CHANGE,
                    JSONObject().apply {
                        put("theme", theme)
                    }.toString(),
                    0,
                    null
                )

            }

        }

        // Runs whether or not the theme changed, so the next call compares against this mode.
        storeThemeMode(context, theme)
    }

    @JvmStatic
    fun configActivityDarkMode(activity: BaseActivity, uiConfig: UIConfig?, homeAppId: String? = null) {
        // A null uiConfig yields 0, which means light.
        val themeMode = uiConfig.getThemeStyleMode()
        FLog.d(
            TAG,
            "activity:${activity.javaClass.simpleName} configActivityDarkMode:" +
                    "$themeMode uiConfig:${gSon.toJson(uiConfig)}"
        )
        // 0: 浅色, 1: 暗黑, 2: 跟随宿主
        when (themeMode) {
            0 -> {
                setLocalNightMode(activity, AppCompatDelegate.MODE_NIGHT_NO)
            }
            1 -> {
                setLocalNightMode(activity, AppCompatDelegate.MODE_NIGHT_YES)
            }
            2 -> {
                val hostAppNightMode = if (activity is FinAppHomeActivity) {
                    activity.intent.getIntExtra("hostAppNightMode", AppCompatDelegate.getDefaultNightMode()).also {
                        // homeAppId is required here, and a null value throws when the home
                        // activity runs in follow-host mode.
                        hostNightModeMap.put(homeAppId!!, it)
                    }
                } else {
                    // If the home activity never recorded a mode for this app id, the app-wide
                    // default night mode is used.
                    hostNightModeMap[activity.intent.getAppId()] ?: AppCompatDelegate.getDefaultNightMode()
                }
                setLocalNightMode(activity, hostAppNightMode)
            }
            else -> {}
        }
    }

    @JvmStatic
    fun getBottomSheetStyle(uiConfig: UIConfig?, context: Context): Int {
        return if (isNeedSetDarkMode(uiConfig, context)) {
            R.style.FinAppletTheme_BottomSheet_Dark
        } else {
            R.style.FinAppletTheme_BottomSheet
        }
    }


    @JvmStatic
    fun getCurrentThemeMode(context: Context): String {
        // Only the night bits of uiMode count, so UI_MODE_NIGHT_YES gives dark and both NO and
        // UNDEFINED give light.
        return if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
           DARK
        } else LIGHT
    }

    @JvmStatic
    fun getStoredThemeMode(context: Context): String {
        val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // Returns an empty string when nothing has been stored yet.
        return sp.getString(KEY_THEME_MODE, null) ?: ""
    }

    @JvmStatic
    fun getNightModeString(uiMode: Int): String {
        // Gives a readable label for the night bits of a uiMode, with anything else shown as
        // Unknown.
        return when (uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> "YES"
            Configuration.UI_MODE_NIGHT_NO -> "NO"
            Configuration.UI_MODE_NIGHT_UNDEFINED -> "UNDEFINED"
            else -> "Unknown"
        }
    }

    /**
     * 根据设备获取主题json
     * @param context
     * @param config 主题配置
     */
    @JvmStatic
    fun getThemeModeConfig(context: Context, config: JSONObject): JSONObject? {
        // Decides using the global config rather than a parameter, and returns null if there is no
        // uiConfig, no __theme__ object, or no entry for the chosen mode.
        val uiConfig = FinAppEnv.finAppConfig.uiConfig
        if (uiConfig != null) {
            val themeJson = config.optJSONObject(KEY_JSON_THEME)
            themeJson?.let { json ->
                return when(isNeedSetDarkMode(uiConfig, context)) {
                    true -> json.optJSONObject(DARK)
                    else -> json.optJSONObject(LIGHT)
                }
            }
        }
        return null
    }

    @Deprecated("使用 isNeedSetDarkMode 判断现在需要设置的主题模式或者isThemeStyleAuto判断是不是跟随系统。 之前的版本此方法false代表设置为浅色，现在false.是可以指定设置暗黑或者浅色")
    @JvmStatic
    fun isAutoAdapterDarkMode(uiConfig: UIConfig?): Boolean {
        return isThemeStyleAuto(uiConfig)
    }

    @JvmStatic
    fun isThemeStyleAuto(uiConfig: UIConfig?): Boolean {
        return uiConfig.getThemeStyleMode() == 2
    }

    /**
     * A null config counts as themeStyle 0, which is light.
     */
    internal fun UIConfig?.getThemeStyleMode(): Int {
        if (this == null) {
            return 0
        }
        return themeStyle
    }

    /**
     * 判断当前是否需要设置application夜间模式
     * @param uiConfig 主题/暗黑模式等ui配置
     * @param context
     */
    @JvmStatic
    fun isNeedSetDarkMode(uiConfig: UIConfig?, context: Context): Boolean {
        val themeStyleMode = uiConfig.getThemeStyleMode()
        // For example, themeStyle 2 with a dark system gives true and with a light system gives
        // false; 1 always gives true and 0 always gives false.
        val willDark = (themeStyleMode == 2 && getCurrentThemeMode(context) == DARK)
                || themeStyleMode == 1
        return willDark
    }

    private fun setLocalNightMode(activity: AppCompatActivity, localNightMode: Int) {
        val defaultNightMode = AppCompatDelegate.getDefaultNightMode()
        FLog.d(TAG, "setLocalNightMode: $localNightMode, defaultNightMode: $defaultNightMode")
        //配置与默认主题一致时不需要做处理，已经是默认的
        if (localNightMode != defaultNightMode) {
            activity.delegate.localNightMode = localNightMode
        }
    }

    private fun shouldConfig(activity: BaseActivity): Boolean {
        // Only these screens are themed through checkConfigActivityDarkMode, and every other
        // BaseActivity is skipped.
        return activity is AboutAppletActivity
                || activity is AppletScopeLocationSettingActivity
                || activity is AppletScopeManageActivity
                || activity is AppletScopeSettingActivity
                || activity is FeedbackActivity
                || activity is FinAppletTypeInfoActivity
                || activity is WebViewActivity
    }

    internal fun checkConfigActivityDarkMode(activity: BaseActivity, uiConfig: UIConfig?, homeAppId: String? = null) {
        if (shouldConfig(activity)) {
            configActivityDarkMode(activity, uiConfig, homeAppId)
        }
    }

    @JvmStatic
    fun storeThemeMode(context: Context, themeMode: String) {
        val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        // apply() saves asynchronously, so a read right after still sees the edit in memory even
        // before it reaches disk.
        sp.edit().apply {
            putString(KEY_THEME_MODE, themeMode)
            apply()
        }
    }

}
