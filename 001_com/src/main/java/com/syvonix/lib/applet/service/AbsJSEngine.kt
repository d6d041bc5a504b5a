/*
 * Connects applet scripts to the host: it reads applet source files, picks and fetches the
 * packages for the start page, routes events the scripts publish, and passes API calls to
 * ApisManager. injectPackageJss chooses a page path and fetches its packages off the calling
 * thread. On success it prepares the WebView on the UI thread, hands the packages to the
 * subclass's loadPackages and starts page loading; on failure it reports an error to the state
 * controller. getPackageJSs and getPackageJssForStreamLoad read each package's config, drop
 * scripts isLoaded already reports, and pass the rest to onPackageJSLoad. Subclasses supply
 * loadPackages and the rest of IJSEngine.
 */
package com.syvonix.lib.applet.service

import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApisManager
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.FinFileHelper
import com.syvonix.lib.applet.remotedebug.RemoteDebugger
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.FinContext
import com.syvonix.lib.applet.main.GameManager2
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.loader.AppletHost
import com.syvonix.lib.applet.main.state.StateController
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.toViewIdArray
import com.syvonix.lib.applet.modules.ext.toStringIterable
import com.syvonix.lib.applet.modules.ext.withPrefixMsg
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.subpackage.PackageLoadManager
import com.syvonix.lib.applet.page.view.vconsole.VConsoleManager
import com.syvonix.lib.applet.page.view.webview.WebViewManager
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.utils.AppDirUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.File

abstract class AbsJSEngine(val appService: ServiceView) : IJSEngine {

    /**
     * Read from appService once, at construction; every property below except activity reads
     * through this value.
     */
    val host: Host

    init {
        host = appService.host
    }

    /**
     * Reads appService.host again on every access, not the host field above.
     */
    val activity: FragmentActivity
        get() = appService.host.activity

    private val appContainer: AppletHost
        get() = host.getAppletHost()

    val api: ApisManager
        get() = host.getAppletHost().apisManager

    val appConfig: AppConfig
        get() = host.getAppConfig()

    val finAppConfig: FinAppConfig
        get() = host.getFinAppConfig()

    val finAppInfo: FinAppInfo
        get() = host.getFinAppInfo()

    val eventDispatcher: StateController
        get() = host.getAppletHost().finAppletStateManager

    val finContext: FinContext
        get() = host.getFinContext()

    val packageManager: PackageLoadManager
        get() = finContext.packageManager

    val webViewManager: WebViewManager
        get() = finContext.webViewManager

    abstract fun loadPackages(packages: List<Package>)

    // Errors the scripts report are not handled, as the base bridge (BaseJsBridge) does.
    override fun reportError(event: String?, params: String?) {}

    /** The applet source file at [path] (ServiceView.getFileContent), as both engines read it. */
    override fun evaluateJavascript(path: String): String? {
        // The source directory is resolved again on each call.
        val miniAppSourcePath = appConfig.getMiniAppSourcePath(activity)
        // With the flag on for this appId, bytes come through FinFileHelper and are decoded as
        // UTF-8; otherwise the file is read from disk. Either branch returns null when nothing is
        // found.
        return if (CoreInitializer.isFlagEnabled(appConfig.appId)) {
            val result =
                FinFileHelper.readFileBytes(host, path, miniAppSourcePath)
                    ?: return null
            String(result, Charsets.UTF_8)
        } else {
            val file = File(miniAppSourcePath, path)
            if (!file.exists()) {
                return null
            }
            FileUtils2.readContent(file)
        }
    }

    fun injectPackageJss() {
        // Games skip script injection entirely, so no page load is started here for them.
        if (finAppInfo.isGame) {
            FLog.d(TAG, "injectPackageJss is game return")
            return
        }
        val packageDirPath = appConfig.getRootPath()
        // For example, a root of "/app" becomes "app", and a pageURL of "/pages/index" becomes
        // "pages/index". A pageURL from the start params wins over the root.
        val rootPath = packageDirPath.removePrefix("/")
        var path = rootPath
        val startParams = finAppInfo.startParams
        FLog.d(TAG, "injectPackageJss startParams : " + startParams)
        startParams?.let {
            val pageURL = it.pageURL
            if (!pageURL.isNullOrBlank()) {
                path = pageURL.removePrefix("/")
            }
        }
        val packageHolder = packageManager
        var hit: Package? = packageHolder.findPackageByPage(path)
        if (hit == null) {
            // No package for the path: fall back to the first page of the main package, or the root path
            val config = packageHolder.getAppPackage()
            hit = config
            // rootPath is used when the main package, its pages list or any non-blank entry in it
            // is missing.
            path = config?.pages?.firstOrNull { !it.isNullOrBlank() }.orDefault { rootPath }
        }
        FLog.d(TAG, "injectPackageJss path : " + path + ", pack : " + hit)
        // The fetch runs asynchronously, so the activity may have finished by the time either
        // callback runs; each callback checks for that first.
        runAsync {
            packageHolder.getPackages3(path, object : FinSimpleCallback<List<Package>>() {
                override fun onSuccess(packageConfig: List<Package>) {
                    FLog.d(TAG, "injectPackageJss getPackages result : " + packageConfig)
                    // Returning here also skips loadPackages and startPageLoad, so a finishing
                    // activity never starts loading pages.
                    if (activity.isFinishingOrDestroyed) {
                        return
                    }
                    // prepare is posted to the UI thread, while loadPackages and startPageLoad run
                    // right after on the callback's thread. Unless that thread is already the UI
                    // thread, they can run before prepare.
                    activity.runOnUiThread {
                        if (activity.isFinishingOrDestroyed) {
                            return@runOnUiThread
                        }
                        webViewManager.prepare(finAppInfo)
                    }
                    loadPackages(packageConfig)
                    eventDispatcher.startPageLoad(false)
                }

                override fun onError(code: Int, msg: String?) {
                    FLog.e(TAG, "getPageFile onError " + code + ", " + msg)
                    activity.runOnUiThread {
                        if (activity.isFinishingOrDestroyed) {
                            return@runOnUiThread
                        }
                        // hit is null only when no package matched the path and there is no main
                        // package; that chooses the page-not-found message.
                        onGetPackageFailed(path, hit, code, msg)
                    }
                }
            })
        }
    }

