/*
 * Runs the applet's service layer in a hidden web view. start sets the view up with its bridge and
 * clients, writes a skeleton service html to disk, injects startup scripts into it, and loads it
 * from a file base URL. Package scripts are added by calling the page's window.injectHtml, which
 * appends script tags to document.head. Each call is filed in injectHtmlRecords under a random id.
 * When injectHtmlCallback arrives through invokeCallback, the scripts are marked completed and the
 * caller's callback fires. Requests whose scripts were already started by another call wait in
 * pendingInjectPackageJsRecords until a later completion covers them.
 */
package com.syvonix.lib.applet.service

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebResourceResponse
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.remotedebug.RemoteDebugger
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.modules.ext.toStringIterable
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.webview.FinWebView
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.debug.AppletDebugChecker
import com.syvonix.lib.applet.jsbridge.IJSBridge
import com.syvonix.lib.applet.subpackage.PackageLoadManager
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.FinFileHelper
import com.syvonix.lib.applet.utils.FinFileResourceUtil
import com.syvonix.lib.applet.webview.IWebView
import com.syvonix.lib.applet.webview.WebChromeClient
import com.syvonix.lib.applet.webview.WebViewClient
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * Serves as both the JS engine and the bridge object handed to its own web view, so page callbacks
 * come back into invokeCallback here.
 */
class WebViewEngine(appService: ServiceView) : AbsJSEngine(appService), IJSBridge {

    override val bridgeTag: String = "WebViewEngine"

    /**
     * Built on first access, then kept out of sight with GONE. Every method below reaches the web
     * view through this property, so the first caller creates it.
     */
    internal val serviceWebView: ServiceWebView by lazy {
        val context = appService.getContext()
        val config = finAppConfig
        val disableTbs = finAppInfo.isDisableTbs
        val webView = ServiceWebView(context, config, disableTbs)
        webView.visibility = View.GONE

        webView
    }

    // Raw service html written to the service file before scripts are injected
    private val serviceHtmlContent: String by lazy {
        "<head>\r\n    <meta charset=\"utf-8\" />\r\n    <title>Document</title>\r\n</head>\r\n\r\n<body></body>\r\n\r\n</html>"
    }

    /**
     * Injections sent to the page and waiting for injectHtmlCallback, keyed by the UUID embedded
     * in the injected script. Entries leave only through onEventServiceReady.
     */
    private val injectHtmlRecords: HashMap<String, ServiceInjectPackageJSRecord> by lazy {
        hashMapOf<String, ServiceInjectPackageJSRecord>()
    }
    /**
     * Requests whose scripts were all started by an earlier injection but not yet completed. Keyed
     * by a UUID that is never sent to the page, and drained only by notifyGameServiceReady.
     */
    private val pendingInjectPackageJsRecords: HashMap<String, ServiceInjectPackageJSRecord> by lazy {
        hashMapOf<String, ServiceInjectPackageJSRecord>()
    }

