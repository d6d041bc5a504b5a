/*
 * AppHost runs one applet inside FinAppHomeActivity on top of Host, covering its views, its task
 * moves and its transitions. On start and on every new intent it asks the AIDL server for four
 * transition animation ids. It caches them in transitionAnims and uses them when the task moves to
 * front or back or the activity finishes. A main-looper Handler polls the applet host's running
 * state until it can drop the startup view and signal readiness once. Content, screenshots and
 * page event info each take one of three paths, chosen by FinAppInfo's isOfflineWeb and isGame
 * flags: OfflineWebManager, GameManager2 or the base Host.
 */
package com.syvonix.lib.applet.main.host

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.core.app.ActivityOptionsCompat
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.api.ApisManager
import com.syvonix.lib.applet.main.AppExtraInfo
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.GameManager2
import com.syvonix.lib.applet.main.PageManager
import com.syvonix.lib.applet.main.container.WebViewContainer
import com.syvonix.lib.applet.main.events.ApiEvent
import com.syvonix.lib.applet.main.events.EventHandler
import com.syvonix.lib.applet.main.offlineweb.OfflineWebManager
import com.syvonix.lib.applet.modules.common.getEventRecorder
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.modules.ext.extractPath
import com.syvonix.lib.applet.modules.ext.withCheck
import com.syvonix.lib.applet.modules.ext.normalizePath
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.orDefaultBy
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.model.PageEventInfo
import com.syvonix.lib.applet.page.view.CapsuleView
import com.syvonix.lib.applet.page.view.CapsuleUsage
import com.syvonix.lib.applet.page.view.TabBar
import com.syvonix.lib.applet.sdk.api.CapsuleHandler
import com.syvonix.lib.applet.service.ServiceView
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.utils.AppUtils
import com.syvonix.lib.applet.utils.Reflections
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.R
import kotlin.jvm.JvmOverloads

/**
 * Every constructor argument except activity is passed straight to Host; activity is also
 * overridden here with the concrete FinAppHomeActivity type.
 */