    /**
     * The message passed in is used when present. Otherwise the fallback is page-not-found without
     * a known package, or subpackage download failure with the prefix added by withPrefixMsg when
     * one is known.
     */
    private fun onGetPackageFailed(path: String?, defaultConfig: Package?, code: Int, msg: String?) {
        FLog.d(TAG, "onGetPackageFailed $path, $defaultConfig")
        if (defaultConfig == null) {
            val errorMsg = msg.orDefault(activity.getString(R.string.fin_applet_page_not_found))
            eventDispatcher.startFailure(com.syvonix.lib.applet.model.Error(code, "", errorMsg), false)
        } else {
            val errorMsg = msg.orDefault(
                activity.getString(
                    R.string.fin_applet_error_code_download_applet_subpackage_failed
                ).withPrefixMsg()
            )
            eventDispatcher.startFailure(com.syvonix.lib.applet.model.Error(code, "", errorMsg), false)
        }
    }

    override fun notifyError(action: String?, jsonParams: String?) {
        // Both values are inserted as raw text: action "3" with params {"a":1} gives
        // javascript:ServiceJSBridge.invokeCallbackHandler(3,{"a":1}). A null value becomes the
        // literal null.
        val script = String.format("javascript:ServiceJSBridge.invokeCallbackHandler(%s,%s)", action, jsonParams)
        executeJavaScript(script)
    }

    override fun publish(event: String?, jsonParams: String?, viewIds: String?) {
        // When enabled, the console sees each event first; if it reports the event handled,
        // nothing below runs.
        if (useStandaloneVConsole && host.getVConsole().dispatchEvent(event, jsonParams, viewIds)) {
            return
        }
        when (event) {
            "custom_event_serviceReady" -> onEventServiceReady(jsonParams)
            "custom_event_onLaunchCalled" -> appContainer.onLaunchCalled()
            "custom_event_serviceStart" -> onEventServiceStart(jsonParams)
            "custom_event_gameServiceReady" -> notifyGameServiceReady()
            "custom_event_gameConfigUpdate" -> openPage(jsonParams)
            "custom_event_H5_LOG_MSG" -> {
                FLog.d(TAG, jsonParams)
            }
            else -> {
                // Any event not named above goes to the pages listed in viewIds.
                appContainer.notifyPages(
                    event,
                    jsonParams,
                    viewIds.toViewIdArray(), null
                )
            }
        }
    }

    override fun webPublish(event: String?, jsonParams: String?, viewIds: String?) {
        // Unlike publish, this skips the console and the custom-event handling and sends straight
        // to the pages.
        appContainer.publishToPages(
            event,
            jsonParams,
            viewIds.toViewIdArray(), null
        )
    }

    override fun invokeCallback(action: String?, jsonParams: String?, callbackId: String) {
        // applyUpdate is handled by the applet host; every other action goes to the API manager
        // asynchronously, with this engine as the target for the result.
        if ("applyUpdate" == action) {
            appContainer.applyUpdate()
        } else {
            api.invokeAsync(Event(action, jsonParams, callbackId), this@AbsJSEngine)
        }
    }

    @Throws(InterruptedException::class, JSONException::class)
    override fun invoke2(action: String?, jsonParams: String?): String? {
        // Runs synchronously on the calling thread and returns the API's result string.
        return api.invokeSync(Event(action, jsonParams))
    }

    // Whether the standalone VConsole gets the first chance to handle published events
    private val useStandaloneVConsole: Boolean by lazy {
        // Computed on the first publish and cached for this engine's lifetime; the activity must
        // be available at that point.
        VConsoleManager.canShowConsole(activity, host)
    }