    /**
     * start calls this before loadServiceHtml, so the bridge, the chrome client and the request
     * interceptor are in place before the service page loads.
     */
    fun setupServiceWebView() {
        if (finAppInfo.appType == "remoteDebug") {
            val debugInfo = finAppInfo.debugInfo
            // 远程调试
            RemoteDebugger.startRemoteDebug(
                activity,
                host,
                debugInfo?.channelId,
                debugInfo?.url
            )
        }
        // History, form data and cache are cleared, so nothing from an earlier load of this web
        // view is reused.
        serviceWebView.clearHistory()
        serviceWebView.clearFormData()
        serviceWebView.clearCache(true)
        // Captured by the chrome client below, so the title rule uses the value read here rather
        // than a later one.
        val isRemoteDebug = host.getFinAppInfo().appType == "remoteDebug"
        if (isRemoteDebug) {
            serviceWebView.executeJavaScript("document.title = '${getAppContainer()}'", null)
        }
        // The engine is registered as the page's bridge; invokeCallback below handles the
        // injectHtmlCallback method.
        serviceWebView.setJSBridge(host, this@WebViewEngine)
        serviceWebView.setWebChromeClient(object : WebChromeClient() {

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                val level = consoleMessage.messageLevel()
                // Only ERROR-level console messages are logged; every message is still passed on
                // to the default handling.
                if (level == ConsoleMessage.MessageLevel.ERROR) {
                    FLog.d(
                        TAG,
                        "onConsoleMessage ${consoleMessage.lineNumber()}, ${level}, ${consoleMessage.message()}, ${consoleMessage.sourceId()}"
                    )
                }
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onProgressChanged(webView: IWebView, progress: Int) {
                FLog.d(TAG, "onProgressChanged $progress")
            }

            // In remote debug, any title the page sets is overwritten with getAppContainer(). For
            // example, viewId 7 keeps the title at "webview:7".
            override fun onReceivedTitle(webView: IWebView, title: String?) {
                if (isRemoteDebug) {
                    val appContainer = getAppContainer()
                    if (title != appContainer) {
                        webView.executeJavaScript("document.title = '$appContainer'", null)
                    }
                }
            }
        })
        serviceWebView.setWebViewClient(object : WebViewClient() {

            override fun onPageFinished(webView: IWebView, url: String?) {
                // Package scripts are injected after a load only when the package manager already
                // holds packages and the applet is not a game.
                if (isServiceLoaded() && !finAppInfo.isGame) {
                    injectPackageJss()
                }
            }

            override fun shouldInterceptRequest(webView: IWebView, url: String?): WebResourceResponse? {
                FLog.d(TAG, "shouldInterceptRequest ${url}")

                // 小程序内js、css加载走离线包的拦截逻辑
                FinFileResourceUtil.getFinFileResource(host, url)?.let { return it }

                // Framework paths are tested before the applet's own source path, so a url under
                // both is handled by the framework branch.
                url?.let {
                    val frameworkDir = appConfig.getFrameworkDir(activity)
                    val frameworkPath = frameworkDir.absolutePath
                    val miniAppPath = appConfig.getMiniAppSourcePath(
                        activity
                    )
                    val release =
                        FinFileHelper.isStreamLoadFramework(finAppInfo, activity)
                    // Framework files other than service.html are served from the stream-load file
                    // only when stream loading is on and that file exists with nonzero length.
                    // Otherwise the default handling answers.
                    if (it.startsWith(frameworkPath) && !it.contains("service.html") && release) {
                        // 若开启了边下边用, 则会拦截pageframe.js
                        // 若 pageframe.js 完见下载完成走 stream 逻辑
                        val streamLoadFrameworkFile = appConfig.getStreamLoadFrameworkFile(activity)
                        if (streamLoadFrameworkFile.exists() && streamLoadFrameworkFile.length() > 0) {
                            return FinFileHelper.loadFrameworkResource(activity, it, appConfig)
                        } else {
                            return super.shouldInterceptRequest(webView, url)
                        }
                    } else if (it.startsWith(miniAppPath) && CoreInitializer.isFlagEnabled(appConfig.appId)) {
                        return FinFileHelper.getSourceResponse(host, it, appConfig)
                    } else {
                        super.shouldInterceptRequest(webView, url)
                    }
                }
                // Reached when url is null or when no branch above returned a response.
                return super.shouldInterceptRequest(webView, url)
            }
        })
        // Added at full size but still GONE, so it takes no layout space.
        appService.addView(serviceWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Combines a fixed prefix with the view id; for example, viewId 3 gives "webview:3".
     */
    fun getAppContainer(): String = "webview:${serviceWebView.viewId}"

    override fun executeJavaScript(script: String, callback: ValueCallback<String>?) {
        serviceWebView.executeJavaScript(script, callback)
    }

    /**
     * The file path depends on the store name and the framework version. Whatever the file held
     * before, onEventServiceStart overwrites it with the skeleton, which is then read back and
     * passed through openPage.
     */
    fun loadServiceHtml() {
        val file = AppDirUtils.getServiceHtmlFile(
            activity,
            finAppInfo.finStoreConfig.storeName,
            finAppInfo.frameworkVersion
        )
        if (!file.exists()) {
            if (!file.parentFile.exists()) {
                file.parentFile?.mkdirs()
            }
            file.createNewFile()
        }
        onEventServiceStart(file.absolutePath)
        val content = file.readText()
        val htmlContent = openPage(content)
        // The trailing separator makes the directory the base, so relative script URLs in the page
        // resolve inside it.
        val baseUrl = "${FileUtils2.getDirPath(file.parentFile)}${File.separator}"
        serviceWebView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "UTF-8", null)
    }

    /**
     * Unlike loadServiceHtml, this writes nothing. It reads service.html from the applet source
     * directory, and readText throws if that file is absent.
     */
    fun reloadServiceHtml() {
        val file = File(
            appConfig.getMiniAppSourcePath(activity),
            "service.html"
        )
        val content = file.readText()
        val htmlContent = openPage(content)
        val baseUrl = "${FileUtils2.getDirPath(file.parentFile)}${File.separator}"
        serviceWebView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "UTF-8", null)
    }

