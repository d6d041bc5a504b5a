package com.syvonix.lib.applet.config

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isDayMode
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.ColorUtil
import com.syvonix.lib.applet.utils.StorageUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * An applet's app configuration (its app.json as the service layer hands it over): the pages and
 * which one opens first, the window style of each page, the tab bar, and where the applet's files
 * are.
 *
 * Window settings of a page come from "page" -> path -> "window", falling back to the global
 * "window".
 */
class AppConfig(
    val appId: String,
    val finAppletStoreName: String,
    val frameworkVersion: String
) {

    /** Told once the configuration has been read. */
    interface OnInitializeCallback {
        fun onInitialize(config: AppConfig)
    }

    private var config = JSONObject()
    private val initializeCallbacks = ArrayList<OnInitializeCallback>()

    var isInitialized = false
        private set

    /** Whether the capsule shows a "back to home page" button on the first page. */
    var showBackToHomePage = false

    /**
     * The applet's business domains (host names) that the web socket's certificate check treats as configured.
     * Nothing in the tree hands them over (the store's domain lists are not read into the running applet), so it
     * stays null until a caller sets it, and every host gets the default check.
     */
    var domains: List<String>? = null

    /**
     * Reads the configuration text the service layer sent; callbacks waiting for it run once.
     */
    fun initConfig(context: Context, host: Host?, configJson: String?) {
        config = try {
            if (configJson.isNullOrEmpty()) JSONObject() else JSONObject(configJson)
        } catch (e: JSONException) {
            FLog.e(TAG, "app config is not JSON", e)
            JSONObject()
        }
        isInitialized = true
        val callbacks = synchronized(initializeCallbacks) {
            initializeCallbacks.toList().also { initializeCallbacks.clear() }
        }
        callbacks.forEach { it.onInitialize(this) }
    }

    fun addOnInitializeCallback(callback: OnInitializeCallback) {
        if (isInitialized) {
            callback.onInitialize(this)
            return
        }
        synchronized(initializeCallbacks) { initializeCallbacks.add(callback) }
    }

    // ---- pages

    val pages: List<String>
        get() = config.optJSONArray("pages").toStringList()

    /** The first page: "entryPagePath", else the first of "pages". */
    @get:JvmName("rootPathValue")
    val rootPath: String
        get() = config.optString("entryPagePath").ifEmpty { pages.firstOrNull().orEmpty() }

    fun getRootPath(): String = rootPath

    fun isRootPath(path: String?): Boolean = getPath(path) == getPath(rootPath)

    // ---- window

    private fun window(path: String?): JSONObject? {
        val pagePath = getPath(path)
        return config.optJSONObject("page")?.optJSONObject(pagePath)?.optJSONObject("window")
            ?: config.optJSONObject("page")?.optJSONObject("$pagePath.html")?.optJSONObject("window")
    }

    private fun windowString(path: String?, key: String, default: String = ""): String {
        val pageWindow = window(path)
        if (pageWindow != null && pageWindow.has(key)) {
            return pageWindow.optString(key, default)
        }
        return config.optJSONObject("window")?.optString(key, default) ?: default
    }

    private fun windowBoolean(path: String?, key: String, default: Boolean = false): Boolean {
        val pageWindow = window(path)
        if (pageWindow != null && pageWindow.has(key)) {
            return pageWindow.optBoolean(key, default)
        }
        return config.optJSONObject("window")?.optBoolean(key, default) ?: default
    }

    fun getNavigationBarTitleText(path: String?): String = windowString(path, "navigationBarTitleText")

    /** e.g. "#000000". */
    fun getNavigationBarBackgroundColor(path: String?): String =
        windowString(path, "navigationBarBackgroundColor", "#000000")

    /** "white" or "black". */
    fun getNavigationBarTextStyle(path: String?): String = windowString(path, "navigationBarTextStyle", "white")

    /** "default" or "custom" (the page draws its own navigation bar). */
    fun getNavigationStyle(path: String?): String = windowString(path, "navigationStyle", "default")

    fun getWindowNavigationStyle(): String = getNavigationStyle(null)

    fun getWindowFullscreen(): Boolean = config.optJSONObject("window")?.optBoolean("fullscreen") ?: false

    fun getBackgroundColorContent(context: Context, path: String?): String {
        val key = if (context.isDayMode()) "backgroundColorContent" else "backgroundColorContentDark"
        return windowString(path, key, windowString(path, "backgroundColorContent", "#ffffff"))
    }

    fun getBackgroundColor(context: Context, path: String?): Int {
        val key = if (context.isDayMode()) "backgroundColor" else "backgroundColorDark"
        return ColorUtil.parseRGBA(windowString(path, key, windowString(path, "backgroundColor", "#ffffff")), Color.WHITE)
    }

    /** The colour of the page's backgroundTextStyle ("dark" or "light"), as the page's refresh header takes it. */
    fun getBackgroundTextStyle(context: Context, path: String?): String =
        backgroundTextColor(windowString(path, "backgroundTextStyle", "dark"))

    fun isEnablePullDownRefresh(path: String?): Boolean = windowBoolean(path, "enablePullDownRefresh")

    /** "portrait", "landscape" or "auto". */
    fun getPageOrientation(path: String?): String = windowString(path, "pageOrientation", "portrait")

    fun isPageDisableBackForwardGesture(path: String?): Boolean = windowBoolean(path, "disableSwipeBack")

    fun isEnableHomeButton(path: String?): Boolean = windowBoolean(path, "homeButton")

    fun isNavigationBarTitleFixed(path: String?): Boolean = windowBoolean(path, "navigationBarTitleFixed")

    fun isHideNavigationBarMoreButton(path: String?): Boolean = windowBoolean(path, "navigationBarHideMoreButton")

    fun isHideNavigationBarCloseButton(path: String?): Boolean = windowBoolean(path, "navigationBarHideCloseButton")

    /** "static" when the page's web view is loaded ahead. */
    fun getHandleWebViewPreload(path: String?): String = windowString(path, "handleWebviewPreload", "static")

    /** The requested orientation of the applet's first page. */
    val screenOrientation: Int
        get() = when (getPageOrientation(rootPath)) {
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            "auto" -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

    val darkMode: Boolean
        get() = config.optBoolean("darkmode")

    val enableScreenShot: Boolean
        get() = config.optBoolean("enableScreenShot", true)

    // ---- tab bar

    val tabBar: JSONObject?
        get() = config.optJSONObject("tabBar")

    fun isCustomTabBar(): Boolean = tabBar?.optBoolean("custom") == true

    val isTopTabBar: Boolean
        get() = tabBar?.optString("position") == "top"

    fun isTabBarPage(path: String?): Boolean {
        val list = tabBar?.optJSONArray("list") ?: return false
        val pagePath = getPath(path)
        for (i in 0 until list.length()) {
            if (getPath(list.optJSONObject(i)?.optString("pagePath")) == pagePath) return true
        }
        return false
    }

    // ---- sub packages

    /** The preload rule of a page or package root ("preloadRule"), null when it has none. */
    fun getPreloadRuleItem(nameOrRoot: String?): PreloadRule? {
        val rule = config.optJSONObject("preloadRule")?.optJSONObject(nameOrRoot ?: return null) ?: return null
        return PreloadRule(rule.optString("network", "wifi"), rule.optJSONArray("packages").toStringList())
    }

    /** A page of a plugin ("plugin://name/page") as the path it has inside the applet's files. */
    fun replacePluginUrl(url: String): String =
        if (url.startsWith(PLUGIN_PREFIX)) "__plugin__/" + url.removePrefix(PLUGIN_PREFIX) else url

    class PreloadRule(val network: String, val packages: List<String>)

    // ---- files

    private fun sourceDir(context: Context): File =
        StorageUtil.getMiniAppSourceDir(context, finAppletStoreName, frameworkVersion, appId)

    fun getMiniAppSourcePath(context: Context): String = sourceDir(context).absolutePath + File.separator

    fun getMiniAppSourcePathWithoutSeparator(context: Context): String = sourceDir(context).absolutePath

    /** A file of the applet's own sources (a path relative to its root), null outside them. */
    fun getMiniAppSourcePendingFile(context: Context, path: String?): File? {
        if (path.isNullOrEmpty()) return null
        val dir = sourceDir(context)
        val file = File(dir, path.removePrefix("/")).canonicalFile
        return if (file.path.startsWith(dir.canonicalPath)) file else null
    }

    fun getMiniAppResourcePath(context: Context, path: String?): File =
        getMiniAppSourcePendingFile(context, path) ?: sourceDir(context)

    /** A "finfile://" path as the absolute path of the file it names. */
    fun getFinFileAbsolutePath(context: Context, finFilePath: String): String? =
        AbsAppletDirProvider.convertFinFilePath(context, this, finFilePath)

    /** The file a path of the applet names: a finfile:// path, or one of its own sources. */
    fun getLocalFile(context: Context, path: String?): File? {
        if (path.isNullOrEmpty()) return null
        if (path.startsWith("finfile://")) {
            return getFinFileAbsolutePath(context, path)?.let { File(it) }
        }
        return getMiniAppSourcePendingFile(context, path)
    }

    fun getLocalFileAbsolutePath(context: Context, path: String?): String? = getLocalFile(context, path)?.absolutePath

    fun getFrameworkDir(context: Context): File = StorageUtil.getFrameworkDir(context, finAppletStoreName, frameworkVersion)

    /** The framework file when the framework is loaded as a stream (absent when it is unzipped). */
    fun getStreamLoadFrameworkFile(context: Context): File =
        StorageUtil.getFrameworkArchiveFile(context, finAppletStoreName, frameworkVersion)

    /** The framework's game frame page (its script/ folder, as worker.js). */
    fun getFrameworkGameFrameHtml(context: Context): File = File(getFrameworkDir(context), "script/game-frame.html")

    fun getGameJsFile(context: Context): File = File(sourceDir(context), "game.js")

    fun getGameJsonFile(context: Context): File = File(sourceDir(context), "game.json")

    companion object {
        private const val TAG = "AppConfig"
        private const val PLUGIN_PREFIX = "plugin://"

        /** "light" gives the light text colour the refresh header knows, anything else its grey (colours chosen here). */
        @JvmStatic
        fun backgroundTextColor(textStyle: String?): String = if (textStyle == "light") "#99ffffff" else "#cc888888"

        /**
         * The page path of a url: no leading "/", no ".html", and without the query unless
         * not [stripQuery]; e.g. "/pages/a.html?x=1" gives "pages/a".
         */
        @JvmStatic
        @JvmOverloads
        fun getPath(url: String?, stripQuery: Boolean = true): String {
            var path = url.orEmpty().removePrefix("/")
            if (stripQuery) {
                path = path.substringBefore("?")
            }
            return path.replace(".html", "")
        }

        private fun JSONArray?.toStringList(): List<String> {
            if (this == null) return emptyList()
            return (0 until length()).mapNotNull { optString(it).takeIf { s -> s.isNotEmpty() } }
        }
    }
}
