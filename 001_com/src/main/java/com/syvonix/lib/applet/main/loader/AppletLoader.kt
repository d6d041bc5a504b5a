/*
 * Drives one applet's launch inside a host activity. onCreate picks a load path on the load entry,
 * whose callbacks feed the update manager and end in startApplet or onLocalAppletLoaded. Both of
 * those reach loadApplet through tryLoadApplet, which builds the API managers, service view and
 * container and then calls syncApp to check packages and start the launch state machine. isRunning
 * gates most later work: lifecycle calls, bridge messages and foreground or background notices go
 * through doIfRunning and are dropped, or handed to a fallback, until loadApplet has run. Messages
 * to the JavaScript side pass through sendToServiceJSBridge, which routes by applet kind and
 * watches page-ready events to mark launch success, while progress events funnel into
 * onFinAppletEvent for recording, performance tracing and state transitions.
 */
package com.syvonix.lib.applet.main.loader

import android.content.Intent
import android.os.Build
import android.os.Looper
import android.webkit.ValueCallback

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.ApisManager
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.remotedebug.RemoteDebugManager
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.lifecycle.Lifecycle
import com.syvonix.lib.applet.main.AppletUpdateManager
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.GameManager2
import com.syvonix.lib.applet.main.event.EventRecorder
import com.syvonix.lib.applet.main.event.FinAppletEventCallback
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.FinAppletStateManager
import com.syvonix.lib.applet.main.state.StateController
import com.syvonix.lib.applet.main.pagestate.FailureState
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.WeakNetworkChecker
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.replaceApplet
import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed
import com.syvonix.lib.applet.modules.ext.hasText
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.parseQuery
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.network.api.AppletApiProvider
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.sdk.model.Performance
import com.syvonix.lib.applet.service.ServiceView
import com.syvonix.lib.applet.service.j2v8.J2V8Support
import com.syvonix.lib.applet.appinfo.AppSyncManager
import com.syvonix.lib.applet.appinfo.FinAppDownloader
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.syvonix.lib.applet.webview.TbsChecker
import com.google.gson.JsonObject

import org.json.JSONObject

/**
 * Implements AppletHost on top of one Host; the activity is fixed at construction, while configs,
 * app info and the page manager are read back from the host on each access through the getters
 * below.
 */