    /**
     * Any exception during injection falls back to the unmodified html, so the page still loads,
     * only without the injected scripts.
     */
    private fun openPage(htmlContent: String): String {
        return try {
            val isRemoteDebug = AppletDebugChecker.isDebugEnabled(
                activity,
                host.finAppConfig,
                finAppInfo
            )
            // Null when the host is not an AppHost or has no loading view.
            val extJson = (host as? AppHost)?.loadingView?.getMenuButtonBoundingClientRect()

            ScriptInjector.injectIntoHtml(
                activity,
                htmlContent,
                finAppConfig.uiConfig.isUseNativeLiveComponent,
                null,
                finAppConfig.pageCountLimit,
                isRemoteDebug,
                finContext.startParams,
                appConfig,
                extJson,
                ScriptInjector.buildUserInfo(host),
                ScriptInjector.buildAccountInfo(finAppInfo)
            )
        } catch (e: Exception) {
            FLog.e(TAG, "injectJSToHTML error", e)
            // 如果其他逻辑异常, 那么返回用户最初加载的那个html原始文本内容
            htmlContent
        }
    }

    /**
     * Only injectHtmlCallback is handled here, and its callbackId argument is not used; the id is
     * read from params instead.
     */
    override fun invokeCallback(method: String?, params: String?, callbackId: String) {
        when (method) {
            "injectHtmlCallback" -> {
                onInjectHtmlCallback(params)
            }
            else -> {
                super.invokeCallback(method, params, callbackId)
            }
        }
    }

    private fun onInjectHtmlCallback(paramsString: String?) {
        FLog.d(TAG, "onInjectHtmlCallback $paramsString")
        // The record is completed first so its scripts count as loaded. notifyGameServiceReady can
        // then release pending requests that were waiting on those scripts.
        onEventServiceReady(paramsString)
        notifyGameServiceReady()
    }

    /**
     * A pending record fires with null once isAllPackageJSsLoaded holds for its scripts, and is
     * removed through the iterator so the map can shrink during the loop. Records not yet
     * satisfied stay for the next call.
     */
    private fun notifyGameServiceReady() {
        FLog.d(TAG, "checkPendingInjectPackageJsRecords start: $pendingInjectPackageJsRecords")
        if (pendingInjectPackageJsRecords.isNotEmpty()) {
            val recordsIter = pendingInjectPackageJsRecords.entries.iterator()
            while (recordsIter.hasNext()) {
                val serviceInjectPackageJsRecord = recordsIter.next().value
                if (packageManager.isAllPackageJSsLoaded(serviceInjectPackageJsRecord.packageJSs)) {
                    serviceInjectPackageJsRecord.valueCallback.onReceiveValue(null)
                    recordsIter.remove()
                }
            }
        }
        FLog.d(TAG, "checkPendingInjectPackageJsRecords end: $pendingInjectPackageJsRecords")
    }

    private fun isServiceLoaded(): Boolean = packageManager.hasPackages()

    /**
     * Overwrites the service file with the fixed skeleton before every load.
     */
    private fun onEventServiceStart(path: String) {
        File(path).writeText(serviceHtmlContent)
    }

