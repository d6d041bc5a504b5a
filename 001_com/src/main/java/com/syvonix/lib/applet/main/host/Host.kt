package com.syvonix.lib.applet.main.host

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Process
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.api.ApisManager
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.db.entity.DomainCrt
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.ipc.IpcCallback
import com.syvonix.lib.applet.ipc.LaunchInfo
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.FinContext
import com.syvonix.lib.applet.main.PageManager
import com.syvonix.lib.applet.main.events.ApiEvent
import com.syvonix.lib.applet.main.events.EventQueueManager
import com.syvonix.lib.applet.main.loader.AppletHost
import com.syvonix.lib.applet.main.loader.AppletLoader
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.appletloadinglayout.IFinAppletLoadingPage
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.report.model.PageEventInfo
import com.syvonix.lib.applet.page.view.vconsole.VConsoleManager
import com.syvonix.lib.applet.service.ServiceView
import com.syvonix.lib.applet.utils.NetworkChangeReceiver
import com.syvonix.lib.applet.utils.ServiceBridgeReceiver
import com.syvonix.lib.applet.page.components.keyboard.IDKeyboard
import com.syvonix.lib.applet.utils.screen.BaseOrientationSource
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One running applet inside an activity: its views (a [HostView] holding the container with the
 * pages and the loading page), its runtime context, the loader that downloads and starts it, the
 * page stack, and the queue that runs its navigation events one at a time. The applet screen
 * ([AppHost]) and embedded applets ([ComponentHost2]) are hosts.
 */
