/*
 * Holds the per-applet runtime state for a host: launch timing, domain checkers, start parameters,
 * menu data, and the WebView, package and performance managers. Callers run init() first. It
 * records the cold launch start, takes the start params and creates the package manager. setup()
 * runs next: it fixes the WebView data directory suffix and builds the WebView pool. Launch
 * duration runs from the later of the cold and hot start times to the time onAppLaunchEnd records.
 * Config and app info are read through the host on each access. Writes to isRunningBackgroundTasks
 * and appOpenTime each call the host's M().
 */
package com.syvonix.lib.applet.main

import android.os.Build
import android.webkit.URLUtil
import com.syvonix.lib.applet.api.ApiChecker
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.converter.AppletInfoConverter
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.DomainCrt
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.imageloader.FileCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.page.view.webview.WebViewManager
import com.syvonix.lib.applet.rest.model.MenuInfo
import com.syvonix.lib.applet.sdk.api.IAppletPerformanceManager
import com.syvonix.lib.applet.sdk.model.Performance
import com.syvonix.lib.applet.domain.DomainChecker2
import com.syvonix.lib.applet.domain.DomainCrtMatcher
import com.syvonix.lib.applet.subpackage.PackageLoadManager
import com.syvonix.lib.applet.performance.PerformanceManagerImpl
import com.syvonix.lib.applet.utils.OkHttpUtil
import com.syvonix.lib.applet.utils.SdkCoreUtils
import com.syvonix.lib.applet.utils.ThemeModeUtil
import java.io.File
import kotlin.math.max

/**
 * Applet 上下文
 */
class FinContext(private val host: Host) {

    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apiChecker: ApiChecker

    /** Made on first use, from the domains of the loaded applet's store info. */
    var domainChecker: DomainChecker2? = null
        get() = field ?: DomainChecker2(host, AppletInfoConverter.parseFinStoreApp(finAppInfo.info)?.customData?.appRuntimeDomain,
            finAppInfo.appType == FinAppletType.TEMPORARY.value).also { field = it }
    /**
     * Created by setDomainCrts on its first call and reused after that; it stays null until a
     * certificate list is set.
     */
    var domainCrtChecker: DomainCrtMatcher? = null

    /**
     * Assigned in init(), so reading it before init() throws.
     */
    lateinit var packageManager: PackageLoadManager
    /**
     * Assigned in onAppColdLaunchStart; onAppLaunchEnd checks isInitialized before using it.
     */
    lateinit var performanceManager: IAppletPerformanceManager

    /** 是否正在执行后台任务 */
    var isRunningBackgroundTasks = false
        set(value) {
            field = value
            // M() runs after the field is written, so the host sees the new value.
            host.M()
        }

    var onAppRouteStartParams: FinAppInfo.StartParams? = null
    /**
     * Set in init() from the host's start params via deepCopy().
     */
    var startParams: FinAppInfo.StartParams? = null

    /**
     * Assigned in setup(); it is unusable before that call.
     */
    lateinit var webViewManager: WebViewManager

    val appConfig: AppConfig
        get() = host.appConfig

    var appOpenTime: Long = 0
        set(value) {
            FLog.d(TAG, "appOpenTime set $value")
            field = value
            host.M()
        }

    /**
     * Cleared by each launch start and set only by onAppLaunchEnd.
     */
    var isAppLaunchDurationRecorded = false //计算启动结束的情况

    /**
     * 冷启动一开始调用的
     */
    private fun onAppColdLaunchStart() {
        appColdLaunchStartTime = System.currentTimeMillis()
        // This assignment also calls the host's M() through the appOpenTime setter.
        appOpenTime = appColdLaunchStartTime
        isAppLaunchDurationRecorded = false

        // A new manager is made on every cold start. The appLaunch trace opened here is closed by
        // onAppLaunchEnd with the same category and name.
        performanceManager = PerformanceManagerImpl(host)
        performanceManager.traceEventStart(
            Performance(
                "navigation",
                "appLaunch",
                startTime = appColdLaunchStartTime
            )
        )
    }

    /**
     * 启动加载结束时调用
     */
    fun onAppLaunchEnd(isColdStart: Boolean, pagePath: String, pageId: Int?) {
        appLaunchEndTime = System.currentTimeMillis()
        isAppLaunchDurationRecorded = true

        // Only cold starts close the trace; a hot start just gets its end time recorded.
        if (isColdStart) {
            if (::performanceManager.isInitialized) {
                performanceManager.traceEventEnd(
                    Performance(
                        "navigation",
                        "appLaunch",
                        startTime = appLaunchEndTime,
                        pageId = pageId,
                        route = AppConfig.getPath(pagePath),
                        name = "appLaunch"
                    )
                )
            }
        }
    }

    /**
     * 获取启动耗时
     */
    fun getAppLaunchDuration(): Long {
        // The most recent start wins. With a cold start at 1000, a hot start at 5000 and an end at
        // 5600, the result is 600.
        val startTime = max(appColdLaunchStartTime, appHotLaunchStartTime)
        FLog.d(TAG, "getAppLaunchDuration: $appColdLaunchStartTime, $appHotLaunchStartTime, $startTime")
        return appLaunchEndTime - startTime
    }

    /**
     * All three timestamps stay 0 until their event runs. So max() picks the hot start only once
     * one newer than the cold start exists.
     */
    private var appColdLaunchStartTime = 0L //冷启动计时
    private var appLaunchEndTime = 0L //启动结束计时
    private var appHotLaunchStartTime = 0L //热启动计时