class AppletLoader(
    private val host: Host,
) : AppletHost {

    companion object {
        private const val TAG = "FinAppletLoader"
    }

    private val activity = host.activity

    override lateinit var apisManager: ApisManager

    private var appletApisManager: WebApisManager? = null
    /**
     * True from the onAudioInterruptionBegin sent on backgrounding until the
     * onAudioInterruptionEnd sent on foregrounding, so each begin is matched by one end and
     * repeated background notices send begin only once.
     */
    private var audioInterrupted = false
    /**
     * Assigned in loadApplet only when the applet is not offline web; reading it before then, or
     * for an offline web applet, throws UninitializedPropertyAccessException.
     */
    private lateinit var appService: ServiceView
    /**
     * Set in loadApplet: at once for ordinary applets, after initGame for games, and never for
     * offline web applets, which sendToServiceJSBridge lets through on their isOfflineWeb flag
     * instead.
     */
    override var isServiceInitialized = false
    override var isRunning = false
    override var isAppletReused = false
    override val pendingEvents = mutableListOf<String>()
    override var hasPendingEvents = false
    /**
     * Holds onServiceReadyDone params that arrived while the service view was not yet ready;
     * onServiceReady sends and clears them, and a later stash overwrites an earlier one.
     */
    private var pendingServiceParams: String? = null
    private var launchResult: String? = null
    /**
     * Set by onServiceStart, which has already hidden the launch view, so onServiceReady skips
     * hiding it again.
     */
    private var serviceStarted = false
    /**
     * Keeps the remote privacy-setting request to one per loader; nothing resets it.
     */
    private var privacySynced = false
    private var isReady = false
    private var isClosed = false
    private var isRelaunch = false
    private var isUnloaded = false

    /**
     * Forwards load-entry events to onFinAppletEvent with name, success and params only, so the
     * sequence and timestamp take the defaults AppletHost declares.
     */
    override val finAppletEventCallback: FinAppletEventCallback by lazy {
        object : FinAppletEventCallback {
            override fun onEvent(eventName: String, success: Boolean, params: Map<String, Any?>?) {
                onFinAppletEvent(eventName, success = success, params = params)
            }
        }
    }
    /**
     * Built lazily with the callback above, so the entry's load steps report their progress back
     * into this loader.
     */
    val finAppletLoadEntry: IFinAppletLoadEntry by lazy {
        AppletLoadEntry(activity, host, finAppletEventCallback)
    }
    val finAppletEventManager: EventRecorder by lazy {
        EventRecorder()
    }
    override val finAppletStateManager: StateController by lazy {
        FinAppletStateManager(host)
    }
    private val finContext = host.getFinContext()
    val appletUpdateManager: AppletUpdateManager by lazy {
        AppletUpdateManager(host)
    }
    override val finAppDownloader: FinAppDownloader by lazy {
        FinAppDownloader(activity.application, finAppConfig, finStoreConfig)
    }
    /**
     * Last weak-network state sent to the service; sampled at construction and updated only by
     * checkNetwork when it reports a change.
     */
    private var weakNetwork = WeakNetworkChecker.isWeakNetwork(activity)

    /**
     * These getters read through host on every access rather than caching, so they follow whatever
     * app info and configs the host holds at that moment.
     */
    private val appConfig
        get() = host.appConfig

    private val finAppConfig
        get() = host.finAppConfig

    private val finAppInfo
        get() = host.finAppInfo

    private val finStoreConfig
        get() = host.getFinStoreConfig()

    private val frameworkVersion: String
        get() = finAppInfo.frameworkVersion

    private val pageManager
        get() = host.getPageManager()

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: ICallback?
    ) {
        // Forwarded only after loadApplet has run; before that the result is dropped, because
        // doIfRunning gets no fallback here.
        doIfRunning({
            apisManager.onActivityResult(requestCode, resultCode, data)
            appletApisManager?.onActivityResult(requestCode, resultCode, data)
            pageManager?.onActivityResult(requestCode, resultCode, data)
        })
    }

    override fun onCreate() {
        FLog.d(TAG, "onCreate appType=${finAppInfo.appType}")

        // Local applets load by the entry's normal (cache-first) path, typed ones by onLoad (crypt or direct).
        if (finAppInfo.isLocalAssetsApplet) {
            FLog.d(TAG, "onCreate isLocalAssetsApplet")
            // Custom loading content is offered only to the two local kinds; showCustomLoading
            // also requires a FinAppHomeActivity.
            showCustomLoading()
            finAppletLoadEntry.onNormalLoad()
            return
        }

        if (finAppInfo.isLocalApplet) {
            FLog.d(TAG, "onCreate isLocalApplet")
            showCustomLoading()
            finAppletLoadEntry.onNormalLoad()
            return
        }

        // Local interface applets take the same load call but get no custom loading content.
        if (finAppInfo.isLocalInterfaceApplet) {
            finAppletLoadEntry.onNormalLoad()
            return
        }

        // Every listed remote type takes the same onLoad call; any other appType string throws
        // IllegalArgumentException out of onCreate, and so out of reload as well.
        when (finAppInfo.appType) {
            "release" -> {
                finAppletLoadEntry.onLoad()
            }
            "trial" -> {
                finAppletLoadEntry.onLoad()
            }
            "review" -> {
                finAppletLoadEntry.onLoad()
            }
            "development" -> {
                finAppletLoadEntry.onLoad()
            }
            "temporary" -> {
                finAppletLoadEntry.onLoad()
            }
            "remoteDebug" -> {
                finAppletLoadEntry.onLoad()
            }
            else -> {
                throw IllegalArgumentException("Unknown appType=${finAppInfo.appType}")
            }
        }
    }

    override fun onDestroy() {
        // Remote-debug state is released first, even when the applet never finished loading.
        if (finAppInfo.appType == "remoteDebug") {
            RemoteDebugManager.release()
        }

        doIfRunning({
            apisManager.onDestroy()
            appletApisManager?.onDestroy()
            pageManager?.onDestroy()
        })

        // Cleared unconditionally, since doIfRunning above skips only the manager callbacks when
        // nothing was loaded.
        finAppletStateManager.clearTimeout()
    }

    override fun onNewIntent(intent: Intent) {
        doIfRunning({
            apisManager.onNewIntent(intent)
            appletApisManager?.onNewIntent(intent)
        })
    }

    override fun onPause() {
        doIfRunning({
            apisManager.onPause()
            appletApisManager?.onPause()
        })
    }

    override fun onResume() {
        // Resume is skipped while the state manager shows a failure, so a failed launch does not
        // restart media or APIs behind the error page.
        val error = finAppletStateManager.currentState
        if (error !is FailureState) {
            doIfRunning({
                pageManager?.getMediaManager()?.onResume()
                apisManager.onResume()
                appletApisManager?.onResume()
            })
        }
    }

    override fun onStart() {
        // Posted to the main handler, so the failure check and foreground notice run after the
        // current message and read the state as it is at that point.
        MainThreadHandler.getHandler().post {
            val error = finAppletStateManager.currentState
            if (error !is FailureState) {
                notifyForeground()
            }
        }
    }

    override fun onStop() {
        // Always attempted; notifyBackground applies its own readiness gate.
        notifyBackground()
    }

    fun recordAppletUsage() {
        // Usage counts only for release applets with a non-blank id; the stored RELEASE record is
        // updated in place, so an applet never saved to the store records nothing.
        if (finAppInfo.appType != "release") {
            return
        }
        val appId = finAppInfo.appId
        if (appId.isNullOrBlank()) {
            return
        }

        val dbManager = getDatabase().appletStore
        val finApplet: FinApplet? = getDatabase().appletStore.load(appId, FinAppletType.RELEASE)

        // Each call adds one use and stamps the current time before saving, then records the use
        // against the configured user id.
        finApplet?.let { app ->

            app.numberUsed++
            app.timeLastUsed = System.currentTimeMillis()

            dbManager.save(app)

            val usedAppletStore = getDatabase().usedAppletStore
            val userId: String = finAppConfig.userId
            usedAppletStore.recordUsage(app, userId)
        }

    }

    override fun setReady(ready: Boolean) {
        isReady = ready
    }

    override fun setAppExit(isClosed: Boolean, isRelaunch: Boolean) {
        this.isClosed = isClosed
        this.isRelaunch = isRelaunch
    }

    override fun setUnloaded(unloaded: Boolean) {
        isUnloaded = unloaded
    }

    // AppletHost declares it and nothing in the tree calls it: it only logs.
    override fun setVisible(visible: Boolean, path: String) {
        FLog.d(TAG, "setVisible visible=$visible path=$path")
    }

    /** A launch step's error, shown on the loading page. */
    override fun onError(isPreload: Boolean, errorCode: Int, errorTitle: String, desc: String) {
        finAppletStateManager.startFailure(Error(errorCode, errorTitle, desc), false)
    }

    /** A launch step's error, shown as a dialog (FailureState's alert). */
    override fun onFailed(isPreload: Boolean, errorCode: Int, errorTitle: String, desc: String) {
        finAppletStateManager.startFailure(Error(errorCode, errorTitle, desc), true)
    }

    /**
     * Active means loaded by loadApplet and not marked closed through setAppExit; the relaunch
     * flag plays no part.
     */
    override fun isActive(): Boolean = isRunning && !isClosed

    override fun isDestroyed(): Boolean = activity.isDestroyed

    /** Loads the applet again, with the info the host now holds (AppletState.reloadApp). */
    override fun reload() {
        onCreate()
    }

    override fun dispatchEvent(event: String, params: String?) {
        // Uses the same gating as a direct bridge send, leaving viewId and callback at their
        // declared defaults.
        sendToServiceJSBridge(event, params)
    }

    override fun sendToServiceJSBridge(
        event: String?,
        params: String?,
        viewId: Int?,
        callback: ValueCallback<String>?
    ) {
        // Without an initialized service nothing can receive the message, so it is logged and
        // dropped; offline web applets pass because they talk to their web view instead.
        if (!isServiceInitialized && !finAppInfo.isOfflineWeb) {
            FLog.w(
                TAG,
                "sendToServiceJSBridge, service not initialized, return event:$event params:$params viewId:$viewId"
            )
            return
        }

        // When not loaded, ServiceBridgeLogTask runs as the fallback in place of the send.
        doIfRunning({
            FLog.d(
                TAG,
                "sendToServiceJSBridge event:$event params:$params viewId:$viewId"
            )

            // Offline web sends go to the applet view's web view, game sends go to the game
            // manager with viewId forced to 0, and all others go to the service view, with the
            // callback cast to the nullable-String form the service view takes.
            if (finAppInfo.isOfflineWeb) {
                (host as AppHost).getAppletView()?.webLayout?.webView
                    ?.sendToWebJSBridge(event, params, viewId, callback)
            } else if (finAppInfo.isGame) {
                GameManager2.getInstance(activity as FinAppHomeActivity)
                    .sendToServiceJSBridge(event, params, 0, callback)
            } else {
                @Suppress("UNCHECKED_CAST")
                getAppService().sendToServiceJSBridge(event, params, viewId, callback as ValueCallback<String?>?)
            }

            // After the send, two events also drive launch bookkeeping; all other events only go
            // out.
            when (event) {
                "DOMContentLoaded" -> {
                    FLog.d(TAG, "DOMContentLoaded")
                    // Only a DOMContentLoaded arriving before launch duration is recorded counts,
                    // and only with a viewId to look up the page.
                    if (!finContext.isAppLaunchDurationRecorded && viewId != null) {
                        pageManager?.getPage(viewId)?.let { page ->
                            val pagePath: String = finContext.startParams?.run {
                                // The entry path is the start pageURL, falling back to the config
                                // rootPath when it is blank or there are no start params.
                                pageURL.nullToEmpty().let {
                                    if (it.isBlank())
                                        appConfig.rootPath
                                    else
                                        it
                                }
                            } ?: appConfig.rootPath
                            // The leading slash is dropped before a substring test: start pageURL
                            // "/pages/home/index" becomes "pages/home/index", which page path
                            // "pages/home/index.html" contains, so that page marks a cold-start
                            // launch success.
                            val entryPagePath =
                                if (pagePath.startsWith("/")) pagePath.substring(1) else pagePath
                            if (page.pagePath.contains(entryPagePath)) {
                                finAppletStateManager.onLaunchSuccess("cold_start", page.pagePath, page.webViewId)
                            }
                        }
                    }
                }

                "custom_event_PAGE_EVENT" -> {
                    // params must be JSON object text here; anything else makes the JSONObject
                    // constructor throw JSONException.
                    if (params.isNullOrBlank().not()) {
                        val jsonData = JSONObject(params).optJSONObject("data")
                        val eventName = jsonData?.optString("eventName")
                        // A __DOMReady page event marks the page's web view as DOM-loaded and runs
                        // the page core's handler straight away.
                        if ("__DOMReady" == eventName && viewId != null) {
                            val pageCore = pageManager?.getPageCore(viewId)
                            pageCore?.let { core ->
                                core.pageWebView.setDomContentLoaded(true)
                                core.handleDomContentLoaded()

                                // After a 200 ms delay, a page whose preload setting is "static"
                                // triggers a static web view preload, and the host is told the
                                // page is ready; the path is read from the page core when the
                                // delay ends.
                                MainThreadHandler.getHandler().postDelayed({
                                    val path = core.path
                                    if (appConfig.getHandleWebViewPreload(path) == "static") {
                                        finContext.webViewManager
                                            .preload(finAppInfo, "static")
                                    }
                                    host.onPageReady(path)

                                }, 200)
                            }
                        }
                    }
                }
            }
        }, ServiceBridgeLogTask(event, params, viewId))
    }

    private fun syncPrivacyConfig() {
        // Only remote applets with privacy setting type 2 fetch the setting, once per loader, and
        // PrivacySettingCallback handles the answer; type 1 removes any stored setting for the app
        // id, and other types leave the store alone.
        val privacyConfigStore = StoreManager.getInstance(activity.application).privacySettingStore
        if (!finAppInfo.isLocalApplet
            && !finAppInfo.isLocalAssetsApplet
            && !finAppInfo.isLocalInterfaceApplet
            && finAppInfo.privacySettingType == 2 && !privacySynced
        ) {
            AppletApiProvider.getAppletApi().getPrivacySetting(
                gSon.toJson(finAppInfo.finStoreConfig),
                finAppInfo.appId
            ).enqueue(PrivacySettingCallback(privacyConfigStore))
            // Marked synced as soon as the request is queued, not when it succeeds, so this loader
            // sends it at most once whatever the outcome.
            privacySynced = true
        } else if (finAppInfo.privacySettingType == 1) {
            if (privacyConfigStore.get(finAppInfo.appId) != null) {
                privacyConfigStore.remove(finAppInfo.appId)
            }
        }
    }

    private fun getDatabase(): StoreManager {
        return StoreManager.getInstance(activity.application)
    }

    override fun onLaunchCalled() {
        FLog.d(TAG, "onLaunchCalled()")
        // Every call into the update manager in this class is made on the UI thread.
        activity.runOnUiThread {
            appletUpdateManager.onLaunchCalled()
        }
    }

    // AppletHost declares it and nothing in the tree calls it (no route source hands a path on): it only logs.
    override fun onPageChanged(fullPath: String?, fullReplace: Boolean) {
        FLog.d(TAG, "onPageChanged fullPath=$fullPath fullReplace=$fullReplace")
    }

    override fun applyUpdate() {
        activity.runOnUiThread {
            appletUpdateManager.applyUpdate()
        }
    }

    override fun recordLaunchResult(result: String, upload: Boolean) {
        launchResult = result
    }

    override fun reportAppletEvent() {
        // The same timestamp fills two timing slots with appOpenTime between them; appOpenTime is
        // reset on each foreground notice, and the page path comes from the host's current page
        // event info.
        val now = System.currentTimeMillis()
        val pageEventInfo = host.getPageEventInfo()
        eventRecorder.saveEventWithTimingAndPayload(
            finAppInfo.appId.nullToEmpty(),
            finAppInfo.appVersion.nullToEmpty(),
            finAppInfo.sequence,
            finAppInfo.isGrayVersion,
            finAppInfo.frameworkVersion.nullToEmpty(),
            finAppInfo.groupId.nullToEmpty(),
            finStoreConfig.apiServer,
            now,
            finContext.appOpenTime,
            now,
            pageEventInfo.pagePath
        )
    }

    override fun onServiceReady() {
        FLog.d(TAG, "onServiceReady()")
        // onServiceStart normally hides the launch view first; this covers the service becoming
        // ready without a start notice.
        if (!serviceStarted) {
            hideLaunchView()
        }
        // Passing true flushes params stashed by an earlier onServiceReadyDone call; the params
        // argument is not read in that branch.
        onServiceReadyDone(pendingServiceParams, true)

        pageManager?.onServiceReady()
    }

    override fun closeApplet() {
        host.closeApplet()
    }

    private fun notifyBackground() {
        // Before launch finishes the notice is dropped rather than queued; offline web applets are
        // exempt.
        if (!isOfflineOrReady()) {
            return
        }
        doIfRunning({
            // The hang-mode payload is addressed to the current page's view id, or null when there
            // is no page manager.
            sendToServiceJSBridge(
                "onAppEnterBackground",
                "{\"mode\":\"hang\"}",
                pageManager?.getCurrentViewId()
            )
            // Audio interruption begins only once per background period; notifyForeground ends it.
            if (!audioInterrupted) {
                sendToServiceJSBridge(
                    "onAudioInterruptionBegin",
                    "{\"mode\":\"hang\"}",
                    pageManager?.getCurrentViewId()
                )
                audioInterrupted = true
            }
        })
    }

    private fun notifyForeground() {
        if (!isOfflineOrReady()) {
            return
        }
        // Games receive an empty JSON object; other applets get the current page's path, query and
        // referrer, serialized with Gson.
        val params = if (finAppInfo.isGame) JSONObject().toString() else gSon.toJson(buildPageParams())
        doIfRunning({
            sendToServiceJSBridge(
                "onAppEnterForeground",
                params,
                pageManager?.getCurrentViewId()
            )
            if (audioInterrupted) {
                sendToServiceJSBridge(
                    "onAudioInterruptionEnd",
                    JSONObject().toString(),
                    pageManager?.getCurrentViewId()
                )
                audioInterrupted = false
            }
        })
        // The open time resets once the readiness gate passes, whether or not the applet is
        // running, so reportAppletEvent measures from the latest foreground.
        finContext.appOpenTime = System.currentTimeMillis()
    }

    private fun checkNetwork() {
        // Going weak is reported at once, but a non-weak reading is sampled again 600 ms later
        // before comparing: with weakNetwork true and two non-weak readings, onWeakNetworkChange
        // is sent and weakNetwork becomes false; if the second reading is weak again, nothing is
        // sent.
        var changed = WeakNetworkChecker.isWeakNetwork(activity)
        val check = {
            if (weakNetwork != changed) {
                val obj = WeakNetworkChecker.toJson(changed)
                FLog.d("onWeakNetworkChange", obj.toString())
                sendToServiceJSBridge("onWeakNetworkChange", obj.toString())
                weakNetwork = changed
            }
        }
        if (!changed) {
            MainThreadHandler.getHandler().postDelayed({
                changed = WeakNetworkChecker.isWeakNetwork(activity)
                check()
            }, 600L)
        } else {
            check()
        }
    }

    private fun isOfflineOrReady(): Boolean {
        // Ready means the service exists and the state manager reports launch finished; offline
        // web applets count as ready at once.
        return finAppInfo.isOfflineWeb || (isServiceInitialized && finAppletStateManager.isLaunchFinished)
    }

    override fun onServiceStart() {
        FLog.d(TAG, "onServiceStart()")
        // Recorded so onServiceReady does not hide the launch view a second time.
        serviceStarted = true
        hideLaunchView()
    }

    override fun getAppService(): ServiceView {
        // Throws UninitializedPropertyAccessException until loadApplet creates the service view,
        // and for offline web applets it is never created.
        return appService
    }

    override fun doIfRunning(action: AppletHost.() -> Unit, fallback: (() -> Unit)?) {
        // The action runs with this loader as its receiver; while not running, the fallback runs
        // instead, or nothing when it is null.
        if (isRunning) {
            action(this)
        } else {
            fallback?.invoke()
        }
    }

    override fun onFinAppletEvent(
        eventName: String,
        eventSequence: String?,
        timeStamp: Long,
        success: Boolean,
        params: Map<String, Any?>?
    ) {
        // Events without a sequence go to the applet-level record, events with one to that
        // package's record.
        if (eventSequence == null) {
            finAppletEventManager.report(finAppInfo.appId, eventName, timeStamp)
        } else {
            finAppletEventManager.reportToPackage(finAppInfo.appId, eventSequence, eventName, timeStamp)
        }

        // Each start and done pair traces one performance span by category and name; both ends
        // carry the event timestamp, and done events for framework, package and unzip steps add
        // the file size.
        val performanceManager = finContext.performanceManager
        // packageSize must be a Long or absent; the cast throws ClassCastException on any other
        // type, which is why the sync progress handler converts its data with toLong.
        val packageSize = params?.get("packageSize") as Long?
        when (eventName) {
            "get_framework_info_start" -> {
                // 获取基础库信息开始
                performanceManager.traceEventStart(
                    Performance(
                        "navigation",
                        "frameworkInfo",
                        startTime = timeStamp
                    )
                )
            }

            "get_framework_info_done" -> {
                // 获取基础库信息 结束
                performanceManager.traceEventEnd(
                    Performance(
                        "navigation",
                        "frameworkInfo",
                        startTime = timeStamp
                    )
                )
            }

            "download_framework_start" -> {
                // 下载基础库开始
                performanceManager.traceEventStart(
                    Performance(
                        "loadPackage",
                        "downloadFramework",
                        startTime = timeStamp
                    )
                )
            }

            "download_framework_done" -> {
                // 下载基础库结束
                performanceManager.traceEventEnd(
                    Performance(
                        "loadPackage",
                        "downloadFramework",
                        startTime = timeStamp,
                        fileSize = packageSize
                    )
                )
            }

            "unzip_framework_start" -> {
                performanceManager.traceEventStart(
                    Performance(
                        "loadPackage",
                        "unzipFramework",
                        startTime = timeStamp
                    )
                )
            }
            "unzip_framework_done" -> {
                performanceManager.traceEventEnd(
                    Performance(
                        "loadPackage",
                        "unzipFramework",
                        startTime = timeStamp,
                        fileSize = packageSize
                    )
                )
            }

            "get_applet_info_start" -> {
                // 获取小程序信息开始
                performanceManager.traceEventStart(
                    Performance(
                        "navigation",
                        "appInfo",
                        startTime = timeStamp
                    )
                )
            }

            "get_applet_info_done" -> {
                // 获取小程序信息 结束
                performanceManager.traceEventEnd(
                    Performance(
                        "navigation",
                        "appInfo",
                        startTime = timeStamp
                    )
                )
            }

            "launch_applet_start" -> {
                // 真正加载小程序开始
                performanceManager.traceEventStart(
                    Performance(
                        "inner",
                        "processLaunch",
                        startTime = timeStamp
                    )
                )
            }

            "launch_applet_done" -> {
                // 真正加载小程序 结束
                performanceManager.traceEventEnd(
                    Performance(
                        "inner",
                        "processLaunch",
                        startTime = timeStamp
                    )
                )
            }

            "download_applet_start", "download_sub_package_start" -> {
                // Main-package and sub-package events share one span name; the event sequence
                // tells packages apart as both package and module name.
                performanceManager.traceEventStart(
                    Performance(
                        "loadPackage",
                        "downloadPackage",
                        packageName = eventSequence,
                        startTime = timeStamp,
                        moduleName = eventSequence
                    )
                )
            }

            "download_applet_done", "download_sub_package_done" -> {
                performanceManager.traceEventEnd(
                    Performance(
                        "loadPackage",
                        "downloadPackage",
                        packageName = eventSequence,
                        startTime = timeStamp,
                        moduleName = eventSequence,
                        fileSize = packageSize
                    )
                )
            }

            "unzip_applet_start", "unzip_sub_package_start" -> {
                performanceManager.traceEventStart(
                    Performance(
                        "loadPackage",
                        "unzipApp",
                        packageName = eventSequence,
                        startTime = timeStamp,
                        moduleName = eventSequence
                    )
                )
            }

            "unzip_applet_done", "unzip_sub_package_done" -> {
                performanceManager.traceEventEnd(
                    Performance(
                        "loadPackage",
                        "unzipApp",
                        packageName = eventSequence,
                        startTime = timeStamp,
                        moduleName = eventSequence,
                        fileSize = packageSize
                    )
                )
            }

        }
        // Only successful events move the launch state machine; failures are recorded and traced
        // but leave the state as it is.
        if (success) {
            finAppletStateManager.transitionByEvent(eventName)
        }
    }

    override fun notifyPages(url: String?, event: String?, viewIds: IntArray?, callback: ValueCallback<String>?) {
        pageManager?.notifyPages(url, event, viewIds, callback)
    }

    override fun publishToPages(
        url: String?,
        event: String?,
        viewIds: IntArray?,
        callback: ValueCallback<String>?
    ) {
        pageManager?.publishToPages(url, event, viewIds)
    }

    override fun invokeHostApi(event: String, params: String, callback: ICallback) {
        host.invokeApi(event, params, false, callback)
    }

    override fun setReferrerInfo(appId: String, extraData: String?) {
        // fromAppId is read first and written back last, so setting the referrer leaves it as it
        // was.
        val fromAppId = finAppInfo.fromAppId
        val json = JsonObject()
        json.addProperty("appId", appId)
        // Null extraData is treated as an empty object; the referrer becomes an object holding
        // appId and extraData.
        json.add("extraData", gSon.fromJson(extraData ?: "{}", JsonObject::class.java))
        // Existing start params keep their other fields; without any, new ones are made holding
        // only the referrer.
        if (finAppInfo.startParams != null) {
            finAppInfo.startParams?.referrerInfo = json
        } else {
            finAppInfo.startParams = FinAppInfo.StartParams(null, null, null, json)
        }
        finAppInfo.fromAppId = fromAppId
    }

    override fun onGetAppletInfoDone(hasDownloadedApplet: Boolean, success: Boolean) {
        // Privacy is synced before the info result reaches the update manager.
        syncPrivacyConfig()
        activity.runOnUiThread {
            appletUpdateManager.onAppletInfoResult(hasDownloadedApplet, success)
        }
    }

    override fun onLocalAppletLoaded(success: Boolean) {
        activity.runOnUiThread {
            appletUpdateManager.onAppletReady(success, true)
            // Local applets load with no FinApplet, so syncApp skips saving applet info;
            // tryLoadApplet ignores the call if the applet is already running.
            tryLoadApplet(null)
        }
    }

    // New applet info in the host: its privacy setting applies as after an info request.
    override fun onAppletOpen(isPreload: Boolean) {
        syncPrivacyConfig()
    }

    override fun onAppInfoUpdated(isUpdate: Boolean) {
        syncPrivacyConfig()
    }

    override fun onGetAppletInfoFailure(
        hasDownloadedApplet: Boolean,
        errorCode: Int,
        title: String,
        message: String
    ) {
        FLog.d(
            TAG,
            "onGetAppletInfoFailure errorCode=$errorCode title=$title message=$message hasDownloadedApplet=$hasDownloadedApplet"
        )
        // hasDownloadedApplet is passed as the alert flag, so per onFailed and onError above, a
        // downloaded applet gets the dialog form and otherwise the loading page shows the error.
        finAppletStateManager.startFailure(Error(errorCode, title, message), hasDownloadedApplet)
        activity.runOnUiThread {
            appletUpdateManager.onAppletInfoResult(hasDownloadedApplet, false)
        }
    }

    override fun onDownloadAppletDone(
        success: Boolean,
        errorCode: Int,
        title: String,
        message: String
    ) {
        // Failures show on the loading page, with the built-in download-failed text when the
        // message is blank; the update manager hears of success and failure alike.
        if (!success) {
            finAppletStateManager.startFailure(
                Error(
                    errorCode, title,
                    if (message.isBlank()) activity.getString(R.string.fin_applet_service_exception_download_failed) else message
                ), false
            )
        }
        activity.runOnUiThread {
            appletUpdateManager.onAppletReady(success, false)
        }
    }

    override fun onNetworkStatusChange(isConnected: Boolean, networkType: String) {
        // The weak-network check runs first, then the raw connectivity status goes to the current
        // page's view.
        checkNetwork()
        val json = JsonObject()
        json.addProperty("isConnected", isConnected)
        json.addProperty("networkType", networkType)
        sendToServiceJSBridge("onNetworkStatusChange", json.toString(), pageManager?.getCurrentViewId())
    }

    override fun onServiceReadyDone(params: String?, isServiceReady: Boolean) {
        // true comes from onServiceReady and only flushes a stash; other callers either send now,
        // when the service view is ready, or stash their params, defaulting to an empty object.
        // Every send uses view id 0.
        if (isServiceReady) {
            val pending = pendingServiceParams
            if (pending != null) {
                sendToServiceJSBridge("onServiceReadyDone", pending, 0)
                pendingServiceParams = null
            }
        } else if (getAppService().serviceReady) {
            sendToServiceJSBridge("onServiceReadyDone", params ?: "{}", 0)
        } else {
            // A second call before the service is ready replaces the first stash, so only the
            // latest params are delivered.
            pendingServiceParams = params ?: "{}"
        }
    }

    private fun buildPageParams(): Map<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        // With a current page, path and query come from its URL; otherwise they come from the
        // start params, and with neither the map stays empty.
        val pageCore = host.getCurrentPage()?.pageCore
        if (pageCore != null) {
            val url = pageCore.path
            // The path drops everything after the last ? and a trailing .html:
            // "pages/list/index.html?id=3&tab=2" gives path "pages/list/index" and a query parsed
            // from "id=3&tab=2"; a URL without ? gives a null query.
            val page = url.substringBeforeLast("?").removeSuffix(".html")
            val query = url.substringAfterLast("?", "").takeIf { it.isNotBlank() }
                ?.let { it.parseQuery() }
            //小程序回到前台的时候需要传path和query
            params["path"] = page
            params["query"] = query
            val referrerInfo = finAppInfo.startParams?.referrerInfo
            // referrerInfo is added only when set, while the start-params branch below always puts
            // it, null or not.
            if (referrerInfo != null) {
                params["referrerInfo"] = finAppInfo.startParams?.referrerInfo
            }
            // relaunch appears only when true; no false entry is written.
            if (host.isRelaunch()) {
                params["relaunch"] = true
            }
        } else {
            finAppInfo.startParams?.let { startParams ->
                val pageURL = startParams.pageURL
                params["path"] = pageURL
                val query = startParams.launchParams
                params["query"] = query?.let { it.parseQuery() }
                params["referrerInfo"] = startParams.referrerInfo
            }
        }
        return params
    }

    private fun hideLaunchView() {
        finAppletStateManager.setLoadingVisible(false)
    }

    private fun showCustomLoading() {
        // Only a FinAppHomeActivity gets custom content; syncApp's startLaunch asks the same
        // shouldShowCustomContent and skips the built-in launch when it answers true.
        if (activity !is FinAppHomeActivity) return

        val loadingCallback = FinAppProcessClient.appletLoadingCallback
        if (loadingCallback != null && loadingCallback.shouldShowCustomContent(finAppInfo)) {
            activity.runOnUiThread {
                loadingCallback.showCustomContent(
                    finAppInfo,
                    activity,
                    FinAppProcessClient.AppletCustomContentHandler()
                )
            }
        }
    }

    override fun reuse(finAppInfo: FinAppInfo): Boolean {
        val currentAppInfo = host.finAppInfo
        // Reuse needs the current applet launching or launched, unless it is offline web;
        // otherwise this returns false and nothing is reused.
        if (!currentAppInfo.isOfflineWeb && !finAppletStateManager.isLaunching() && !finAppletStateManager.isLaunchFinished) {
            return false
        }
        val doReuse = {
            host.reuseApplet(finAppInfo)
        }
        // Remote and local interface applets must match type; TEMPORARY, REMOTE_DEBUG and REVIEW
        // types also need the same sequence, TRIAL and DEVELOPMENT types the same code id.
        if (!finAppInfo.isLocalAssetsApplet && !finAppInfo.isLocalApplet) {
            val appType = finAppInfo.appType
            if (appType != currentAppInfo.appType) {
                return false
            }
            if (!finAppInfo.isLocalInterfaceApplet) {
                if ((finAppInfo.appType == FinAppletType.TEMPORARY.value
                            || finAppInfo.appType == FinAppletType.REMOTE_DEBUG.value
                            || finAppInfo.appType == FinAppletType.REVIEW.value)
                    && finAppInfo.sequence != currentAppInfo.sequence
                ) {
                    return false
                }
                if ((finAppInfo.appType == FinAppletType.TRIAL.value
                            || finAppInfo.appType == FinAppletType.DEVELOPMENT.value)
                    && finAppInfo.codeId != currentAppInfo.codeId
                ) {
                    return false
                }
            }
            // A stored valid applet must still match the current version, type and MD5, and with
            // none stored the check passes; for example, current version 1.2.0 against stored
            // 1.3.0 refuses reuse.
            val applet = finAppDownloader.getValidApplet(currentAppInfo.appId, appType)
            if (applet != null && (currentAppInfo.appVersion != applet.version
                        || currentAppInfo.appType != applet.appletType
                        || currentAppInfo.md5 != applet.fileMd5)
            ) {
                return false
            }
            doReuse()
            // Only this path marks the applet reused; local applets below reuse without setting
            // the flag.
            isAppletReused = true
            return true
        }
        // Local and local-asset applets are reused only with the same version and type.
        if (finAppInfo.appVersion == currentAppInfo.appVersion && finAppInfo.appType == currentAppInfo.appType) {
            doReuse()
            return true
        }
        return false
    }

    private fun loadApplet(applet: FinApplet?) {
        FLog.d(TAG, "onCreate")
        // Set first, so doIfRunning calls made during the steps below, and the lifecycle calls
        // tryLoadApplet replays afterwards, take effect.
        isRunning = true
        this.host.beforeLoad()

        // Both API managers are created before the service view and container, which receive them
        // in the attach step below.
        this.apisManager = ApisManager(this.host, this, finStoreConfig)
        apisManager.onCreate()
        if (finAppInfo.isApplet || finAppInfo.isComponent) {
            WebApisManager(this.host, this, finStoreConfig)
                .also { appletApisManager = it }
                .onCreate()
        }
        if (finAppInfo.isGame) {
            GameManager2.getInstance(activity as FinAppHomeActivity).initGame()
        }

        // Offline web applets get no service view; games wait for initGame before counting as
        // initialized.
        if (!finAppInfo.isOfflineWeb) {
            appService = ServiceView(this.host)
            if (!finAppInfo.isGame) {
                isServiceInitialized = true
            }
        }

        finContext.setDomainCrts()

        // Starts package sync, which later triggers the launch; the view and container setup below
        // runs without waiting for it.
        syncApp(applet)
        val host = this.host
        if (host is AppHost) {
            host.initViews()
        }

        this.host.initContainer()

        if (finAppInfo.isOfflineWeb) {
            (this.host as? AppHost)?.initAppletView(apisManager)
        } else if (finAppInfo.isGame) {
            (this.host as? AppHost)?.let {
                it.initGame(getAppService(), apisManager)
                isServiceInitialized = true
            }
        } else {
            // The ordinary branch needs the web API manager, which exists only for applets and
            // components; without it the !! throws NullPointerException.
            this.host.attachApis(appletApisManager!!, apisManager, getAppService())
        }

        this.host.onLoadFinished()
    }

    override fun startApplet(finApplet: FinApplet) {
        this.activity.runOnUiThread {
            tryLoadApplet(finApplet)
        }
    }

    private fun tryLoadApplet(applet: FinApplet?) {
        // Loads at most once and never for a finishing activity; the activity is checked again
        // when the load actually runs.
        if (!isRunning && !activity.isFinishingOrDestroyed) {
            val load = {
                if (!activity.isFinishingOrDestroyed) {
                    loadApplet(applet)
                    // Lifecycle calls made before loading were skipped by doIfRunning, so an
                    // activity already at STARTED or RESUMED gets onStart and onResume replayed.
                    if (host.lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        onStart()
                    }
                    if (host.lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        onResume()
                    }
                }
            }
            // 低版本系统使用 TBS 内核且未启用 J2V8 时，等主线程空闲后再加载
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O &&
                !J2V8Support.isEnabled(activity, finContext.packageManager.hasNewPackage()) &&
                TbsChecker.canUseTbsWithX5(activity, finAppConfig.isDisableTbs, finAppInfo.isDisableTbs)
            ) {
                // The load waits until the main queue is idle; returning false removes the idle
                // handler after its one run.
                Looper.myQueue().addIdleHandler {
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        load()
                    }
                    return@addIdleHandler false
                }
            } else {
                load()
            }
        }
    }

    private fun syncApp(finApplet: FinApplet?) {
        FLog.d(TAG, "sync app")
        // Only with a FinApplet and a new package: custom avatar and title override the stored
        // icon and name, the applet is saved, and usage is recorded.
        val updateAppletInfo = {
            if (!activity.isFinishingOrDestroyed) {
                if (finApplet != null && finContext.packageManager.hasNewPackage()) {
                    if (finAppInfo.customAppAvatar.hasText()) {
                        finApplet.icon = finAppInfo.customAppAvatar
                    }
                    if (finAppInfo.customAppTitle.hasText()) {
                        finApplet.name = finAppInfo.customAppTitle
                    }
                    getDatabase().appletStore.save(finApplet)
                    recordAppletUsage()
                }
            }
        }
        // The launch state machine starts unless custom loading content is shown; a null callback
        // counts as not shown.
        val startLaunch = {
            /* 触发启动流程 */
            if (FinAppProcessClient.appletLoadingCallback?.shouldShowCustomContent(finAppInfo) != true)
                finAppletStateManager.startLaunch()
        }
        AppSyncManager()
            .sync(host, object : FinSimpleCallback<Any?>() {
            override fun onSuccess(result: Any?) {
                val hasNewPackage = finContext.packageManager.hasNewPackage()
                // Offline web applets need no framework: with a new package the first listed
                // package is downloaded before the content loads, otherwise the content loads at
                // once and usage is recorded.
                if (finAppInfo.isOfflineWeb) {
                    if (hasNewPackage) {
                        finContext.packageManager.downloadPackage(finAppInfo.packages!![0], object : FinSimpleCallback<Package>() {
                            override fun onSuccess(result: Package) {
                                // Content loads on the UI thread and is skipped if the activity is
                                // finishing; applet info is updated regardless.
                                activity.runOnUiThread {
                                    if (activity.isFinishingOrDestroyed) return@runOnUiThread
                                    (host as AppHost).getAppletView()?.loadContent()
                                }
                                updateAppletInfo()
                            }

                            override fun onError(code: Int, message: String?) {
                                if (activity.isFinishingOrDestroyed) return
                                val errorMsg = message.nullToEmpty()
                                finAppletStateManager.startFailure(
                                    Error(code, "", errorMsg), false
                                )
                            }

                        })
                    } else {
                        (host as AppHost).getAppletView()?.loadContent()
                        recordAppletUsage()
                    }
                    return
                }
                // Other applets require the framework for this store name and framework version to
                // exist locally; without it the launch fails with code 13009.
                if (AppDirUtils.isFrameworkExists(
                        activity,
                        finStoreConfig.storeName,
                        frameworkVersion
                    )
                ) {
                    // Games launch only after their packages initialize; an init error fails with
                    // its message, or with the unzip-failed text using the configured applet
                    // wording.
                    if (finAppInfo.isGame) {
                        finContext.packageManager.initPackages(object : FinSimpleCallback<List<Package>>() {
                            override fun onSuccess(result: List<Package>) {
                                updateAppletInfo()
                                startLaunch()
                            }

                            override fun onError(code: Int, message: String?) {
                                val defExtensionError = activity.getString(R.string.fin_applet_unzip_failed)
                                val errorMsg = defExtensionError.replaceApplet(finAppConfig.appletText)
                                finAppletStateManager.startFailure(
                                        Error(code, "", message ?: errorMsg),
                                        false
                                )
                            }
                        })
                    } else {
                        // Ordinary applets start launching without waiting for package init; a new
                        // package updates applet info when its init succeeds, while without one
                        // usage is recorded right away.
                        if (hasNewPackage) {
                            finContext.packageManager.initPackages(object : FinSimpleCallback<List<Package>>() {
                                override fun onSuccess(result: List<Package>) {
                                    updateAppletInfo()
                                }
                            })
                        }
                        startLaunch()
                        if (!hasNewPackage) {
                            recordAppletUsage()
                        }
                    }
                } else {
                    val errorMsg = activity.getString(R.string.fin_applet_framework_load_failed)
                    finAppletStateManager.startFailure(
                        Error(13009, "", errorMsg), false)
                }
            }

            override fun onError(code: Int, message: String?) {
                // Sync errors fail on the loading page with the given code and message.
                finAppletStateManager.startFailure(Error(code, "", message.nullToEmpty()), false)
            }

            // Only steps 103 and 104 are reported, as unzip start and unzip done; the done event
            // parses data as the package size, so non-numeric data throws NumberFormatException.
            override fun onProgress(step: Int, data: String?) {
                FLog.d(TAG, "syncApp onProgress")
                when (step) {
                    103 -> {
                        onFinAppletEvent("unzip_applet_start", success = true)
                    }
                    104 -> {
                        onFinAppletEvent(
                            "unzip_applet_done",
                            success = true,
                            params = mapOf("packageSize" to data?.toLong())
                        )
                    }
                    else -> {
                    }
                }
            }
        })
    }
}