abstract class Host(
    activity: FragmentActivity,
    finAppInfo: FinAppInfo,
    isPersistent: Boolean,
    isPreload: Boolean,
    pageList: List<String>?,
    error: Error?
) : HostBase(activity, finAppInfo, isPersistent, isPreload, pageList, error) {

    /** The root view of a host; any view inside it finds its host (see findHostFromParent). */
    open inner class HostView(context: Context) : FrameLayout(context) {
        val host: Host
            get() = this@Host
    }

    /** A view that an embedded applet is attached to. */
    class HostContainer(context: Context, val host: Host?) : FrameLayout(context)

    /** Told when a page asks for a screen orientation. */
    interface HostEvent {
        fun onOrientationRequested(orientation: String?, page: AppPage)
    }

    /** An event for the service layer kept until the service is ready. */
    class HostMessage(val event: String, val params: String?)

    private val hostError: Error? = error

    @get:JvmName("rootViewLazy")
    private val rootView: HostView by lazy {
        HostView(activity).also {
            it.addView(containerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    @get:JvmName("containerViewLazy")
    private val containerView: FrameLayout by lazy {
        FrameLayout(activity).also {
            it.addView(contentView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    private val contentView: FrameLayout by lazy { FrameLayout(activity) }

    private val finContextLazy = lazy { FinContext(this) }

    /** The applet's runtime context (domain checks, packages, web views, performance). */
    @get:JvmName("finContextValue")
    val finContext: FinContext by finContextLazy

    private val appletLoader: AppletLoader by lazy { AppletLoader(this) }

    /** Loads and runs the applet: services, APIs and the load state machine. */
    @get:JvmName("appletHostValue")
    val appletHost: AppletHost
        get() = appletLoader

    private val appConfigLazy = lazy {
        AppConfig(finAppInfo.appId, finAppInfo.finStoreConfig.storeName, finAppInfo.frameworkVersion)
    }

    @get:Keep
    override val appConfig: AppConfig
        get() = appConfigLazy.value

    @get:JvmName("pageManagerValue")
    var pageManager: PageManager? = null
        private set

    /** The page loading view (shown until the first page is ready). */
    @get:JvmName("loadingPageValue")
    var loadingPage: IFinAppletLoadingPage? = null
        private set

    /** The view shown while the applet launches; removed once it has. */
    @get:JvmName("launchViewValue")
    var launchView: View? = null

    private val hostEvents = CopyOnWriteArrayList<HostEvent>()
    private val pendingMessages = ArrayList<HostMessage>()
    private val eventQueue: EventQueueManager by lazy(ApiEventFactory)
    private val networkReceiver: NetworkChangeReceiver by lazy { NetworkChangeReceiver() }
    private val serviceReceiver: ServiceBridgeReceiver by lazy { ServiceBridgeReceiver(this) }
    @get:JvmName("vConsoleManagerLazy")
    private val vConsoleManager: VConsoleManager by lazy { VConsoleManager(this) }
    val keyboardHeightProvider: BaseOrientationSource by lazy(StatusBarHelperFactory(activity))

    /** The text editors' ID-number keyboard: one a host, at the bottom of its content, hidden until shown. */
    @get:JvmName("idKeyboardLazy")
    private val idKeyboard: IDKeyboard by lazy {
        IDKeyboard(activity).also {
            it.visibility = View.GONE
            contentLayout.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
    }

    private var reused = false
    private var hotStart = false
    private var restored = false
    private var relaunch = false
    private var killingProcess = false
    private var needCheckUpdate = true
    private var callbackFailed = false
    private var initWebView = false
    private var serviceConnectedOf = false

    /** The temporary files directory of this applet. */
    val tempDirProvider: AppletTempDirProvider by lazy {
        AppletTempDirProvider.createByAppConfig(activity, appConfig)
    }

    /** The cold start sets the applet's context up, then loads the applet or shows the launch error handed in. */
    override fun start() {
        super.start()
        appletHost.finAppletStateManager.startColdStart(error)
    }

    // ---- configuration and info

    @Keep
    override fun getAppConfigOrNull(): AppConfig? = if (appConfigLazy.isInitialized()) appConfig else null

    @Keep
    override fun getFinAppConfig(): FinAppConfig = FinAppEnv.finAppConfig

    @get:JvmName("finAppConfigValue")
    val finAppConfig: FinAppConfig
        get() = getFinAppConfig()

    @JvmName("appConfigOf")
    fun getAppConfig(): AppConfig = appConfig

    @JvmName("finAppInfoOf")
    fun getFinAppInfo(): FinAppInfo = finAppInfo

    fun getLaunchAppInfo(): FinAppInfo = finAppInfo

    @get:JvmName("finStoreConfigValue")
    val finStoreConfig: FinStoreConfig
        get() = finAppInfo.finStoreConfig

    fun getFinStoreConfig(): FinStoreConfig = finStoreConfig

    fun getStoreConfig(): FinStoreConfig = finStoreConfig

    fun getServerConfig(): FinStoreConfig = finStoreConfig

    fun getFinStoreConfigJson(): String = getGSon().toJson(finStoreConfig)

    /** Replaces the applet info, e.g. once the loader has fetched the applet's details. */
    fun updateFinAppInfo(info: FinAppInfo) {
        finAppInfo = info
    }

    /** Starts over with another version of the applet info (restart/update). */
    fun restartApp(info: FinAppInfo) {
        finAppInfo = info
    }

    // ---- runtime context, under each name the callers use

    fun getFinContext(): FinContext = finContext

    fun getFinAppContext(): FinContext = finContext

    fun getAppServices(): FinContext = finContext

    fun appServices(): FinContext = finContext

    fun getHostConfig(): FinContext = finContext

    fun getRuntimeContext(): FinContext = finContext

    fun getAppRuntime(): FinContext = finContext

    fun appletRuntime(): FinContext = finContext

    fun appletManager(): FinContext = finContext

    /** Tells the host its run state changed (background tasks, open time). */
    fun M() {
        FLog.d(TAG, "state changed, background tasks: ${finContext.isRunningBackgroundTasks}")
    }

    // ---- the loader

    fun getAppletHost(): AppletHost = appletHost

    fun getAppletContext(): AppletHost = appletHost

    fun getAppletManager(): AppletHost = appletHost

    fun launcher(): AppletHost = appletHost

    fun getServiceManager(): AppletHost = appletHost

    val jsEngine
        get() = appletHost.getAppService().jsEngine

    fun engineContext(): ServiceView = appletHost.getAppService()

    // ---- views

    fun getHostView(): HostView = rootView

    fun getRootView(): HostView = rootView

    fun getRootLayout(): HostView = rootView

    fun getContainerView(): FrameLayout = containerView

    fun containerLayout(): FrameLayout = containerView

    fun getContainerLayout(): FrameLayout = containerView

    @get:JvmName("contentLayoutValue")
    val contentLayout: FrameLayout
        get() = contentView

    fun getContentLayout(): FrameLayout = contentView

    fun getIdKeyboard(): IDKeyboard = idKeyboard

    fun getStartupView(): View? = launchView

    fun getLoadingLayout(): IFinAppletLoadingPage? = loadingPage

    fun getTransitionView(): IFinAppletLoadingPage? = loadingPage

    fun setLoadingPage(page: IFinAppletLoadingPage?) {
        loadingPage = page
    }

    fun getHostActivity(): FragmentActivity = activity

    fun getVConsoleManager(): VConsoleManager = vConsoleManager

    internal fun getVConsole(): VConsoleManager = vConsoleManager

    internal fun vConsole(): VConsoleManager = vConsoleManager

    fun networkChangeReceiver(): NetworkChangeReceiver = networkReceiver

    fun serviceBridgeReceiver(): ServiceBridgeReceiver = serviceReceiver

    // ---- pages

    fun getPageManager(): PageManager? = pageManager

    fun pageManager(): PageManager? = pageManager

    fun apiGetPageManager(): PageManager? = pageManager

    /** The host app's classes of the built-in native views by type ("camera", "live-player", "live-pusher"); the tree registers none. */
    private val nativeViewClassNames = HashMap<String, String>()

    /** The host app's own native views (class names) by type; the tree registers none. */
    private val customNativeViews = HashMap<String, String>()

    fun getNativeViewClassNames(): Map<String, String> = nativeViewClassNames

    fun getCustomNativeViews(): Map<String, String> = customNativeViews

    fun getCurrentPage(): AppPage? = pageManager?.currentPage()

    fun currentPage(): AppPage? = getCurrentPage()

    fun getCurrentPageView(): AppPage? = getCurrentPage()

    fun getActivePage(): AppPage? = getCurrentPage()

    fun getPageView(): AppPage? = getCurrentPage()

    fun n(): AppPage? = getCurrentPage()

    fun getPageCore(): PageCore? = getCurrentPage()?.pageCore

    fun canNavigateBack(): Boolean = pageManager?.canNavigateBack() == true

    /** Runs [action] on the page with the web view id, if it is open. */
    fun runOnPage(webViewId: Int, action: (AppPage) -> Unit) {
        pageManager?.getPage(webViewId)?.let(action)
    }

    fun runOnPageCore(webViewId: Int, action: (PageCore) -> Unit) {
        pageManager?.getPageCore(webViewId)?.let(action)
    }

    /** Builds the page stack once the applet's APIs and service are up. */
    fun attachApis(webApisManager: WebApisManager, apisManager: ApisManager, service: ServiceView) {
        pageManager = PageManager(this, webApisManager, apisManager, service)
    }

    fun addHostEvent(event: HostEvent) {
        hostEvents.add(event)
    }

    fun forEachHostEvent(action: (HostEvent) -> Unit) {
        hostEvents.forEach(action)
    }

    // ---- events to the service layer and the pages

    @Keep
    override fun sendToServiceJSBridge(event: String?, params: String?, viewId: Int?, valueCallback: ValueCallback<String>?) {
        appletHost.sendToServiceJSBridge(event, params, viewId, valueCallback)
    }

    override fun callServiceJs(event: String?, params: String?, viewId: Int, callback: ValueCallback<String>?) {
        sendToServiceJSBridge(event, params, viewId, callback)
    }

    override fun notifyServiceEvent(event: String, params: String) {
        sendToServiceJSBridge(event, params, 0, null)
    }

    /** Sends the event now when the service is ready, else once it is. */
    override fun dispatchPendingEvent(event: String, params: String?) {
        if (appletHost.isServiceInitialized) {
            sendToServiceJSBridge(event, params, 0, null)
        } else {
            synchronized(pendingMessages) { pendingMessages.add(HostMessage(event, params)) }
        }
    }

    /** Called when the applet's service layer is up; delivers the events kept until then. */
    fun notifyServiceReady() {
        val messages = synchronized(pendingMessages) {
            pendingMessages.toList().also { pendingMessages.clear() }
        }
        messages.forEach { sendToServiceJSBridge(it.event, it.params, 0, null) }
    }

    override fun onServiceReady() {
        FLog.d(TAG, "main process service connected")
    }

    /** A call from a page to the service layer's API of [event] (navigation and the like). */
    @JvmOverloads
    fun invokeServiceApi(event: String, params: String, fromPage: Boolean = true, callback: ICallback) {
        appletHost.invokeHostApi(event, params, callback)
    }

    /** A page event the service layer asks the host to carry out (appLaunch, the navigations, the page APIs): the page manager's; it fails before there is one. */
    fun invokeApi(event: String, params: String, fromPage: Boolean, callback: ICallback?) {
        getPageManager()?.dispatchPageEvent(event, params, fromPage, callback) ?: callback?.onFail(apiFail(event))
    }

    /** Queues [event]; [callback] is told whether it was taken. */
    fun runWithDelay(event: ApiEvent, callback: (Boolean) -> Unit) {
        eventQueue.handle(event, callback)
    }

    fun dispatchEvent(event: ApiEvent) {
        eventQueue.handle(event, null)
    }

    fun dispatchEvent(event: ApiEvent, callback: (Boolean) -> Unit) = sendApiEvent(event, callback)

    fun sendApiEvent(event: ApiEvent, callback: (Boolean) -> Unit) {
        eventQueue.handle(event, callback)
    }

    /** Lets the event queue go on after an event that waited for a signal. */
    fun cancelApiEvent(key: String) {
        eventQueue.cancel(key)
    }

    override fun requestFromService(action: String, callback: FinSimpleCallback<String>) {
        appletHost.getAppService().executeJavaScript(action, ValueCallback { callback.onSuccess(it) })
    }

    override fun getPageContent(callback: ValueCallback<String>?) {
        val page = getCurrentPage()
        if (page == null) {
            callback?.onReceiveValue(null)
            return
        }
        page.pageCore.pageWebView.executeJavaScript("document.documentElement.outerHTML", callback)
    }

    // ---- calls into the main process (the SDK's service there)

    fun invokeIpc(name: String, action: (AppLoadBridge) -> Any?) = invokeAidlServerApi(name, action)

    fun invokeAppLoadBridge(name: String, action: (AppLoadBridge) -> Any?) = invokeAidlServerApi(name, action)

    fun invokeAppBridge(name: String, action: (AppLoadBridge) -> Any?) = invokeAidlServerApi(name, action)

    fun callRemote(name: String, action: (AppLoadBridge) -> Any?) = invokeAidlServerApi(name, action)

    fun invokeHost(name: String, action: (AppLoadBridge) -> Any?) = invokeAidlServerApi(name, action)

    fun invokeLifecycleCallback(name: String, action: (AppLoadBridge) -> Any?) = invokeAidlServerApi(name, action)

    fun callMainProcess(name: String, action: (AppLoadBridge) -> Any?) = invokeAidlServerApi(name, action)

    fun invokeMainProcess(name: String, action: (AppLoadBridge) -> Any?) = invokeAidlServerApi(name, action)

    fun callInMainProcess(name: String, action: (AppLoadBridge) -> Any?) = invokeAidlServerApi(name, action)

    // ---- launch state

    override fun handleMessage(launchInfo: LaunchInfo) {
        FLog.d(TAG, "applet process exit: ${launchInfo.appId}")
        if (launchInfo.appId == appId) {
            closeApplet()
        }
    }

    override fun handleMessageWithCallback(launchInfo: LaunchInfo, callback: () -> Unit) {
        handleMessage(launchInfo)
        callback()
    }

    override fun onBinderDied() {
        FLog.w(TAG, "main process binder died")
    }

    fun isReused(): Boolean = reused

    fun setReused(value: Boolean) {
        reused = value
    }

    fun isHotStart(): Boolean = hotStart

    fun setHotStart(value: Boolean) {
        hotStart = value
    }

    fun isRestored(): Boolean = restored

    fun isRelaunch(): Boolean = relaunch

    fun setKillingProcess(value: Boolean) {
        killingProcess = value
    }

    fun setNeedCheckUpdate(value: Boolean) {
        needCheckUpdate = value
    }

    fun setCallbackFailed(value: Boolean) {
        callbackFailed = value
    }

    fun setInitWebView(value: Boolean) {
        initWebView = value
    }

    /** Marks the main process's service as connected for this applet. */
    fun setServiceConnectedOf() {
        serviceConnectedOf = true
    }

    fun setAppExit(isClosed: Boolean, isRelaunch: Boolean) {
        relaunch = isRelaunch
        appletHost.setAppExit(isClosed, isRelaunch)
    }

    fun setUnloaded(unloaded: Boolean) {
        appletHost.setUnloaded(unloaded)
    }

    /** Whether the loaded applet can serve new applet info as is. */
    fun isLoaded(): Boolean = appletHost.isRunning

    @JvmName("persistentOf")
    fun setPersistent(persistent: Boolean) {
        isPersistent = persistent
    }

    /** Reuses the running applet for [info] (same applet started again). */
    fun reuseApplet(info: FinAppInfo) {
        reused = true
        finAppInfo = info
    }

    /** Opens [info]'s applet in this host (after the loader resolved it). */
    fun openApplet(info: FinAppInfo) {
        finAppInfo = info
    }

    fun syncDomainCrts(appId: String, domainCrts: List<DomainCrt>?) {
        if (appId == this.appId) {
            finContext.setDomainCrts(domainCrts)
        }
    }

    fun beforeLoad() {
        relaunch = false
    }

    /** Puts the content and loading views in place before the applet loads. */
    open fun initViews() {
    }

    open fun initContainer() {
    }

    open fun onLoadFinished() {
        FLog.d(TAG, "applet loaded: $appId")
    }

    fun onPageReady(path: String?) {
        loadingPage?.let { containerView.removeView(it as? View) }
    }

    fun notifyPageShown(pagePath: String?) {
        FLog.d(TAG, "page shown: $pagePath")
    }

    fun onPageLoadFailed(path: String?) {
        FLog.e(TAG, "page load failed: $path")
    }

    fun onRelease() {
        pageManager?.onDestroy()
        pageManager = null
    }

    /** Reloads the applet (after its info changed). */
    fun reload() {
        appletHost.reload()
    }

    /** The applet info (JSON) with the restart's page and query as its start page; null without info. */
    protected fun resolveAppInfo(json: String?, pagePath: String?, query: String?): FinAppInfo? {
        val info = json?.takeIf { it.isNotBlank() }?.let { getGSon().fromJson(it, FinAppInfo::class.java) } ?: return null
        if (pagePath != null) {
            val params = info.startParams ?: FinAppInfo.StartParams(null, null, null, null).also { info.startParams = it }
            params.pageURL = pagePath
            params.launchParams = query
        }
        return info
    }

    open fun restartApplet(appId: String? = null, startPage: String? = null, query: String? = null) {
        activity.recreate()
    }

    fun restartWithSession(sessionId: String?) {
        restartApplet(sessionId, null, null)
    }

    fun killProcess() {
        Process.killProcess(Process.myPid())
    }

    open fun getPageEventInfo(): PageEventInfo {
        val page = getCurrentPage()
        return PageEventInfo(page?.pagePath.orEmpty(), page?.pageCore?.pageWebView?.viewId?.toString().orEmpty())
    }

    @get:JvmName("pageEventInfoValue")
    val pageEventInfo: PageEventInfo
        get() = getPageEventInfo()

    @Keep
    override fun capturePicture(scaledFromVideo: Boolean, callback: (bitmap: Bitmap?) -> Unit) {
        val view = getCurrentPage() ?: rootView
        if (view.width <= 0 || view.height <= 0) {
            callback(null)
            return
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        callback(bitmap)
    }

    @Keep
    override fun moveTaskToFront() {
        val manager = activity.getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
        manager?.moveTaskToFront(activity.taskId, 0)
    }

    fun moveTaskToBack() {
        activity.moveTaskToBack(true)
    }

    override fun closeApplet(batchClose: Boolean) {
        cleanup()
        activity.finish()
    }

    /** Stops the applet's pages and services before the host goes away. */
    fun cleanup() {
        closed = true
        pageManager?.onDestroy()
    }

    /** Frees what an embedded host holds when its activity finishes. */
    fun releaseResources() {
        cleanup()
        appletHost.onDestroy()
    }

    /** "light"/"dark" applet theme from the configuration's UI mode. */
    fun applyUiMode(uiMode: Int) {
        FLog.d(TAG, "uiMode $uiMode")
    }

    fun screenOrientation(): Int = activity.resources.configuration.orientation

    fun getScreenOrientation(): Int = screenOrientation()

    fun getOrientationMode(): Int = screenOrientation()

    fun refreshLoadingInfo() {
        loadingPage?.update(finAppInfo.appTitle, finAppInfo.appAvatar)
    }

    fun appBrand(): String = finAppInfo.appTitle.orEmpty()

    open fun isTransitionCloseButtonHidden(): Boolean = finAppConfig.uiConfig?.isHideTransitionCloseButton == true

    @JvmName("errorOf")
    fun getError(): Error? = hostError

    companion object {
        private const val TAG = "Host"
    }
}