    // IJSEngine's lifecycle, joined by name: start sets the service web view up and loads service.html,
    // restart loads it again from the applet's source, stop/pause/resume are the web view's own calls.
    override fun start() {
        setupServiceWebView()
        loadServiceHtml()
    }

    override fun restart() = reloadServiceHtml()

    fun stop() = serviceWebView.stopLoading()

    override fun pause() = serviceWebView.onPause()

    override fun resume() = serviceWebView.onResume()

    /**
     * Nothing here clears the record maps, so callbacks still waiting are never invoked after
     * destroy.
     */
    override fun destroy() {
        serviceWebView.destroy()
    }

    /**
     * Only makes the web view's background transparent and returns nothing.
     */
    fun isUseStandaloneVConsole() {
        serviceWebView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * The id is local to the pending map and never reaches the page.
     */
    private fun createPendingInjectPackageJsRecord(
        packageJss: List<String>,
        valueCallback: ValueCallback<String>
    ) {
        val callbackId = UUID.randomUUID().toString()
        val serviceInjectPackageJsRecord = ServiceInjectPackageJSRecord(callbackId, packageJss, valueCallback)
        pendingInjectPackageJsRecords[callbackId] = serviceInjectPackageJsRecord
        FLog.d(TAG, "createPendingInjectPackageJsRecord: $serviceInjectPackageJsRecord")
    }

    /**
     * Each package's config yields a list of script names. An unreadable config adds an empty
     * list, and the loop goes on. Scripts already started are dropped, and the callback is settled
     * in one of three ways. For example, with configs listing a.js and b.js where a.js was
     * started, only b.js is injected and the callback waits for injectHtmlCallback.
     */
    override fun injectPackages(packages: List<Package>, valueCallback: ValueCallback<String>) {
        val packageManager = packageManager
        val dir = packageManager.getAppStorageDir()
        val packageDirPath = FileUtils2.getDirPath(dir)
        val loadPackageSuccess = ArrayList<List<String>>(packages.size)
        val isLazyLoading = finAppInfo.isLazyLoading
        packages.forEach {
            try {
                // With the flag set, key is a decryption key; without it, key is the name of the
                // plain config file in dir.
                val key = if (CoreInitializer.isFlagEnabled(appConfig.appId)) {
                    PackageLoadManager.getEncryptKey()
                } else {
                    with(PackageLoadManager) { it.getSubPackageConfigJsonFileName() }
                }
                val jsObj = JSONObject(
                    if (CoreInitializer.isFlagEnabled(appConfig.appId)) {
                        val content = CoreInitializer.decrypt(
                            CoreInitializer.readEncryptedBytes("${dir.absolutePath}${File.separator}${it.name}${AppDirUtils.ENCRYPTED_SUFFIX}"),
                            key
                        )
                        String(content, Charsets.UTF_8)
                    } else {
                        File("$dir/$key").readText()
                    }
                )
                val keyName = if (isLazyLoading) {
                    "lazyCodes"
                } else {
                    "links"
                }
                // "lazyCodes" is read in lazy-loading mode and "links" otherwise.
                // appservice.app.js is renamed through PackageLoadManager, and a missing array
                // gives an empty list.
                val packageJss = jsObj.optJSONArray(keyName)?.toStringIterable()?.map { packageJs ->
                    if (packageJs == "appservice.app.js") {
                        with(PackageLoadManager) { it.getAppServiceAppJSFileName() }
                    } else {
                        packageJs
                    }
                } ?: emptyList()

                FLog.d(TAG, "loadPackageJs $keyName : $packageJss")
                loadPackageSuccess.add(packageJss)
            } catch (e: Exception) {
                e.printStackTrace()
                loadPackageSuccess.add(emptyList())
            }
        }

        val allPackageJss = loadPackageSuccess.flatten()
        FLog.d(TAG, "loadPackageJs allPackageJss: $allPackageJss")
        // No scripts listed at all: the callback fires with null right away.
        if (allPackageJss.isEmpty()) {
            FLog.d(TAG, "loadPackageJs allPackageJss is empty")
            valueCallback.onReceiveValue(null)
            return
        }

        val packageJss = arrayListOf<String>()

        for (packageJs in allPackageJss) {
            if (!packageManager.isLoaded(packageJs)) {
                packageJss.add(packageJs)
            }
        }
        FLog.d(TAG, "loadPackageJs packageJss: $packageJss")

        // Everything was already started. The callback fires now if all of it has completed;
        // otherwise the request waits as pending.
        if (packageJss.isEmpty()) {
            FLog.d(TAG, "loadPackageJs packageJss is empty")
            if (packageManager.isAllPackageJSsLoaded(allPackageJss)) {
                FLog.d(TAG, "loadPackageJs all packages js is load completed")
                valueCallback.onReceiveValue(null)
            } else {
                createPendingInjectPackageJsRecord(allPackageJss, valueCallback)
            }
            return
        }

        // Marked before injection, so a later call skips these scripts while they are still
        // loading.
        packageManager.onPackageJSLoad(packageJss)

        val content = packageJss.joinToString("\n") { "<script charset=\"utf-8\" src=\"${packageDirPath}/${it}\" type=\"text/javascript\"></script>" }

        FLog.d(TAG, "loadPackageJs content: $content")
        val params = JSONObject().put("content", content).toString()
        // The record id is quoted as the third argument so the page can return it in
        // injectHtmlCallback.
        injectPackagesJs(packageJss, "javascript:window.injectHtml(document.head, $params, \"${createInjectHtmlRecord(packageJss, valueCallback)}\")", valueCallback)
    }

    /**
     * Works like injectPackages, with two differences. It first adds the entry script,
     * common.app.js when lazy loading and pageframe.js otherwise, and it reports to no caller.
     * Each script is marked as started when it is added.
     */
    override fun loadPackages(packages: List<Package>) {
        val dir = packageManager.getAppStorageDir()
        val packageDirPath = FileUtils2.getDirPath(dir)
        val packageJss = arrayListOf<String>()

        val isLazyLoading = finAppInfo.isLazyLoading

        if (isLazyLoading) {
            // 懒加载
            val packageName = "common.app.js"
            if (!packageManager.isLoaded(packageName)) {
                packageManager.onPackageJSLoad(packageName)
                packageJss.add(packageName)
            }
        } else {
            val packageName = "pageframe.js"
            if (!packageManager.isLoaded(packageName)) {
                packageManager.onPackageJSLoad(packageName)
                packageJss.add(packageName)
            }
        }

        packages.map {
            try {
                val jsObj = if (CoreInitializer.isFlagEnabled(appConfig.appId)) {
                    val key = PackageLoadManager.getEncryptKey()
                    val bytes = CoreInitializer.decrypt(
                        CoreInitializer.readEncryptedBytes("${dir.absolutePath}${File.separator}${it.name}${AppDirUtils.ENCRYPTED_SUFFIX}"),
                        key
                    )
                    JSONObject(String(bytes, Charsets.UTF_8))
                } else {
                    val key = with(PackageLoadManager) { it.getSubPackageConfigJsonFileName() }
                    JSONObject(File("$dir/$key").readText())
                }
                val keyName = if (isLazyLoading) {
                    "lazyCodes"
                } else {
                    "links"
                }
                val packageJss = jsObj.optJSONArray(keyName)?.toStringIterable()?.map { packageJs ->
                    if (packageJs == "appservice.app.js") {
                        with(PackageLoadManager) { it.getAppServiceAppJSFileName() }
                    } else {
                        packageJs
                    }
                } ?: emptyList()
                FLog.d(TAG, "loadPackageJs $keyName : $packageJss")
                packageJss
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }.flatten().forEach {
            if (packageManager.isLoaded(it)) {
                return@forEach
            }

            packageJss.add(it)
            packageManager.onPackageJSLoad(it)
        }

        val content = packageJss.joinToString("") {
            "<script charset=\"utf-8\" src=\"${packageDirPath}/${it}\" type=\"text/javascript\"></script>\n"
        }

        FLog.d(TAG, "injectPackageJss content: $content")

        // Nothing new to load, so no record is made and no script runs.
        if (content.isBlank()) {
            return
        }
        val params = JSONObject().put("content", content).toString()
        // Does nothing, since loadPackages has no caller to notify.
        val emptyValueCallback = object : ValueCallback<String> {
            override fun onReceiveValue(value: String?) {
            }
        }
        val rcbId = createInjectHtmlRecord(packageJss, emptyValueCallback)
        injectPackagesJs(packageJss, "javascript:window.injectHtml(document.head, $params, \"${rcbId}\")", emptyValueCallback)
    }

    /**
     * The script's return value is stripped from its first to its last double quote. A value of
     * "\"id-1\"" gives id-1, and nothing happens here because completion waits for
     * injectHtmlCallback. A null value, or "\"\"", gives a blank id. In that case the scripts are
     * completed here after a 200 ms delay, pending requests are retried, and the callback fires
     * with null.
     */
    private fun injectPackagesJs(packageJss: List<String>, js: String, valueCallback: ValueCallback<String>) {
        FLog.d(TAG, "injectPackagesJs $js")
        executeJavaScript(js, object : ValueCallback<String> {
            override fun onReceiveValue(value: String?) {
                FLog.d(TAG, "injectPackagesJs $js, $value")
                val callbackId = value?.substringAfter("\"")?.substringBeforeLast("\"")
                if (callbackId.isNullOrBlank()) {
                    serviceWebView.postDelayed(object: Runnable {
                        override fun run() {
                            packageManager.onPackageJSLoadCompleted(packageJss)
                            notifyGameServiceReady()
                            valueCallback.onReceiveValue(null)
                        }
                    }, 200)
                }
            }
        })
    }

    /**
     * Returns the UUID that is embedded in the injected script and matched again in
     * onEventServiceReady.
     */
    private fun createInjectHtmlRecord(
        packageJss: List<String>,
        valueCallback: ValueCallback<String>
    ): String {
        val callbackId = UUID.randomUUID().toString()
        val serviceInjectPackageJsRecord = ServiceInjectPackageJSRecord(callbackId, packageJss, valueCallback)
        injectHtmlRecords[callbackId] = serviceInjectPackageJsRecord
        FLog.d(TAG, "createInjectHtmlRecord: $serviceInjectPackageJsRecord")
        return callbackId
    }

    /**
     * Expects params like {"callbackId":"…"}. It returns silently on blank or unparseable input, a
     * missing id (optString gives ""), or an id with no record.
     */
    private fun onEventServiceReady(paramsString: String?) {
        FLog.d(TAG, "checkInjectHtmlRecords paramsString: $paramsString")
        if (paramsString.isNullOrBlank()) {
            return
        }
        val jsonObject = try {
            JSONObject(paramsString)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return

        val callbackId = jsonObject.optString("callbackId")

        if (callbackId.isNullOrBlank()) {
            return
        }

        FLog.d(TAG, "checkInjectHtmlRecords injectHtmlCallbacks: ${injectHtmlRecords}")

        val serviceInjectPackageJsRecord = injectHtmlRecords[callbackId]
        FLog.d(TAG, "checkInjectHtmlRecords serviceInjectPackageJsRecord: $serviceInjectPackageJsRecord")

        if (serviceInjectPackageJsRecord == null) {
            return
        }

        // Scripts are marked loaded before the callback fires, so any code run from the callback
        // sees the new state through isLoaded.
        packageManager.onPackageJSLoadCompleted(serviceInjectPackageJsRecord.packageJSs)
        serviceInjectPackageJsRecord.valueCallback.onReceiveValue(callbackId)
        // The record is removed only after its callback returns, so a callback that throws leaves
        // the record in the map.
        injectHtmlRecords.remove(callbackId)
    }

    companion object {
        private const val TAG = "WebViewEngine"
    }

    /**
     * Differs from FinWebView only in the tag it reports.
     */
    class ServiceWebView(context: Context, finAppConfig: FinAppConfig, disableTbs: Boolean?) :
        FinWebView(context, finAppConfig, false, disableTbs) {

        override fun tag(): String = "ServiceWebView"
    }
}