    private fun onEventServiceReady(event: String?) {
        FLog.d(TAG, "onEventServiceReady params=$event")
        // serviceReady is shared with notifyGameServiceReady, so only the first ready event of
        // either kind takes effect for this appService.
        if (appService.serviceReady) {
            return
        }
        appService.serviceReady = true
        host.notifyServiceReady()
        eventDispatcher.startServiceReady(appContainer, event)
        // The remote debugger attaches only when the concrete engine is a WebViewEngine and the
        // app type is "remoteDebug".
        if (this is WebViewEngine && finAppInfo.appType == "remoteDebug") {
            RemoteDebugger.attach(this.serviceWebView)
        }
    }

    private fun onEventServiceStart(event: String?) {
        FLog.d(TAG, "onEventServiceStart params=$event")
        eventDispatcher.startServiceStart(appContainer, event)
    }

    private fun notifyGameServiceReady() {
        if (appService.serviceReady) {
            return
        }
        appService.serviceReady = true
        // Requires the activity to be a FinAppHomeActivity; any other activity makes the cast
        // throw.
        GameManager2.get(activity as FinAppHomeActivity).onGameServiceReady()
    }

    private fun openPage(url: String?) {
        // jsonParams from the config-update event is passed on as the URL; a null value is
        // ignored.
        if (url != null) {
            GameManager2.get(activity as FinAppHomeActivity).updateConfig(url)
        }
    }

    /**
     * Maps each package name to its scripts not yet loaded. A package with a null name is still
     * processed but gets no entry, and a package whose config fails to read or parse is skipped
     * with no entry.
     */
    fun getPackageJssForStreamLoad(packageConfigs: List<Package>): Map<String, List<String>> {
        val packageHolder = packageManager
        val root = packageHolder.getAppStorageDir()
        val lazyLoading = finAppInfo.isLazyLoading
        val result = HashMap<String, List<String>>()
        for (packageConfig in packageConfigs) {
            try {
                val password = PackageLoadManager.getPassword()
                // The config at root/<name><suffix> is encrypted and is decrypted with the
                // manager's password before parsing.
                val content = CoreInitializer.decrypt(
                    CoreInitializer.readFile(root.absolutePath + File.separator + packageConfig.name + AppDirUtils.CONFIG_FILE_SUFFIX),
                    password
                )
                val json = JSONObject(String(content))
                // Lazy-loading apps take their script list from lazyCodes, others from links; if
                // the key is missing, links is null and the package maps to an empty list.
                val linksTag = if (lazyLoading) "lazyCodes" else "links"
                val links = json.optJSONArray(linksTag)?.toStringIterable()
                    ?.filter {
                        // Service scripts are checked under a package-prefixed key, so package
                        // "sub1" checks "sub1_appservice.app.js", while other scripts are checked
                        // by their own name.
                        if (it.endsWith("appservice.app.js", false)) !packageHolder.isLoaded(packageConfig.name + "_$it") else !packageHolder.isLoaded(
                            it
                        )
                    }
                FLog.d(TAG, "getPackageJssForStreamLoad $linksTag : $links")
                if (links != null) {
                    if (links.any { it.endsWith("appservice.app.js", false) }) {
                        // The service script is marked under the same package-prefixed key the
                        // filter above checks.
                        packageHolder.onPackageJSLoad(links.map {
                            if (it.endsWith("appservice.app.js", false)) packageConfig.name + "_$it" else it
                        })
                    } else {
                        packageHolder.onPackageJSLoad(links)
                    }
                }
                packageConfig.name?.let { name ->
                    result[name] = links ?: emptyList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * Returns the not-yet-loaded scripts of all packages, flattened in input order; a package
     * whose config fails to read contributes nothing.
     */
    fun getPackageJSs(packageConfigs: List<Package>): List<String> {
        val packageHolder = packageManager
        val root = packageHolder.getAppStorageDir()
        val lazyLoading = finAppInfo.isLazyLoading
        val result = packageConfigs.map { packageConfig ->
            var result = emptyList<String>()
            try {
                // Unlike the stream variant, this config is read as plain text with no decryption.
                val file = File(root.toString() + "/" + with(PackageLoadManager) { packageConfig.getSubPackageConfigJsonFileName() }).readText()
                val json = JSONObject(file)
                val linksTag = if (lazyLoading) "lazyCodes" else "links"
                val links = json.optJSONArray(linksTag)?.toStringIterable()
                    ?.map { if (it == "appservice.app.js") with(PackageLoadManager) { packageConfig.getAppServiceAppJSFileName() } else it }
                    ?.filter { !packageHolder.isLoaded(it) }
                FLog.d(TAG, "getPackageJSs $linksTag : $links")
                // Receives null when the config has no list under linksTag.
                packageHolder.onPackageJSLoad(links)
                result = links ?: emptyList()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            result
        }
        return result.flatten()
    }

    companion object {
        private const val TAG = "AbsJSEngine"
    }

}