    /**
     * Volatile so a write on one thread is seen by readers on others.
     */
    @Volatile
    private var webViewDataDirectorySuffix: String? = null

    private val activity = host.activity

    /**
     * 热启动的时候调用
     */
    fun onAppHotLaunchStart() {
        appHotLaunchStartTime = System.currentTimeMillis()
        appOpenTime = appHotLaunchStartTime
        isAppLaunchDurationRecorded = false
    }

    fun setDomainCrts(list: List<DomainCrt>?) {
        if (domainCrtChecker == null) {
            domainCrtChecker = DomainCrtMatcher()
        }
        domainCrtChecker?.setDomainCrts(list)
    }

    /**
     * 为了保证兼容性
     * 1：在Android P（api 28）开始才可以设置webView的dataDir
     * 2：必须在任意 WebView 调用之前设置
     **/
    private fun setWebViewDataDirectorySuffix(isPrepareOnly: Boolean) {
        //android9以上才需要调用
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        // The suffix is computed only once; later calls return without changing or re-applying it.
        if (webViewDataDirectorySuffix == null) {
            webViewDataDirectorySuffix = host.finAppInfo.finStoreConfig.storeName + host.finAppInfo.appId
            // Falls back to the current time in milliseconds when the store name plus app id is
            // blank.
            if (webViewDataDirectorySuffix.isNullOrBlank()) {
                webViewDataDirectorySuffix = System.currentTimeMillis().toString()
            }

            FLog.d(TAG, "webViewDataDirectorySuffix : $webViewDataDirectorySuffix")

            // In prepare-only mode the suffix is stored but not passed to
            // WebViewDataDirectoryUtil.
            if (!isPrepareOnly) {
                WebViewDataDirectoryUtil.setDataDirectorySuffix(activity, webViewDataDirectorySuffix, host.finAppConfig.isDisableTbs)
            }
        }
    }

    val finAppConfig: FinAppConfig
        get() = host.finAppConfig

    val finAppInfo: FinAppInfo
        get() = host.finAppInfo

    var menuInfo: MenuInfo? = null
    var menuInfoV2: MenuInfo? = null

    /**
     * Built from the host on first access, then reused.
     */
    val okHttpUtil: OkHttpUtil by lazy {
        OkHttpUtil(
            host
        )
    }

    fun loadMenuImage(finAppInfo: FinAppInfo, menuInfo: MenuInfo?) {
        menuInfo?.list?.forEach { menuInfoItem ->
            var image = if (ThemeModeUtil.getCurrentThemeMode(activity) == "dark") {
                if (menuInfoItem?.darkImage.isNullOrBlank()) {
                    menuInfoItem?.image
                } else {
                    menuInfoItem?.darkImage
                }
            } else {
                menuInfoItem?.image
            }
            if (image.isNullOrBlank()) {
                return@forEach
            }
            // A relative path is prefixed with the store's apiServer to form the full URL.
            if (!URLUtil.isNetworkUrl(image)) {
                image = finAppInfo.finStoreConfig.apiServer + image
            }
            fun load(image: String) {
                // 失败后最多重试 3 次
                var i = 0
                // Each failure calls loadImpl again while i is below 3. i counts 0, 1, 2, 3,
                // giving at most four attempts in all.
                fun loadImpl() {
                    ImageLoader.get(activity)
                        .load(image, object : FileCallback {
                            override fun onLoadSuccess(file: File) {
                                FLog.d(TAG, "loadMenuImage onLoadSuccess")
                            }

                            override fun onLoadFailure() {
                                FLog.d(TAG, "loadMenuImage onLoadFailure : $i")
                                if (i < 3) {
                                    i += 1
                                    loadImpl()
                                }
                            }
                        })
                }
                loadImpl()
            }
            load(image)
        }
    }

    fun setDomainCrts() {
        val groupId = host.finAppInfo.groupId
        if (!groupId.isNullOrEmpty()) {
            val manager = SdkCoreUtils.getInstance()
            val application = activity.application

            // Reads every certificate record stored for this group id; nothing is done when the
            // group id is empty.
            val crts = StoreManager.getInstance(application)
                .getOrganStore(groupId).getAll2()?.map {
                    // Each record is deep-copied before its crt field is replaced. A null crt is
                    // decoded as an empty string.
                    it.deepCopy().let { crt ->
                        val crtKey = crt.crt ?: ""
                        crt.crt = manager.decodeKey(crtKey)
                        crt
                    }
                }
            // If getAll2() returned null, null is passed on to the matcher.
            setDomainCrts(crts)
        }
    }

    /**
     * 应用初始化调用
     */
    fun init() {
        onAppColdLaunchStart()
        // Runs after onAppColdLaunchStart, so the timing starts before the copy and manager setup.
        startParams = host.finAppInfo.startParams?.deepCopy()

        packageManager = PackageLoadManager(activity, host)
    }

    fun setup(isPrepareOnly: Boolean) {
        // Must run before any WebView is created, so it comes before WebViewManager.
        setWebViewDataDirectorySuffix(isPrepareOnly)
        webViewManager = WebViewManager(host)
        // Builds the WebView pool for the current app info right away.
        webViewManager.clearAndReloadPool(host.finAppInfo)
    }

    companion object {
        private const val TAG = "FinContext"
    }
}