class AppHost(
    override val activity: FinAppHomeActivity,
    finAppInfo: FinAppInfo,
    isSingleTask: Boolean,
    isSingleProcess: Boolean,
    extensionApiWhiteList: MutableList<String>?,
    error: Error?
) : Host(
    activity, finAppInfo,
    isSingleTask, isSingleProcess, extensionApiWhiteList, error
) {

    /**
     * Assigned only inside the AppConfig initialize callback registered by initTabBar, so reading
     * it before that callback fires throws UninitializedPropertyAccessException.
     */
    lateinit var tabBar: TabBar
    /**
     * Set only by initAppletView and stays null for applets that are not offline web, which is why
     * every use goes through a safe call.
     */
    var appletView: OfflineWebManager? = null
    var loadingView: AppExtraInfo? = null
        private set

    /**
     * Once true, later passes through removeCapsuleView no longer call onAppReady, so readiness is
     * signalled at most once per AppHost.
     */
    var exitHandled = false
        private set

    /**
     * Stays null while the applet is not persistent or the bridge returns no map; callers then
     * fall back to a 0 (no) animation or to the default options.
     */
    private var transitionAnims: Map<String, Int>? = null

    private var mainHandler: Handler? = null

    /**
     * Resolved on first access with a non-null assertion, so calling getCapsuleView before the
     * root view contains R.id.capsuleView throws.
     */
    private val capsuleViewLazy = lazy {
        getRootView().findViewById<CapsuleView>(R.id.capsuleView)!!
    }

    private val gameManagerLazy = lazy {
        GameManager2.getInstance(activity)
    }

    companion object {
        /**
         * The only message code mainHandler handles; cancelPendingReady removes pending copies of
         * it to stop the readiness polling.
         */
        private const val MSG_READY = 24576
    }

    /**
     * The handler has to exist before anything reaches handleReadyState, because while mainHandler
     * is null the reschedule is skipped and polling silently stops.
     */
    override fun start() {
        super.start()
        FinAppEnv.onActivityCreate(appId, activity)
        initHandler()
        // Each of the four keys must hold an Int, or the cast throws inside the callback; a null
        // map here simply leaves transitionAnims as it was.
        invokeAidlServerApi("getActivityTransitionAnim") { appLoadBridge ->
            if (!isPersistent) {
                return@invokeAidlServerApi null
            }
            val animMap = appLoadBridge.getActivityTransitionAnim() ?: return@invokeAidlServerApi null
            transitionAnims = mapOf(
                "toFrontEnterAnim" to (animMap["toFrontEnterAnim"] as Int),
                "toFrontExitAnim" to (animMap["toFrontExitAnim"] as Int),
                "toBackEnterAnim" to (animMap["toBackEnterAnim"] as Int),
                "toBackExitAnim" to (animMap["toBackExitAnim"] as Int)
            )
        }
    }

    /**
     * Launch reporting is skipped for offline stores, and each missing field falls back to the
     * running copy of the applet info. For example, sequence -1 with a cached sequence of 7 sends
     * 7, while sequence 3 sends 3. A from value of "12" sends 12, and a null or non-numeric one
     * sends 0. Exceptions are caught so reporting never breaks a restart.
     */
    private fun reportAppEvent(finAppInfo: FinAppInfo) {
        try {
            if (finAppInfo.finStoreConfig.isOffline) return
            val cachedAppInfo = FinAppClient.appletApiManager.getAppletInfoFromRunning(finAppInfo.appId)
            getEventRecorder().sendLaunchEvent(
                finAppInfo.appId.nullToEmpty(), finAppInfo.appVersion
                    .orDefault(cachedAppInfo?.appVersion.nullToEmpty()),
                if (finAppInfo.sequence == -1) cachedAppInfo?.sequence
                    ?: -1 else finAppInfo.sequence, finAppInfo.isGrayVersion,
                finAppInfo.frameworkVersion
                    .orDefault(cachedAppInfo?.frameworkVersion.nullToEmpty()),
                finAppInfo.groupId
                    .orDefault(cachedAppInfo?.groupId.nullToEmpty()), finAppInfo.finStoreConfig.apiServer,
                System.currentTimeMillis(), finAppInfo.from?.toIntOrNull() ?: 0
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // 未就绪时每20ms重新检查一次
    private fun handleReadyState() {
        // Each pass either finishes or queues exactly one more MSG_READY, so the loop ends only
        // when the host reports running or cancelPendingReady drops the queued message.
        if (getAppletHost().isRunning) {
            removeCapsuleView()

        } else {
            mainHandler?.sendEmptyMessageDelayed(MSG_READY, 20)

        }

    }

    /**
     * Removes the startup view, not the capsule view, from the root view, then marks the ready
     * state as handled.
     */
    private fun removeCapsuleView() {
        // The startup view is removed only when the host is not destroyed and the load dispatcher
        // allows it; otherwise it stays attached.
        if (!getAppletHost().isDestroyed()
            && getAppletHost().finAppletStateManager.canRemoveStartupView()
        ) {
            // View removal is posted to the UI thread because this path can also be entered
            // directly through resumeLaunch.
            activity.runOnUiThread {
                getRootView().removeView(getStartupView())
            }
        }
        if (!exitHandled) {
            getAppletHost().finAppletStateManager.onAppReady()
        }
        exitHandled = true

    }

    /**
     * On the onNewIntent ensure-task path all transitions are suppressed with 0/0. Otherwise the
     * cached back animations are used, with any missing key read as 0. The result is whatever
     * moveTaskToBack returned, and closeApplet ignores it.
     */
    private fun moveToBack(onNewIntentEnsureTask: Boolean): Boolean {
        ActivityUtils.prepareMoveToBack(activity)

        val moveTaskToBack = activity.moveTaskToBack(true)
        if (!onNewIntentEnsureTask) {
            transitionAnims?.let { map ->
                activity.overridePendingTransition(
                    map["toBackEnterAnim"] ?: 0, map["toBackExitAnim"] ?: 0
                )
            }
        } else {
            activity.overridePendingTransition(0, 0)
        }

        return moveTaskToBack
    }

    private fun initHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread no matter which thread
        // sent the message.
        mainHandler = object : Handler(Looper.getMainLooper()) {
            override
            fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_READY -> {
                        handleReadyState()
                    }
                }
            }
        }
    }

    /**
     * Sends a reLaunch event for the config's rootPath. Its handler returns WAIT_FOR_SIGNAL only
     * when a page manager exists and resetPages succeeds, and HANDLE_NEXT_EVENT otherwise.
     */
    fun reLaunchApplet() {
        val pagePath = getAppConfig().rootPath
        val handler = object : EventHandler {
            override fun handleEvent(finAppletApiEvent: ApiEvent): EventHandler.EventResult {
                val pageManager = getPageManager()
                return if (pageManager != null && pageManager.resetPages()) {
                    EventHandler.EventResult.WAIT_FOR_SIGNAL
                } else {
                    EventHandler.EventResult.HANDLE_NEXT_EVENT
                }
            }
        }
        this.sendApiEvent(ApiEvent("reLaunch", pagePath, false, true, handler)) {
            // When the completion flag comes back false, the pages are reset here directly instead
            // of through the event handler.
            if (!it) {
                val pageManager = getPageManager()
                pageManager?.resetPages()
            }
        }
    }

    fun cancelPendingReady() {
        mainHandler?.removeMessages(MSG_READY)
    }

    /**
     * The applet is closed locally before the server is notified, and a RemoteException from the
     * server is only printed, so the close has already taken effect either way.
     */
    fun onCloseButtonClicked() {
        closeApplet()
        invokeAidlServerApi("onNavigationBarCloseButtonClicked") {
            try {
                it.onNavigationBarCloseButtonClicked(appId)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    fun getCapsuleView(): CapsuleView {
        return capsuleViewLazy.value
    }

    /** ColdStartController, once the window's layout is set: the tab bar is made when the app config initializes. */
    fun onWindowLayoutReady() {
        initTabBar()
    }

    /** ColdStartController, once the content view is in: the loading view goes over the container. */
    fun onContentViewReady() {
        initLoadingView()
    }

    /**
     * Each call adds another full-size overlay to the container and replaces the stored reference,
     * so it is meant to run once per content view.
     */
    fun initLoadingView() {
        loadingView = AppExtraInfo(this).also {
            getContainerView().addView(
                it.view, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    /**
     * The tab bar is only built later, when the config fires its initialize callback, and it is
     * always built from getAppConfig() rather than the callback's config argument.
     */
    fun initTabBar() {
        getAppConfig().addOnInitializeCallback(object : AppConfig.OnInitializeCallback {
            override fun onInitialize(config: AppConfig) {
                tabBar = TabBar(activity, getAppConfig())
            }
        })
    }

    override fun isTransitionCloseButtonHidden(): Boolean {
        return getFinAppConfig().uiConfig?.isHideTransitionCloseButton == true
    }

    fun dismissAppletView() {
        appletView?.dismiss()
    }

    /**
     * A custom CapsuleHandler is used only when one is registered and reflection shows it
     * implements onCloseButtonClick. In every other case the default close path runs.
     */
    fun handleCapsuleCloseClick() {
        val capsuleHandler = FinAppProcessClient.getCapsuleHandler()
        val checkCapsuleCloseButtonClick = Reflections.isMethodImplemented(capsuleHandler, "onCloseButtonClick")
        if (capsuleHandler != null && checkCapsuleCloseButtonClick) {
            capsuleHandler.onCloseButtonClick(
                activity, appId,
                CapsuleHandler.CloseButtonClickHandler(this)
            )
        } else {
            onCloseButtonClicked()
        }
    }

    /**
     * The current intent is reused with its EXTRA_FIN_APP_INFO replaced by the resolved info, and
     * the old extra is kept when resolution returns null. FLAG_ACTIVITY_CLEAR_TASK is applied
     * through withCheck with the condition !isPersistent. The old activity finishes with no
     * animation, and a fresh launch event is reported afterwards.
     */
    override fun restartApplet(newSessionId: String?, pagePath: String?, query: String?) {
        FLog.d(
            "AppHost",
            "restartApplet newSessionId:$newSessionId pagePath:$pagePath query:$query"
        )
        activity.intent.let { intent ->
            val info = resolveAppInfo(
                intent.getStringExtra("EXTRA_FIN_APP_INFO"),
                pagePath, query
            )
            if (info != null) {
                intent.putExtra("EXTRA_FIN_APP_INFO", getGSon().toJson(info))
            }
            if (newSessionId != null) {
                intent.putExtra("sessionId", newSessionId)
            }
            activity.startActivity(intent.withCheck(Intent.FLAG_ACTIVITY_CLEAR_TASK) { !isPersistent })
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }
        reportAppEvent(getFinAppInfo())
    }

    /**
     * Persistent applets keep their task description untouched. Otherwise the label is set at once
     * without an icon, and ImageCallback receives the same setter and title so it can apply them
     * again once the avatar loads. The title falls back to the host app's label.
     */
    fun updateTaskDescription() {
        if (isPersistent) {
            return
        }
        val updateTaskDescription = { label: String, icon: Bitmap? ->
            val taskDescription =
                ActivityManager.TaskDescription(label, icon)
            activity.setTaskDescription(taskDescription)
        }
        val appTitle = getFinAppInfo().appTitle.orDefaultBy { AppUtils.getAppLabel(activity).nullToEmpty() }
        updateTaskDescription(appTitle, null)

        ImageLoader.get(activity)
            .load(getFinAppInfo().appAvatar, ImageCallback(this, updateTaskDescription, appTitle))
    }

    /**
     * Applies only in float mode, and the root view's layoutParams must be MarginLayoutParams or
     * the cast throws. The margin start and top come from x and y, and the width and height are
     * copied as given.
     */
    fun applyFloatWindowConfig() {
        val uiConfig = getFinAppConfig().uiConfig
        val floatWindowConfig = uiConfig.floatWindowConfig
        if (floatWindowConfig == null || !floatWindowConfig.floatMode) {
            return
        }
        val parent = getRootView().layoutParams as ViewGroup.MarginLayoutParams
        parent.setMarginStart(floatWindowConfig.x)
        parent.topMargin = floatWindowConfig.y
        parent.width = floatWindowConfig.width
        parent.height = floatWindowConfig.height
        getRootView().layoutParams = parent
        getRootView().postInvalidate()
        // Posted so it runs after the new size is laid out, letting the current page's script
        // react through an orientationchange event.
        getRootView().post {
            val page = getPageManager()?.currentPage()
            val pageWebView = page?.pageCore?.pageWebView
            pageWebView?.apply {
                executeJavaScript("window.dispatchEvent(new Event('orientationchange'))")
            }
        }
    }

    @Keep
    @JvmOverloads
    fun cancelUsing(eventSource: Int, isAll: Boolean = false) {
        getCapsuleView().cancelUsing(eventSource, isAll)
    }

    /**
     * The offline web path passes null to onGet when appletView has not been created; game applets
     * delegate to GameManager2.
     */
    override fun capturePicture(compress: Boolean, onGet: (Bitmap?) -> Unit) {
        if (getFinAppInfo().isOfflineWeb) {
            onGet(appletView?.captureScreenshot(compress))
        } else if (getFinAppInfo().isGame) {
            GameManager2.getInstance(activity).capturePicture(compress, onGet)
        } else {
            super.capturePicture(compress, onGet)
        }
    }

    /**
     * Without cached animations the options bundle is null and the system default transition is
     * used; MOVE_TASK_NO_USER_ACTION marks the move as not user-initiated.
     */
    override fun moveTaskToFront() {
        FLog.d("AppHost", "moveTaskToFront")
        val activityManager =
            activity.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        activityManager?.let {
            val optionsBundle = transitionAnims?.let { map ->
                ActivityOptionsCompat.makeCustomAnimation(
                    activity, map["toFrontEnterAnim"] ?: 0, map["toFrontExitAnim"] ?: 0
                ).toBundle()
            }
            activityManager.moveTaskToFront(
                activity.taskId,
                ActivityManager.MOVE_TASK_NO_USER_ACTION,
                optionsBundle
            )
        }
    }

    @Keep
    fun notifyUsingLocation(eventSource: Int) {
        notifyUsingCapsule(eventSource, CapsuleUsage.LOCATION)
    }

    @Keep
    fun notifyUsingRecord(eventSource: Int) {
        notifyUsingCapsule(eventSource, CapsuleUsage.RECORD)
    }

    private fun notifyUsingCapsule(eventSource: Int, using: CapsuleUsage) {
        getCapsuleView().notifyUsing(eventSource, using)
    }

    override fun onDestroy() {
        super.onDestroy()
        appletView?.destroyWebView()
        FinAppEnv.onActivityDestroy(appId, activity)
    }

    /**
     * The active page is published before super.onResume so that work triggered during resume sees
     * this host's page.
     */
    override fun onResume() {
        getPageManager()?.let {
            PageManager.activePage = it.pageHost
        }
        super.onResume()
        FinAppEnv.onActivityResume(appId, activity)
    }

    /**
     * For offline web the path is taken from the origin, normalized and defaulted to "/", and the
     * key is the loaded URL or else the web view id. Because toString on a null id gives the text
     * "null", a missing view yields "null" there. For games the container counts only when it is a
     * WebViewContainer; otherwise the URL is empty and the id is "null".
     */
    override fun getPageEventInfo(): PageEventInfo {
        if (getFinAppInfo().isOfflineWeb) {
            val pagePath = this.appletView?.origin.extractPath().normalizePath().orDefault("/")
            val viewCount = this.appletView?.webLayout?.webView?.viewId.toString()
            val webViewKey = this.appletView?.loadedUrl.orDefault(viewCount)
            return PageEventInfo(pagePath, webViewKey)
        } else if (getFinAppInfo().isGame) {
            return WebViewContainer::class.java.let { clazz ->
                val pageContainer = getGameManager2().pageContainer
                val cast = if (clazz.isInstance(pageContainer)) clazz.cast(pageContainer) else null
                val url = cast?.webView?.url.extractPath().normalizePath().nullToEmpty()
                val viewCount = cast?.webView?.viewId.toString()
                PageEventInfo(url, viewCount)
            }
        }
        return super.getPageEventInfo()
    }

    /**
     * The service must be wired into GameManager2 before its view is attached to the container.
     */
    fun initGame(
        gameService: ServiceView,
        apisManager: ApisManager
    ) {
        getGameManager2().initService(gameService, apisManager)
        getGameManager2().attachTo(getContainerView())
    }

    private fun getGameManager2(): GameManager2 {
        return gameManagerLazy.value
    }

    /**
     * The manager's container fills the host container, and its listeners are bound before it is
     * published through appletView.
     */
    fun initAppletView(apisManager: ApisManager) {
        OfflineWebManager(this, apisManager).also {
            getContainerView().addView(it.container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.bindListeners()
            appletView = it
        }
    }

    /**
     * The activity is recreated when the state manager asks for it. When the intent is not from
     * home and carries non-blank app info, reuse decides persistence, and an unloaded applet also
     * forces a recreate. Parse or reuse errors are logged and the intent is still forwarded.
     */
    fun onNewIntent2(intent: Intent, fromHome: Boolean) {
        FLog.d("AppHost", "onNewIntent")
        if (getAppletHost().finAppletStateManager.shouldRecreate()) {
            activity.recreate()
            return
        }
        try {
            if (!fromHome) {
                intent.getStringExtra("EXTRA_FIN_APP_INFO")
                    ?.takeIf { it.isNotBlank() }?.also {
                        val newAppInfo = getGSon().fromJson(it, FinAppInfo::class.java)
                        setPersistent(getAppletHost().reuse(newAppInfo))
                        if (!isLoaded()) {
                            activity.recreate()
                            return
                        }
                        getAppletHost().finAppletStateManager.onAppInfoUpdated()
                    }
            }

        } catch (e: Exception) {
            FLog.e("AppHost", "onNewIntent error", e)
            e.printStackTrace()
        }
        getAppletHost().onNewIntent(intent)

        // Unlike the callback in start, a null map here clears any previously cached animations.
        invokeAidlServerApi("getActivityTransitionAnim") { appLoadBridge ->
            if (!isPersistent) {
                return@invokeAidlServerApi null
            }
            val animMap = appLoadBridge.getActivityTransitionAnim()
            if (animMap == null) {
                transitionAnims = null
                return@invokeAidlServerApi null
            }
            transitionAnims = mapOf(
                "toFrontEnterAnim" to (animMap["toFrontEnterAnim"] as Int),
                "toFrontExitAnim" to (animMap["toFrontExitAnim"] as Int),
                "toBackEnterAnim" to (animMap["toBackEnterAnim"] as Int),
                "toBackExitAnim" to (animMap["toBackExitAnim"] as Int)
            )
        }


    }

    /**
     * A persistent applet is cleaned up and its activity finished with the back animations.
     * Otherwise the task is only moved back before cleanup, so the activity stays alive.
     */
    override fun closeApplet(onNewIntentEnsureTask: Boolean) {
        if (isPersistent) {
            cleanup()
            activity.finish()
            transitionAnims?.let { map ->
                activity.overridePendingTransition(
                    map["toBackEnterAnim"] ?: 0, map["toBackExitAnim"] ?: 0
                )
            }
        } else {
            moveToBack(onNewIntentEnsureTask)
            cleanup()
        }
    }

    /**
     * Calls for another appId are ignored. With move set to false the activity finishes; otherwise
     * the ready check runs at once and may start the 20 ms polling.
     */
    fun resumeLaunch(appId: String, move: Boolean) {
        if (appId != getFinAppInfo().appId) {
            FLog.d("AppHost", "appId does not match, resumeLaunch is not executed")
            return
        }
        if (!move) {
            activity.finish()
        } else {
            this@AppHost.handleReadyState()
        }
    }

    /**
     * The JVM name is changed because the appletView property already generates a getAppletView
     * getter, and the two signatures would clash.
     */
    @JvmName("appletViewOf")
    fun getAppletView(): OfflineWebManager? = appletView
}
