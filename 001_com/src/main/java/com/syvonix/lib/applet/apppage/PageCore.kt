/*
 * Builds and runs one applet page as a layered Android view. At its centre is a page web view, and
 * native components (camera, players, canvas, map, WebRTC, cover views, editors, pickers) sit over
 * it. The page's JS reaches it through two entry points: onEvent for published events and
 * onCallback for method calls. Each is dispatched to a component manager and then forwarded to
 * PageCallback. Launch runs in stages: the web view reports ready, the page package loads off the
 * main thread, its HTML is injected, and onAppRoute goes to the service once that is ready or
 * waits in pendingWebViewEvent until then. Page show and hide drive resize reports, players,
 * editors and page listeners, and detaching destroys both web views.
 */
package com.syvonix.lib.applet.apppage

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.WebApisManager
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.api.device.SystemInfoHandler
import com.syvonix.lib.applet.api.performance.PerformanceApi
import com.syvonix.lib.applet.camera.view.CameraCommandHandler
import com.syvonix.lib.applet.apppage.components.camera.CameraView
import com.syvonix.lib.applet.cover.CoverContainer
import com.syvonix.lib.applet.cover.CoverViewManager
import com.syvonix.lib.applet.embed.EmbeddedWidgetManager
import com.syvonix.lib.applet.page.embedded.EmbeddedPageLayout
import com.syvonix.lib.applet.page.embedded.KeyboardConfirmBar
import com.syvonix.lib.applet.page.embedded.TextAreaConfirmBarHolder
import com.syvonix.lib.applet.page.embedded.TextAreaConfirmBar
import com.syvonix.lib.applet.page.embedded.TextEditorManager
import com.syvonix.lib.applet.page.widget.keyboard.KeyboardAccessoryView
import com.syvonix.lib.applet.page.widget.keyboard.KeyboardAccessoryManager
import com.syvonix.lib.applet.page.widget.keyboard.TouchDismissLayout
import com.syvonix.lib.applet.page.mapview.PageMapView
import com.syvonix.lib.applet.nativeview.NativeViewManager
import com.syvonix.lib.applet.page.datetime.PickerHelper
import com.syvonix.lib.applet.webrtc.WebRTCView
import com.syvonix.lib.applet.canvas.CanvasManager2
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.RenderingCache
import com.syvonix.lib.applet.remotedebug.RemoteDebugger
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.internal.webview.WebViewResource
import com.syvonix.lib.applet.main.FinContext
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.VideoPlayer2
import com.syvonix.lib.applet.media.video.callback.LivePlayerContainer
import com.syvonix.lib.applet.media.video.callback.LivePusherContainer
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.model.WebViewEvent
import com.syvonix.lib.applet.modules.common.getEventRecorder
import com.syvonix.lib.applet.modules.ext.appendHtmlSuffix
import com.syvonix.lib.applet.modules.ext.getPathWithoutQuery
import com.syvonix.lib.applet.modules.ext.getStringValue
import com.syvonix.lib.applet.modules.ext.hasText
import com.syvonix.lib.applet.modules.ext.isHttpEncodedUrl
import com.syvonix.lib.applet.modules.ext.isVisible
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.orZero
import com.syvonix.lib.applet.modules.ext.removeHtmlSuffix
import com.syvonix.lib.applet.modules.ext.runAsync
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas.CanvasLayout
import com.syvonix.lib.applet.page.view.ErrorView
import com.syvonix.lib.applet.page.view.refreshlayout.DefaultRefreshHeader
import com.syvonix.lib.applet.page.view.refreshlayout.FinRefreshLayout
import com.syvonix.lib.applet.page.view.webview.FinWebView
import com.syvonix.lib.applet.page.view.webview.HtmlWebLayout
import com.syvonix.lib.applet.page.view.webview.PageWebView
import com.syvonix.lib.applet.page.view.webview.PageWebViewClient
import com.syvonix.lib.applet.page.view.webview.PageWebViewClientHandler
import com.syvonix.lib.applet.sdk.api.IAppletPerformanceManager
import com.syvonix.lib.applet.sdk.model.Performance
import com.syvonix.lib.applet.service.ServiceView
import com.syvonix.lib.applet.utils.ColorUtil
import com.syvonix.lib.applet.utils.DelayUtil
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.FinFileHelper
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.ThemeModeUtil
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.utils.screen.BaseOrientationSource
import com.syvonix.lib.applet.webview.IWebView
import com.syvonix.lib.applet.webview.TbsChecker
import com.syvonix.lib.applet.webview.WebChromeClient
import com.syvonix.lib.applet.widget.ToastView
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.net.URLDecoder
import java.util.ArrayList
import java.util.HashMap

/**
 * A page view that owns one page web view plus its native layers. It is the listener of that web
 * view's JS bridge, and after handling an event or call it always hands it on to callback. path
 * and openType are mutable: openPage replaces openType, and both feed the route parameters that
 * sendLaunchParams builds.
 */
@SuppressLint("ViewConstructor")
class PageCore(
    val activity: FragmentActivity,
    val host: Host,
    private val appService: ServiceView,
    webApisManager: WebApisManager,
    val page: BasePageView,
    var path: String,
    var openType: String,
    private val callback: PageCallback,
    listener: HtmlWebLayout.HtmlWebLayoutListener?,
) : FrameLayout(activity), PageJSBridge.PageJSBridgeListener {

    /**
     * Config, app info, context and state manager are read through host on every access, not
     * stored, so each use sees what host returns at that moment.
     */
    private val appConfig: AppConfig
        get() = host.appConfig

    private val finAppInfo: FinAppInfo
        get() = host.finAppInfo

    private val finContext: FinContext
        get() = host.getFinContext()

    private val finAppletStateManager
        get() = host.getAppletManager().finAppletStateManager

    /**
     * Directory of the unpacked applet sources, keyed by store name, framework version and app id;
     * injectPageHtml reads the page's HTML file from it when the core flag is off.
     */
    private val sourceDir: File
        get() = StorageUtil.getMiniAppSourceDir(
            activity,
            finAppInfo.finStoreConfig.storeName,
            finAppInfo.frameworkVersion,
            finAppInfo.appId
        )

    private val storeManager: StoreManager
        get() = StoreManager.getInstance(activity.application)

    /**
     * pageId comes from page, while pageCoreId and every route and bridge message use
     * pageWebView.viewId.
     */
    val pageId: Int
        get() = page.webViewId

    val pageCoreId: Int
        get() = pageWebView.viewId

    val currentInputId: Long
        get() = textEditorManager.getCurrentInputId()

    val currentPageUserAgent: String?
        get() = pageWebView.settings.userAgentString

    /**
     * Null whenever the HTML layer is hidden, even if that layer still holds an earlier URL, so
     * callers only see the URL of a shown web-view component; the user agent below follows the
     * same rule.
     */
    val htmlWebViewUrl: String?
        get() = if (isHtmlWebLayoutVisible()) {
            htmlWebLayout.url
        } else {
            null
        }

    val htmlWebViewUserAgent: String?
        get() = if (isHtmlWebLayoutVisible()) {
            htmlWebLayout.userAgent
        } else {
            null
        }

    /**
     * Supplies the current keyboard height, which insertKeyboardAccessory receives when an
     * accessory is added.
     */
    val keyboardHeightProvider: BaseOrientationSource
        get() = host.keyboardHeightProvider

    val textAreaConfirmBar: TextAreaConfirmBar
        get() = textAreaConfirmBarManager.getConfirmBar()

    // Set before a reLaunch/redirectTo load, so the next visited history update clears the history.
    private var pendingHistoryClear = false

    /**
     * An onAppRoute event built while the service or package was not ready;
     * dispatchPendingWebViewEvent sends it once and clears it.
     */
    private var pendingWebViewEvent: WebViewEvent? = null

    /**
     * The last onAppRoute event built by sendAppRoute, kept even when a once-only guard stopped it
     * from being sent.
     */
    var onAppRouteEvent: WebViewEvent? = null

    /**
     * Once-only guards: with openType appLaunch or reLaunch, onAppRoute reaches the service at
     * most once per PageCore, and after that sendAppLaunchEvent no longer queues one either.
     */
    private var appLaunchSent: Boolean = false

    private var reLaunchSent: Boolean = false

    /**
     * Handed to each page listener's onClose on hide; an unset value is sent as an empty string.
     */
    var closeType: String? = null

    /**
     * Set the first time the page web view reports ready, so onViewReady runs at most once.
     */
    private var viewReady: Boolean = false

    /**
     * Set after the page HTML script has run, so injectPageHtml injects at most once per PageCore.
     */
    private var pageHtmlInjected: Boolean = false

    /**
     * Mirrors the page's own container as last reported by the pageContainerState call; back press
     * and swipe back close it while this is true.
     */
    private var pageContainerShown: Boolean = false

    /**
     * The page's load error, set by showError and cleared after each finished package load. While
     * it is non-null, retryLoadIfError reloads packages on show and on the error view's retry.
     */
    var error: Error? = null
        private set

    /**
     * Becomes true on the first onPageShow and is not reset in this class; resize reports are only
     * sent while it is true.
     */
    private var resumed: Boolean = false

    /**
     * True while onResizeRunnable is posted, so a burst of size changes posts it only once.
     */
    private var resizeScheduled: Boolean = false

    /**
     * Set when a package load has finished; from then on runWhenReady lets route events through as
     * soon as the service is ready.
     */
    private var packagesLoaded: Boolean = false

    /**
     * Player state kept by pausePlayers and resumePlayers; a video player created later starts
     * from this value.
     */
    var isPageCoreResumed: Boolean = false

    var isVideoEmbeddedFullScreen: Boolean = false

    var showForwardMenuByAppletApi: Boolean? = null

    /**
     * Created by the first addPageListener; null means no listener was ever added.
     */
    private var pageListeners: MutableList<PageCloseListener>? = null

    /**
     * The three scroll fields together describe one pending onScrollDone report, and all of them
     * are cleared when it fires.
     */
    private var scrollHandler: Handler? = null

    private var scrollRunnable: Runnable? = null

    private var scrollId: String? = null

    lateinit var videoPlayerContainer: VideoPlayer2

    /**
     * Lazy: the image loader and the camera commander are only built when the page first needs
     * them.
     */
    private val pageEventHandler by lazy { PageImageLoader(appConfig, this) }

    internal val cameraCommander: CameraCommandHandler by lazy { CameraCommandHandler(this) }

    /**
     * Width and height last sent by onResize, or recorded before the DOM loaded. Both stay null
     * until then, which keeps onResize silent.
     */
    private val lastSizeForOnResize by lazy { arrayOfNulls<Int>(2) }

    /**
     * Reports the page size and orientation to the service, but only while this is still the
     * host's current page, and then stores the size that was sent so onResize can skip equal sizes
     * later.
     */
    private val onResizeRunnable: Runnable by lazy {
        // Only a landscape screen orientation is reported as landscape; anything else as portrait.
        val sendOnResize = {
            val deviceOrientation = if (host.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
            val params = JSONObject().put("deviceOrientation", deviceOrientation)
                .put("webviewId", pageWebView.viewId)
                // The page's size: the window info SystemInfoHandler answers.
                .put("size", SystemInfoHandler(host).getWindowInfo()).toString()
            sendToServiceBridge("onResize", params)
        }
        Runnable {
            // Cleared first, even when the page is no longer current, so a later size change can
            // post the runnable again.
            resizeScheduled = false
            if (host.getCurrentPage()?.pageCore != this) {
                return@Runnable
            }
            sendOnResize()
            // The size is stored only after a report went out; a skipped run leaves the old size
            // for the next comparison.
            lastSizeForOnResize[0] = width
            lastSizeForOnResize[1] = height
        }
    }

    /**
     * Reset on each onPageShow, while createdTimestamp stays at construction and gives the
     * duration recordStartupEvent saves on DOMContentLoaded.
     */
    var startShowTimestamp: Long = System.currentTimeMillis()

    private val createdTimestamp: Long = System.currentTimeMillis()

    val finRefreshLayout: FinRefreshLayout

    /**
     * Whether refresh is allowed at all; the refresh layout itself is further limited to scroll
     * top by the scroll listener.
     */
    private var pullDownRefreshEnabled = false

    lateinit var pageWebView: PageWebView

    internal val embeddedManager: EmbeddedWidgetManager

    private lateinit var textEditorsLayout: EmbeddedPageLayout

    val textEditorManager: TextEditorManager

    private val nativeViewManager: NativeViewManager

    val cameraLayout: CameraView

    internal val livePlayerContainer: LivePlayerContainer

    val livePusherContainer: LivePusherContainer

    private val canvasLayout: CanvasLayout

    /**
     * Both are created in init and not cleared in this class; calls on them use safe access.
     */
    private var webRTCLayout: WebRTCView? = null

    internal var mapLayout: PageMapView? = null

    val textAreaConfirmBarManager: KeyboardConfirmBar

    internal val keyboardAccessoryManager: KeyboardAccessoryManager

    private val frontCoverView: CoverContainer

    private val backCoverView: CoverContainer

    private val coverViewManager: CoverViewManager

    val htmlWebLayout: HtmlWebLayout

    val errorView: ErrorView

    val toastView: ToastView

    /**
     * Builds the view tree. The refresh layout wraps contentLayout, which stacks the page web
     * view, editors, confirm bar, keyboard accessory, HTML layer and error view, each later child
     * drawn above the earlier ones. Native components go into the web view's inner view, and
     * backCoverView and toastView sit on PageCore itself above the refresh layout.
     */
    init {
        finRefreshLayout = FinRefreshLayout(context)
        addView(finRefreshLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Refresh starts from the page's config; the scroll listener below narrows it further to
        // the top of the page.
        pullDownRefreshEnabled = appConfig.isEnablePullDownRefresh(path)
        finRefreshLayout.isEnabled = pullDownRefreshEnabled
        finRefreshLayout.setOnRefreshListener(object : FinRefreshLayout.OnRefreshListener {
            override fun onRefresh(isManual: Boolean) {
                FLog.d(TAG, "start onPullDownRefresh")
                // refreshType is "manual" for a user pull and empty otherwise, so the service can
                // tell the two apart.
                val params = JSONObject().put("webViewId", pageWebView.viewId)
                    .put("refreshType", if (isManual) "manual" else "")
                sendToServiceBridge("onPullDownRefresh", params.toString())
            }
        })

        val contentLayout = FrameLayout(activity)
        // The page web view comes from the context's web view manager. With this PageCore as its
        // bridge listener, published events and calls arrive at onEvent and onCallback. The tag
        // holds the page path until detach.
        pageWebView = finContext.webViewManager.createPageWebView(finAppInfo)
        embeddedManager = EmbeddedWidgetManager(this)
        pageWebView.pageJSBridge.setListener(this)
        pageWebView.tag = path

        // Web view client hooks: both page start and page finish announce onWindowInjected, while
        // load and HTTP errors are only logged.
        val webViewClientCallback = object : PageWebViewClientHandler.Callback {
            override fun onResourceEvent(resource: WebViewResource?, url: String?) {
            }

            override fun onPageFinished(webView: IWebView, url: String) {
                notifyWindowInjected()
            }

            // Tells the service whether canvas embedding can be used. The answer is the canvas
            // manager's setting when the X5 web view is usable under both the host's and the app's
            // disable flags, and false otherwise. Nothing is sent once the activity is destroyed.
            private fun notifyWindowInjected() {
                if (activity.isDestroyed) {
                    return
                }

                if (TbsChecker.canUseTbsWithX5(activity, host.finAppConfig.isDisableTbs, finAppInfo.isDisableTbs)) {
                    host.sendToServiceJSBridge(
                        "onWindowInjected",
                        JSONObject().put(
                            "isCanvasEmbedSupported",
                            CanvasManager2.getInstance(activity).isEnabled
                        ).toString()
                    )
                } else {
                    host.sendToServiceJSBridge(
                        "onWindowInjected",
                        JSONObject().put("isCanvasEmbedSupported", false).toString()
                    )
                }
            }

            override fun onPageStarted(webView: IWebView, url: String) {
                notifyWindowInjected()
            }

            // History is cleared on the first history update after a reLaunch or redirectTo load.
            // The flag then drops, so later navigations keep their history.
            override fun doUpdateVisitedHistory(webView: IWebView, url: String, isReload: Boolean) {
                FLog.d(TAG, "doUpdateVisitedHistory url : $url")
                if (pendingHistoryClear) {
                    pageWebView.clearHistory()
                    pendingHistoryClear = false
                }
            }

            override fun onReceivedError(
                webView: IWebView,
                description: String?,
                isForMainFrame: Boolean,
                errorCode: Int,
                failingUrl: String?
            ) {
                FLog.d(
                    TAG,
                    "pageWebView webViewClient onReceivedError : $description, $isForMainFrame, $errorCode, $failingUrl"
                )
            }

            override fun onReceivedHttpError(
                webView: IWebView,
                request: WebResourceRequest,
                response: WebResourceResponse
            ) {
                FLog.d(TAG, "pageWebView webViewClient onReceivedHttpError")
            }
        }
        pageWebView.setWebViewClient(PageWebViewClient(host, webViewClientCallback))

        pageWebView.setWebChromeClient(object : WebChromeClient() {
            // A console error before the DOM has loaded reloads the page through openPage; errors
            // after DOM load, and all other levels, are only passed on.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                val lineNumber = consoleMessage.lineNumber()
                val message = consoleMessage.message()
                val level = consoleMessage.messageLevel()
                val sourceId = consoleMessage.sourceId()
                if (level == ConsoleMessage.MessageLevel.ERROR) {
                    FLog.d(
                        TAG,
                        "onConsoleMessage $lineNumber, $message, $level, $sourceId, " +
                                "${pageWebView.isDomContentLoaded()}, ${pageWebView.isViewReady()}"
                    )
                    if (!pageWebView.isDomContentLoaded()) {
                        reloadPage()
                    }
                }
                return super.onConsoleMessage(consoleMessage)
            }

            // For remote-debug apps the document title is forced to the web view id. The equality
            // check stops a title that already equals the id from being set again when it comes
            // back through this callback.
            override fun onReceivedTitle(view: IWebView, title: String?) {
                if (finAppInfo.appType == "remoteDebug") {
                    val viewId = pageWebView.viewId.toString()
                    if (title != viewId) {
                        view.executeJavaScript("document.title = '$viewId'", null)
                    }
                }
            }
        })

        pageWebView.setOnScrollListener(object : FinWebView.OnScrollListener {
            // Refresh is enabled only at scroll top unless a refresh is running, in which case it
            // keeps the allowed value. Example: allowed and not refreshing, t = 40 disables it and
            // t = 0 enables it.
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                finRefreshLayout.isEnabled = if (finRefreshLayout.isRefreshing) {
                    pullDownRefreshEnabled
                } else {
                    t == 0 && pullDownRefreshEnabled
                }
                // A pending scroll report is pushed back on each movement, so onScrollDone fires
                // 100 ms after scrolling stops; with none pending, scrolling schedules nothing.
                if (scrollHandler != null && scrollRunnable != null) {
                    scheduleScroll(null)
                }
                // The editors layer moves with the web view's vertical scroll offset, keeping
                // native inputs over their page positions.
                textEditorsLayout.scrollY = t
            }
        })

        // Hides the keyboard on passive touches. ACTION_DOWN arms the flag, and the next up, move
        // or cancel hides the keyboard if an EditText has focus, then disarms it. A down reported
        // through onTouchEvent disarms it without hiding.
        pageWebView.setOnPassivityTouchListener(object : PageWebView.OnPassivityTouchListener {
            private var touchDown = false

            override fun onPassivityTouchEvent(event: MotionEvent?) {
                if (event == null) {
                    return
                }
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> touchDown = true
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL -> {
                        if (touchDown) {
                            val currentFocus = activity.currentFocus
                            if (currentFocus != null && currentFocus is EditText) {
                                ActivityUtils.hideKeyboard(currentFocus.context)
                            }
                            touchDown = false
                        }
                    }
                }
            }

            override fun onTouchEvent(event: MotionEvent?) {
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    touchDown = false
                }
            }

            override fun onPassivityInterceptTouchEvent(event: MotionEvent?) {
            }
        })

        val systemDarkMode = ThemeModeUtil.getCurrentThemeMode(activity) == "dark"
        val appletDarkMode = appConfig.darkMode
        val themeStyle = finAppInfo.themeStyle
        FLog.d(
            TAG,
            "systemDarkMode:$systemDarkMode appletDarkMode:$appletDarkMode appletThemeStyle:$themeStyle"
        )
        // A theme style set on the app info always turns force dark off. Otherwise dark rendering
        // follows both the system and the applet dark mode.
        if (themeStyle != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                pageWebView.isForceDarkAllowed = false
                pageWebView.settings.forceDark = WebSettings.FORCE_DARK_OFF
            }
        } else {
            // Below Android Q no dark setting is changed. From Tiramisu, algorithmic darkening is
            // also allowed, but only when the app itself targets Tiramisu or later.
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= Build.VERSION_CODES.Q) {
                if (systemDarkMode && appletDarkMode) {
                    if (sdkInt >= Build.VERSION_CODES.TIRAMISU && activity.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
                        pageWebView.settings.isAlgorithmicDarkeningAllowed = true
                    }
                    pageWebView.isForceDarkAllowed = true
                    pageWebView.settings.forceDark = WebSettings.FORCE_DARK_ON
                } else {
                    pageWebView.isForceDarkAllowed = false
                    pageWebView.settings.forceDark = WebSettings.FORCE_DARK_OFF
                }
            }
        }

        // Background colour priority: the app info colour, then the page's configured colour
        // string parsed to RGB, then the automatic page colour when the applet is in dark mode,
        // else the accent colour.
        var backgroundColorContent = finAppInfo.backgroundColorContent
        if (backgroundColorContent == null) {
            val colorString = appConfig.getBackgroundColorContent(context, path)
            if (colorString != null) {
                backgroundColorContent = ColorUtil.parseRGBSafely(colorString)
            }
        }
        if (backgroundColorContent != null) {
            pageWebView.setBackgroundColor(backgroundColorContent)
        } else if (appConfig.darkMode) {
            pageWebView.setBackgroundColor(ContextCompat.getColor(context, R.color.fin_color_bg_page_auto))
        } else {
            pageWebView.setBackgroundColor(ContextCompat.getColor(context, R.color.finColorAccent))
        }
        contentLayout.addView(pageWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Checked right away in case the web view is already ready; otherwise the
        // custom_event_viewReady event runs the check later.
        checkViewReady()

        // The editors layer sits above the web view in contentLayout; prepareTextEditor brings it
        // to the front when an editor is about to show.
        textEditorsLayout = EmbeddedPageLayout(this)
        contentLayout.addView(textEditorsLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textEditorManager = TextEditorManager(activity, this, textEditorsLayout)

        val nativeViewLayout = FrameLayout(activity)
        pageWebView.addToInnerView(nativeViewLayout, -1, -2)
        nativeViewManager = NativeViewManager(activity, this, nativeViewLayout)

        cameraLayout = CameraView(activity)
        cameraLayout.id = R.id.fin_applet_camera_layout
        cameraLayout.attach(this, appConfig)
        pageWebView.addToInnerView(cameraLayout, -1, -2)

        livePlayerContainer = LivePlayerContainer(host)
        livePlayerContainer.setTag(R.id.fin_can_hole_render_type, "livePlayerHole")
        livePlayerContainer.bindPageCore(this, appConfig)
        pageWebView.addToInnerView(livePlayerContainer, -1, -2)

        livePusherContainer = LivePusherContainer(host)
        livePusherContainer.setTag(R.id.fin_can_hole_render_type, "livePusherHole")
        livePusherContainer.attachPageCore(this, appConfig)
        pageWebView.addToInnerView(livePusherContainer, -1, -2)

        canvasLayout = CanvasLayout(activity)
        canvasLayout.initWith(this)
        pageWebView.addToInnerView(canvasLayout, -1, -2)

        webRTCLayout = WebRTCView(activity, this).apply { visibility = View.GONE }
        pageWebView.addToInnerView(webRTCLayout!!, -1, -2)

        mapLayout = PageMapView(activity, this).apply { visibility = View.GONE }
        pageWebView.addToInnerView(mapLayout!!, -1, -2)

        val confirmBarLayout = FrameLayout(activity)
        confirmBarLayout.visibility = View.GONE
        contentLayout.addView(confirmBarLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textAreaConfirmBarManager = TextAreaConfirmBarHolder(this, confirmBarLayout)

        val keyboardAccessoryLayout = TouchDismissLayout(activity)
        keyboardAccessoryLayout.visibility = View.GONE
        contentLayout.addView(keyboardAccessoryLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        keyboardAccessoryManager = KeyboardAccessoryManager(this, keyboardAccessoryLayout)

        frontCoverView = CoverContainer(activity)
        frontCoverView.visibility = View.GONE
        pageWebView.addToInnerView(frontCoverView, -1, Int.MAX_VALUE)

        backCoverView = CoverContainer(activity)
        backCoverView.visibility = View.GONE
        addView(backCoverView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Cover views are managed against these layouts. The video player joins later through
        // addOtherParent because it is only created on first use; the canvas and WebRTC layouts
        // are not in the list.
        val coverTargets = ArrayList<FrameLayout>()
        coverTargets.add(cameraLayout)
        coverTargets.add(nativeViewLayout)
        coverTargets.add(livePlayerContainer)
        coverTargets.add(livePusherContainer)
        coverTargets.add(keyboardAccessoryLayout)
        mapLayout?.let { coverTargets.add(it) }
        coverViewManager = CoverViewManager(host, this, frontCoverView, backCoverView, coverTargets)

        // The HTML layer shares the page web view and the web API manager; it starts hidden, and
        // removeHTMLWebView hides it again.
        htmlWebLayout = HtmlWebLayout(host, null, webApisManager, pageWebView, listener)
        htmlWebLayout.visibility = View.GONE
        contentLayout.addView(htmlWebLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        errorView = ErrorView(host)
        errorView.visibility = View.GONE
        // Retry on the error view reloads packages only while an error is recorded.
        errorView.setCallback(object : ErrorView.Callback {
            override fun onRetry() {
                retryLoadIfError()
            }
        })
        contentLayout.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        toastView = ToastView(context, appConfig)
        addView(toastView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The header and content are set last, after every child of contentLayout is in place.
        finRefreshLayout.setHeader(DefaultRefreshHeader(context))
        finRefreshLayout.setContent(contentLayout)
    }

    /**
     * One-shot gate, reached from construction and from the viewReady event. The first time the
     * web view reports ready it marks viewReady and starts onViewReady.
     */
    private fun checkViewReady() {
        if (viewReady) {
            return
        }

        if (pageWebView.isViewReady()) {
            viewReady = true
            onViewReady()
        }
    }

    /**
     * Runs after each finished package load, so a recovered page hides its error view.
     */
    private fun clearError() {
        error = null
        errorView.visibility = View.GONE
    }

    /**
     * Asks the page's JS to close its container and clears the flag; does nothing when no
     * container is shown.
     */
    private fun closePageContainer() {
        if (!pageContainerShown) {
            return
        }

        sendToPageBridge("closePageContainer", null)
        pageContainerShown = false
    }

    /**
     * Creates the video player on first use only. It receives the current resume state, is
     * attached to this page, placed in the web view's inner view and registered with the cover
     * manager so cover views can sit over it.
     */
    private fun ensureVideoPlayerContainer() {
        if (::videoPlayerContainer.isInitialized) {
            return
        }

        videoPlayerContainer = VideoPlayer2(host)
        videoPlayerContainer.setTag(R.id.fin_can_hole_render_type, "videoHole")
        videoPlayerContainer.setPageResumedBeforeLifeOnPause(isPageCoreResumed)
        videoPlayerContainer.attach(this, appConfig)
        pageWebView.addToInnerView(videoPlayerContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        coverViewManager.addOtherParent(videoPlayerContainer)
    }

    /**
     * Injects the page's HTML into document.head through window.injectHtml. It does so at most
     * once, and only when packages exist and the web view is ready. The HTML comes from the
     * package file reader when the core flag is on, else from the file under sourceDir. JSONObject
     * escapes it as a string property, so quotes and line breaks reach the script intact.
     */
    private fun injectPageHtml() {
        if (!isPackageInstalled()) {
            FLog.d(TAG, "injectPageHtml $path false")
            return
        }

        if (pageHtmlInjected) {
            FLog.d(TAG, "injectPageHtml $path isPageHtmlInjected=true")
            return
        }

        if (!pageWebView.isViewReady()) {
            FLog.d(TAG, "injectPageHtml $path isViewReady=${pageWebView.isViewReady()}")
            return
        }

        val sourceDir = sourceDir
        val htmlUrl = appendHtmlSuffix(path)
        val script = if (CoreInitializer.isFlagEnabled(appConfig.appId)) {
            val bytes = FinFileHelper.readFileBytes(host, htmlUrl, sourceDir.absolutePath)
            if (bytes != null) {
                "javascript:window.injectHtml(document.head, ${JSONObject().put(
                    "content",
                    String(bytes, Charsets.UTF_8)
                )})".also {
                    FLog.d(TAG, "injectPageHtml $htmlUrl $it")
                }
            } else {
                ""
            }
        } else {
            val file = File(sourceDir, htmlUrl)
            // A missing file returns before pageHtmlInjected is set, so the next package load
            // tries again.
            if (!file.exists()) {
                return
            }

            "javascript:window.injectHtml(document.head, ${JSONObject().put(
                "content",
                file.readText()
            )})".also {
                FLog.d(TAG, "injectPageHtml $htmlUrl $it")
            }
        }

        pageWebView.executeJavaScript(script, null)
        pageHtmlInjected = true
    }

    /**
     * Matches the recorded error title against the two not-found strings; openPage records the
     * notice string when a page is missing, and no error means false.
     */
    private fun isPageNotFound(): Boolean {
        return error?.title == activity.getString(R.string.fin_applet_page_not_found) ||
                error?.title == activity.getString(R.string.fin_applet_page_not_found_notice)
    }

    /**
     * Installed packages decide the load path: with them, pages load through getPackages and HTML
     * injection, without them openPage loads the HTML itself.
     */
    private fun isPackageInstalled(): Boolean {
        return finContext.packageManager.hasPackages()
    }

    /**
     * Builds the route parameters: view id, openType and, for a non-empty path, the normalised
     * path, a query object and any referrer info, plus notFound for a not-found error. A JSON
     * failure sends "{}" instead. It then sends or queues onAppRoute, and for open types other
     * than appLaunch and navigateBack also records a navigation performance event.
     */
    fun sendLaunchParams() {
        val notFound = isPageNotFound()

        val params = try {
            JSONObject().apply {
                put("webviewId", pageWebView.viewId)
                put("openType", openType)

                if (!TextUtils.isEmpty(path)) {
                    put("path", AppConfig.getPath(path, true))

                    // Launch params from the start params win over the path's own query. Both they
                    // and referrer info are set to null after use, so only the first page built
                    // after a start receives them.
                    val query = JSONObject()
                    val startParams = finContext.onAppRouteStartParams
                    val launchParams = startParams?.launchParams
                    val referrerInfo = startParams?.referrerInfo
                    if (!launchParams.isNullOrEmpty()) {
                        // Each key=value pair goes into query; a pair without "=" or starting with
                        // it is skipped, since lastIndexOf gives -1 or 0. Example: "id=7&x&=v"
                        // gives {"id":"7"}.
                        launchParams.split("&").forEach {
                            val index = it.lastIndexOf("=")
                            if (index > 0) {
                                // key = parts[0], value = parts[1]
                                val parts = it.split("=")
                                query.put(parts[0], parts[1])
                            }
                        }

                        startParams!!.launchParams = null
                    } else {
                        // With no "?" substringAfter returns the whole path, so such a path only
                        // adds pairs if it contains "=". Example: "pages/a?id=3&t=x" gives
                        // {"id":"3","t":"x"}.
                        val queryString = path.substringAfter("?")
                        if (queryString.isNotEmpty()) {
                            queryString.split("&").forEach {
                                val index = it.lastIndexOf("=")
                                if (index > 0) {
                                    // key = parts[0], value = parts[1]
                                    val parts = it.split("=")
                                    query.put(parts[0], parts[1])
                                }
                            }
                        }
                    }
                    put("query", query)

                    if (referrerInfo != null) {
                        put("referrerInfo", referrerInfo)
                        startParams!!.referrerInfo = null
                    }
                }
                if (notFound) {
                    put("notFound", true)
                }
            }.toString()
        } catch (e: JSONException) {
            FLog.e(TAG, "onDomContentLoaded assembly params exception!")
            "{}"
        }

        sendAppLaunchEvent(params, notFound)
        if (openType != "appLaunch" && openType != "navigateBack") {
            sendAppRouteOf(openType, path, pageId)
        }
    }

    /**
     * Starts the package load only when the package manager reports installed packages; without
     * them nothing happens here.
     */
    private fun onViewReady() {
        if (!isPackageInstalled()) {
            return
        }

        FLog.d(TAG, "onViewReady $path")
        getPackages()
    }

    /**
     * Saves a startup event whose duration runs from construction to this call, made on
     * DOMContentLoaded. It is tagged with the app's identity, the store's API server, the view id
     * and the page path.
     */
    private fun recordStartupEvent() {
        val now = System.currentTimeMillis()
        val createToShow = now - createdTimestamp

        getEventRecorder().saveEventWithPayloadAndDuration(
            finAppInfo.appId.nullToEmpty(),
            finAppInfo.appVersion.nullToEmpty(),
            finAppInfo.sequence.orZero(),
            finAppInfo.isGrayVersion,
            finAppInfo.frameworkVersion.nullToEmpty(),
            finAppInfo.groupId.nullToEmpty(),
            host.getStoreConfig().apiServer,
            pageWebView.viewId.toString(),
            getPathWithoutQuery(removeHtmlSuffix(path)),
            now,
            createToShow
        )
    }

    /**
     * Nothing happens without a recorded error. With one, packages are reloaded, and the finished
     * load clears it.
     */
    private fun retryLoadIfError() {
        error ?: return

        if (isPackageInstalled()) {
            getPackages()
        }
    }

    /**
     * Loads the page's package off the main thread, then posts back to the UI thread. There it
     * marks packages loaded, clears any error, injects the page HTML and sends a held route event,
     * in that order. The held route is checked after packagesLoaded is set, so it goes out as soon
     * as the service is ready.
     */
    private fun getPackages() {
        runAsync {
            finContext.packageManager.loadPackage(path)
            post {
                packagesLoaded = true
                clearError()
                injectPageHtml()
                dispatchPendingWebViewEvent()
            }
        }
    }

    /**
     * True while a scroll report is posted and waiting.
     */
    fun hasPendingScroll(): Boolean {
        return scrollHandler != null && scrollRunnable != null
    }

    fun isPageContainerShown(): Boolean {
        return pageContainerShown
    }

    /**
     * Reports a size change at once, not delayed, but only after the DOM has loaded, the page has
     * been shown and a previous size exists. An equal size or an already posted report sends
     * nothing. Example: stored 1080x1920 and now 1920x1080 sends; still 1080x1920 returns.
     */
    private fun onResize() {
        if (pageWebView.isDomContentLoaded() && resumed && lastSizeForOnResize[0] != null) {
            if (width == lastSizeForOnResize[0] && height == lastSizeForOnResize[1]) {
                return
            }

            if (!resizeScheduled) {
                onResizeRunnable.run()
            }
        }
    }

    /**
     * Sends the held route event under the same readiness rules as the launch, clearing it before
     * sending so it cannot go twice; with none held or still not ready, nothing happens.
     */
    private fun dispatchPendingWebViewEvent() {
        runWhenReady(isPageNotFound(), {
            val event = pendingWebViewEvent
            if (event != null) {
                pendingWebViewEvent = null
                sendAppRoute(event.params)
            }
        })
    }

    /**
     * Tears down both web views. pageonunload is sent to the HTML web view before that view is
     * destroyed, and the toast callbacks, keyboard accessories and editors are released after.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pageWebView.tag = null
        pageWebView.destroy()
        val htmlWebView = htmlWebLayout.webView
        sendToWebBridge("pageonunload", "{}")
        htmlWebView.tag = null
        htmlWebView.destroy()
        toastView.clearCallbacks()
        keyboardAccessoryManager.onDestroy()
        textEditorManager.onDestroy()
    }

    /**
     * Before the DOM loads, or before the first show, the new size is only recorded. If the DOM is
     * not loaded yet, a one-time DOM listener posts the report as soon as it loads. After both, a
     * report is posted 100 ms later.
     */
    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)

        // Posts onResizeRunnable only for the host's current page while it has window focus, and
        // only when none is already posted.
        fun doSchedule(delay: Long) {
            if (host.getCurrentPage()?.pageCore != this) {
                return
            }

            if (!hasWindowFocus()) {
                return
            }

            if (!resizeScheduled) {
                resizeScheduled = true
                postDelayed(onResizeRunnable, delay)
            }
        }

        if (pageWebView.isDomContentLoaded() && resumed) {
            doSchedule(100)
            return
        }

        // The recorded size is what onResize later compares against, so an unchanged size after
        // load sends nothing.
        lastSizeForOnResize[0] = width
        lastSizeForOnResize[1] = height

        if (!pageWebView.isDomContentLoaded()) {
            pageWebView.setOnDomListener(object : PageWebView.OnDomListener {
                override fun onDomContentLoaded() {
                    doSchedule(0)
                    // The listener removes itself after the first DOM load.
                    pageWebView.setOnDomListener(null)
                }
            })
        }
    }

    /**
     * Regaining focus reports any size change that doSchedule refused to post while focus was
     * away.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            onResize()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setHoldKeyboard(holdKeyboard: Boolean?) {
        pageWebView.setHoldKeyboard(holdKeyboard)
    }

    /**
     * Clears the hold by passing null through setHoldKeyboard.
     */
    fun releaseKeyboardHold() {
        setHoldKeyboard(null)
    }

    fun suspendHtmlLayer() {
        if (isHtmlWebLayoutVisible()) {
            // Suspended: the workaround lets go of the layout (its listener and padding); resumed: it takes it again.
            AndroidBug5497Workaround.clearPagePadding(activity, host)
        }
    }

    fun resumeHtmlLayer() {
        if (isHtmlWebLayoutVisible()) {
            AndroidBug5497Workaround.onActivityResumed(activity, host)
        }
    }

    /**
     * Reruns openPage with the current openType; openPage loads nothing while packages are
     * installed.
     */
    fun reloadPage() {
        openPage(openType)
    }

    /**
     * True means the back press was used to close the page container.
     */
    fun handleBackPress(): Boolean {
        return tryClosePageContainer()
    }

    fun tryClosePageContainer(): Boolean {
        return if (pageContainerShown) {
            closePageContainer()
            true
        } else {
            false
        }
    }

    /** A swipe back is taken by the page while its page container is shown (the container closes, as on back). */
    fun shouldInterceptSwipeBack(): Boolean = pageContainerShown

    fun handleSwipeBack() {
        tryClosePageContainer()
    }

    /** Whether the page shows a web-view component's page (its HTML layer). */
    fun hasHtmlWebView(): Boolean = isHtmlWebLayoutVisible()

    /** Whether the page's window config asks for no navigation bar. */
    fun isNavigationBarHidden(): Boolean = appConfig.getNavigationStyle(path) == "hide"

    /** The page's invokeNativeViewTask call, answered through [callback] (or by callback id none). */
    fun invokeNativeViewTask(params: String, callback: ICallback?) {
        if (callback != null) {
            nativeViewManager.invokeNativeViewTaskWithCallback(params, callback)
        } else {
            nativeViewManager.invokeNativeViewTask(params, null)
        }
    }

    /**
     * Visibility is the only marker of a shown web-view component. The URL, user agent, pull-down
     * refresh and keyboard workaround checks all read it.
     */
    fun isHtmlWebLayoutVisible(): Boolean {
        return htmlWebLayout.visibility == View.VISIBLE
    }

    /**
     * Sends launch params only when the web view confirms the DOM has loaded.
     */
    fun handleDomContentLoaded() {
        val domLoaded = pageWebView.isDomContentLoaded()
        FLog.d(TAG, "onDomContentLoaded path: $path, isDomContentLoaded : $domLoaded")
        if (domLoaded) {
            sendLaunchParams()
        }
    }

    /**
     * Hides the WebRTC layer, suspends the HTML layer and editors, then tells each listener how
     * the page closed.
     */
    fun onPageHide() {
        webRTCLayout?.visibility = View.GONE
        suspendHtmlLayer()
        textEditorManager.onPause()
        pageListeners?.forEach {
            it.onClose(closeType ?: "")
        }
    }

    /**
     * Only first launches (appLaunch, reLaunch) send launch params here; on an AppPage the home
     * button is hidden first.
     */
    fun onPageLaunch() {
        if (openType != "appLaunch" && openType != "reLaunch") {
            return
        }

        (page as? AppPage)?.hideHomeButtonNav()
        sendLaunchParams()
    }

    /**
     * The video player is only touched once created, while the live player and pusher always
     * exist.
     */
    fun pausePlayers() {
        isPageCoreResumed = false
        if (::videoPlayerContainer.isInitialized) {
            videoPlayerContainer.pause()
        }
        livePlayerContainer.handlePagePause()
        livePusherContainer.pause()
    }

    fun resumePlayers() {
        isPageCoreResumed = true
        if (::videoPlayerContainer.isInitialized) {
            videoPlayerContainer.resume()
        }
        livePlayerContainer.handlePageResume()
        livePusherContainer.resume()
    }

    /** The page's web view has reported it is ready (onViewReady ran). */
    fun isReady(): Boolean = viewReady

    /** The page's DOM has loaded. */
    fun isPageReady(): Boolean = pageWebView.isDomContentLoaded()

    /** A closed page: its players stop and its listeners are let go (its web views went with onDetachedFromWindow). */
    fun release() {
        pausePlayers()
        pageListeners?.clear()
    }

    /** The page is shown or hidden ([params]: the page event's data, which the show and hide steps do not need). */
    fun dispatchVisibility(visible: Boolean, params: String?) {
        if (visible) onPageShow() else onPageHide()
    }

    /** An event for the page's JS. */
    fun dispatchEvent(event: String, params: String?) {
        sendToPageBridge(event, params)
    }

    /**
     * Lets outside code retry the held route event under the same readiness rules.
     */
    fun dispatchPendingEvent() {
        dispatchPendingWebViewEvent()
    }

    /**
     * The package load here starts in the background and is not awaited. onResize runs before
     * resumed is set, so the first show sends no resize, while later shows report a size that
     * changed while hidden. Listeners get onOpen with the current openType, a recorded error
     * triggers a package reload, and a connected remote debugger switches to this page.
     */
    fun onPageShow() {
        runAsync {
            finContext.packageManager.loadPackage(path)
        }
        startShowTimestamp = System.currentTimeMillis()
        onResize()
        resumed = true
        webRTCLayout?.visibility = View.VISIBLE
        resumeHtmlLayer()
        textEditorManager.onResume()
        pageListeners?.forEach {
            it.onOpen(openType)
        }
        retryLoadIfError()
        if (finAppInfo.appType == "remoteDebug" && pageWebView.isRemoteDebugConnected()) {
            RemoteDebugger.switchPage(pageWebView.viewId.toString())
        }
    }

    fun hidePageContainer() {
        closePageContainer()
    }

    /**
     * Closes a loading toast the page shows (as the "hideLoading" action does); another toast stays.
     */
    fun hideLoading() {
        toastView.hideWithoutConflict(true)
    }

    /** A text editor is about to show: the editors' layer is put above the page's other layers. */
    fun prepareTextEditor() = textEditorsLayout.bringToFront()

    fun hideTextEditor() {
        textEditorManager.hideKeyboard()
    }

    /**
     * Sends onAppRoute when ready, otherwise keeps it in pendingWebViewEvent. For appLaunch and
     * reLaunch nothing is held once that route was sent, so a repeated launch queues no second
     * one. Other open types always replace the held event.
     */
    private fun sendAppLaunchEvent(params: String, notFound: Boolean) {
        runWhenReady(notFound, {
            sendAppRoute(params)
        }, {
            val viewId = pageWebView.viewId
            when (openType) {
                "appLaunch" -> {
                    if (!appLaunchSent) {
                        pendingWebViewEvent = WebViewEvent("onAppRoute", params, viewId)
                    }
                }

                "reLaunch" -> {
                    if (!reLaunchSent) {
                        pendingWebViewEvent = WebViewEvent("onAppRoute", params, viewId)
                    }
                }

                else -> {
                    pendingWebViewEvent = WebViewEvent("onAppRoute", params, viewId)
                }
            }
        })
    }

    /**
     * Runs [action] when the service is ready and the page can be routed; otherwise runs [fallback].
     */
    private fun runWhenReady(notFound: Boolean, action: () -> Unit, fallback: (() -> Unit)? = null) {
        // Checks in order. If the service is not ready, the fallback runs. If no packages are
        // installed, the action runs, and the same holds once packages are loaded or the page is
        // not found. Otherwise the fallback runs. So a not-found page is routed without waiting
        // for its package.
        if (!appService.serviceReady) {
            fallback?.invoke()
            return
        }
        if (!isPackageInstalled()) {
            action()
            return
        }
        if (packagesLoaded) {
            action()
            return
        }
        if (notFound) {
            action()
            return
        }
        fallback?.invoke()
    }

    /**
     * Only the first call sends; later calls are dropped. sendReLaunchEvent below works the same
     * way with its own flag.
     */
    private fun sendAppLaunchRouteOnce(name: String?, params: String?) {
        if (!appLaunchSent) {
            appLaunchSent = true
            sendToServiceBridge(name, params)
        }
    }

    private fun sendReLaunchEvent(name: String?, params: String?) {
        if (!reLaunchSent) {
            reLaunchSent = true
            sendToServiceBridge(name, params)
        }
    }

    /**
     * Every service message from this page carries the page web view's id.
     */
    fun sendToServiceBridge(event: String?, params: String?) {
        host.sendToServiceJSBridge(event, params, pageWebView.viewId)
    }

    /**
     * Stores the page's data under an MD5 key of app id plus "render-cache:" plus path, the same
     * key getInitialRenderingCache reads. A missing path or data, or unparsable params, answers
     * fail through the callback. The nested catch falls back to a literal JSON string if building
     * the fail object throws.
     */
    private fun saveRenderingCache(params: String?, callbackId: String?) {
        FLog.d(TAG, "saveInitialRenderingCache params : $params")
        var result = JSONObject()
        try {
            val jsonParams = JSONObject(params.nullToEmpty())
            val pagePath = jsonParams.getString("path")
            val pageData = jsonParams.getString("data")
            val renderingCacheStore = storeManager.renderingCacheStore
            val id = MD5Utils.getMD5String("${appConfig.appId}render-cache:$pagePath")
            renderingCacheStore.save(RenderingCache(id, pageData))
            result.put("errMsg", "saveInitialRenderingCache:ok")
            sendCallbackResult(callbackId, result.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            result = JSONObject()
            try {
                result.put("errMsg", "saveInitialRenderingCache:fail")
                sendCallbackResult(callbackId, result.toString())
            } catch (e1: JSONException) {
                e1.printStackTrace()
                sendCallbackResult(callbackId, "{\"errMsg\":\"saveInitialRenderingCache:fail\"}")
            }

        }

    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun setPageOrientation(params: String?, callbackId: String?) {
        if (page !is AppPage) {
            return
        }
        val orientation = getStringValue(params, "orientation", "")

        if (orientation != null && orientation.isNotEmpty()) {
            (page as AppPage).orientationOverride = orientation
        }
        when (orientation) {
            "landscape" -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                sendCallbackResult(callbackId, apiOkString("setPageOrientation"))
                return
            }
            "portrait" -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                sendCallbackResult(callbackId, apiOkString("setPageOrientation"))
                return
            }
            "auto" -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
                sendCallbackResult(callbackId, apiOkString("setPageOrientation"))
                return
            }
        }
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        sendCallbackResult(callbackId, apiFailString("setPageOrientation"))
    }

    /**
     * Ignored while the HTML layer is shown, and effective only when the page's config allows
     * refresh. The layout is enabled at once; the scroll listener then limits it to scroll top.
     */
    fun enablePullDownRefresh() {
        if (isHtmlWebLayoutVisible()) {
            return
        }

        if (appConfig.isEnablePullDownRefresh(path)) {
            pullDownRefreshEnabled = true
            finRefreshLayout.isEnabled = true
        }
    }

    /**
     * appLaunch and reLaunch go through their once-only senders, while other types send every
     * time. onAppRouteEvent is updated even when a guard suppressed the send.
     */
    private fun sendAppRoute(params: String) {
        when (openType) {
            "appLaunch" -> sendAppLaunchRouteOnce("onAppRoute", params)
            "reLaunch" -> sendReLaunchEvent("onAppRoute", params)
            else -> sendToServiceBridge("onAppRoute", params)
        }

        onAppRouteEvent = WebViewEvent("onAppRoute", params, pageWebView.viewId)
    }

    /**
     * Turns refresh off until enablePullDownRefresh; inserting an HTML web view calls this.
     */
    fun disablePullDownRefresh() {
        pullDownRefreshEnabled = false
        finRefreshLayout.isEnabled = false
    }

    // PageJSBridge's published events (its listener's onEvent).
    override fun onEvent(webView: PageWebView, event: String?, params: String?, webViewId: String?) {
        // A few events are handled here: logging, base64 image loading, view ready and DOM loaded.
        // The rest go to the service, with PAGE_SHARE renamed to onShareAppMessage. Every event
        // then also reaches callback.onWebEvent.
        when (event) {
            "custom_event_H5_LOG_MSG" -> FLog.d(TAG, params)

            "custom_event_getImageBase64" -> pageEventHandler.loadImage(event, params)

            "custom_event_viewReady" -> checkViewReady()

            "custom_event_PAGE_EVENT" -> {
                sendToServiceBridge(event, params)
            }

            "custom_event_PAGE_SHARE" -> {
                sendToServiceBridge("onShareAppMessage", params)
            }

            "custom_event_DOMContentLoaded" -> {
                FLog.d(TAG, "custom_event_DOMContentLoaded")
                recordStartupEvent()
                // Launch params are sent here only for a visible page; DOMContentLoaded itself is
                // forwarded to the service either way.
                if (page.isVisible()) {
                    handleDomContentLoaded()
                }
                sendToServiceBridge("DOMContentLoaded", params)
                webView.setScrollBarEnabled(false, true)
                htmlWebLayout.webView.setScrollBarEnabled(true, true)
            }

            else -> {
                sendToServiceBridge(event, params)
            }
        }

        callback.onWebEvent(this, event, params, webViewId)
    }

    /**
     * With packages installed, only openType is updated, and loading follows getPackages and HTML
     * injection. Otherwise the page's HTML is read from the package (core flag on) or from a file
     * under the app source path, wrapped by buildHtml and loaded with the source directory as base
     * URL. When neither exists, error 13001 with the not-found notice is recorded, which
     * isPageNotFound then matches.
     */
    fun openPage(openType: String) {
        this.openType = openType

        if (isPackageInstalled()) {
            return
        }

        val realPath = AppConfig.getPath(path, true)
        val appPath = appConfig.getMiniAppSourcePath(context)
        val baseUrl = FileUtils2.getDirPath(File(appPath)) + File.separator
        val fileContent: ByteArray? =
            if (CoreInitializer.isFlagEnabled(appConfig.appId)) {
                val packageInfo = finContext.packageManager.findPackageByPage(path)
                if (packageInfo == null) {
                    finContext.packageManager.refresh()
                }
                CoreInitializer.readFileFromFtpkg(
                    CoreInitializer.getFtpkgHandle(
                        "$appPath${packageInfo?.name}${StorageUtil.PACKAGE_FILE_SUFFIX}"
                    ),
                    realPath
                )
            } else {
                null
            }

        val file = File(appPath, realPath)
        if (!file.exists() && fileContent == null) {
            showError(
                13001,
                activity.getString(R.string.fin_applet_page_not_found_notice)
            )
        } else {
            val content = FileUtils2.readFileToString(file)

            FLog.d(TAG, "loadContent $pageWebView, BaseURL: $baseUrl, ${content?.length}")

            // Marked before loading so doUpdateVisitedHistory clears history on this load's first
            // update; the HTML layer is told the same after the load call.
            if (openType == "reLaunch" || openType == "redirectTo") {
                pendingHistoryClear = true
            }
            // Package bytes take precedence over the file on disk.
            if (fileContent != null) {
                val html = String(fileContent, Charsets.UTF_8)
                val newHtml = pageWebView.buildHtml(html, null, null, null)
                pageWebView.loadDataWithBaseURL(baseUrl, newHtml, "text/html", "UTF-8", null)
            } else {
                val html = file.readText()
                val newHtml = pageWebView.buildHtml(html, null, null, null)
                pageWebView.loadDataWithBaseURL(baseUrl, newHtml, "text/html", "UTF-8", null)
            }
            if (openType == "reLaunch" || openType == "redirectTo") {
                htmlWebLayout.setNeedClearWebViewHistory(true)
            }
        }
    }

    /**
     * Both arguments must be non-null, since the null assertions throw otherwise; the live pusher
     * and live player task methods follow the same rule.
     */
    fun invokeNativeViewTaskWithCallback(name: String?, callback: ICallback?) {
        nativeViewManager.invokeNativeViewTaskWithCallback(name!!, callback!!)
    }

    /**
     * Looks up the cache under the key saveRenderingCache uses and pushes its data to the page as
     * onInitialRenderingCacheReady before answering ok. A cache miss still answers ok and sends
     * null data to the page.
     */
    private fun getInitialRenderingCache(params: String?, callbackId: String?) {
        FLog.d(TAG, "getInitialRenderingCache params : $params")
        var result = JSONObject()
        try {
            val jsonParams = JSONObject(params.nullToEmpty())
            val pagePath = jsonParams.getString("path")
            val renderingCacheStore = storeManager.renderingCacheStore
            val id = MD5Utils.getMD5String("${appConfig.appId}render-cache:$pagePath")
            val cache = renderingCacheStore.get(id)
            sendToPageBridge("onInitialRenderingCacheReady", cache?.data)
            result.put("errMsg", "getInitialRenderingCache:ok")
            sendCallbackResult(callbackId, result.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            result = JSONObject()
            try {
                result.put("errMsg", "getInitialRenderingCache:fail")
                sendCallbackResult(callbackId, result.toString())
            } catch (e1: JSONException) {
                e1.printStackTrace()
                sendCallbackResult(callbackId, "{\"errMsg\":\"getInitialRenderingCache:fail\"}")
            }

        }

    }

    /**
     * Runs invokeCallbackHandler in the page web view with callbackId and result pasted in as JS
     * source, so result must already be valid JSON text.
     */
    fun sendCallbackResult(callbackId: String?, result: String?) {
        pageWebView.executeJavaScript(
            "javascript:FinChatJSBridge.invokeCallbackHandler($callbackId,$result)",
            null
        )
    }

    fun invokeLivePusherTask(name: String?, callback: ICallback?) {
        livePusherContainer.invokeLivePusherTask(name!!, callback!!)
    }

    /**
     * Hides the confirm bar together with the input's keyboard accessory.
     */
    fun hideKeyboardAccessory(inputId: Long) {
        textAreaConfirmBarManager.hideBar()
        keyboardAccessoryManager.hideKeyboardAccessory(inputId)
    }

    /**
     * Debounces onScrollDone. Each call cancels the posted report and posts a new one 100 ms later
     * on the main looper. The first non-null scrollId is kept until the report fires, then all
     * three fields reset. Example: scheduleScroll("s1"), then scrolls at 50 and 120 ms, sends
     * onScrollDone with scrollId s1 at about 220 ms.
     */
    fun scheduleScroll(scrollId: String?) {
        if (scrollHandler == null) {
            scrollHandler = Handler(Looper.getMainLooper())
        }

        scrollRunnable?.let {
            scrollHandler?.removeCallbacks(it)
        }

        if (this.scrollId == null && scrollId != null) {
            this.scrollId = scrollId
        }

        val runnable = Runnable {
            val params = apiOk("scrollTop")
            params.put("scrollId", this.scrollId)
            sendToServiceBridge("onScrollDone", params.toString())
            scrollHandler = null
            scrollRunnable = null
            this.scrollId = null
        }
        scrollHandler?.postDelayed(runnable, 100L)
        scrollRunnable = runnable
    }

    fun removePageListener(listener: PageCloseListener) {
        pageListeners?.remove(listener)
    }

    /**
     * Goes to the HTML layer's web view, not the page web view.
     */
    @JvmOverloads
    fun sendToWebBridge(
        name: String?,
        params: String?,
        webViewId: Int? = null,
        callback: ValueCallback<String>? = null
    ) {
        htmlWebLayout.webView.sendToWebJSBridge(name, params, webViewId, callback)
    }

    /**
     * name must be non-null; the null assertion throws otherwise.
     */
    @JvmOverloads
    fun sendToPageBridge(
        name: String?,
        params: String?,
        webViewId: Int? = null,
        callback: ValueCallback<String>? = null
    ) {
        name!!.startsWith("custom_event_onVideoEvent")
        @Suppress("UNCHECKED_CAST")
        pageWebView.sendToPageJSBridge(name, params, webViewId, callback as ValueCallback<String?>?)
    }

    fun showToast(triggerByTextChange: Boolean, input: String?) {
        toastView.show(triggerByTextChange, input)
    }

    fun hideToast(input: String, toast: String?) {
        toastView.hide(input, toast)
    }

    /**
     * Uses the title as both title and message. The error view is not shown here; the state
     * manager is told of the failure instead.
     */
    fun showError(code: Int, title: String?) {
        val pageError = Error(code, title, title)
        error = pageError
        finAppletStateManager.startPageFailure(this, pageError)
    }

    /**
     * Dispatches each named call from the page's JS to its component, ignoring unknown names.
     * Every call, handled or not, also reaches callback.onCallback afterwards.
     */
    override fun onCallback(webView: PageWebView, method: String?, arg: String?, callbackId: String?) {
        when (method) {
            "showKeyboard" -> textEditorManager.showKeyboard(arg, callbackId)
            "hideKeyboard" -> textEditorManager.hideKeyboard()

            "updateInput" -> textEditorManager.updateInput(arg, callbackId)
            "updateNativeInput" -> textEditorManager.updateNativeInput(arg, callbackId)
            "removeNativeInput" -> textEditorManager.removeNativeInput(arg, callbackId)

            "textarea_showKeyboard" -> textEditorManager.showTextAreaKeyboard(arg, callbackId)
            "textarea_updateInput" -> textEditorManager.updateTextAreaInput(arg, callbackId)

            "updateNativeTextArea" -> textEditorManager.updateNativeTextArea(arg, callbackId)
            "removeNativeTextArea" -> textEditorManager.removeNativeTextArea(arg, callbackId)

            /// canvas
            "updateCanvas" -> canvasLayout.updateCanvas(arg, callbackId)
            "insertCanvas" -> canvasLayout.insertCanvas(arg, callbackId)
            "removeCanvas" -> canvasLayout.removeCanvas(arg, callbackId)

            /// video player
            "updateVideoPlayer" -> withVideoPlayer { updateVideoPlayer(arg, callbackId) }
            "removeVideoPlayer" -> withVideoPlayer { removeVideoPlayer(arg, callbackId) }
            "operateVideoPlayer" -> withVideoPlayer { operateVideoPlayer(arg, callbackId) }
            "insertVideoPlayer" -> withVideoPlayer { insertVideoPlayer(arg, callbackId) }

            /// live player
            "showLivePlayer" -> livePlayerContainer.showLivePlayer(arg, callbackId)
            "removeLivePlayer" -> livePlayerContainer.removeLivePlayer(arg, callbackId)
            "updateLivePlayer" -> livePlayerContainer.updateLivePlayer(arg, callbackId)

            /// live pusher
            "showLivePusher" -> livePusherContainer.showLivePusher(arg, callbackId)
            "removeLivePusher" -> livePusherContainer.removeLivePusher(arg, callbackId)
            "updateLivePusher" -> livePusherContainer.updateLivePusher(arg, callbackId)

            /// html web layout
            "insertHTMLWebView" -> insertHtmlWebView(method, arg, callbackId, true)
            "updateHTMLWebView" -> insertHtmlWebView(method, arg, callbackId, false)
            "removeHTMLWebView" -> {
                // Loading about:blank drops the current page before the layer is hidden.
                htmlWebLayout.loadUrl("about:blank")
                htmlWebLayout.visibility = View.GONE
            }

            /// keyboard accessory
            "insertKeyboardAccessory" -> keyboardAccessoryManager.insertKeyboardAccessory(
                keyboardHeightProvider.keyboardHeight,
                arg,
                callbackId
            )
            "removeKeyboardAccessory" -> keyboardAccessoryManager.removeKeyboardAccessory(arg, callbackId)
            "updateKeyboardAccessory" -> keyboardAccessoryManager.updateKeyboardAccessory(arg, callbackId)

            /// cover views
            "animateCoverView" -> coverViewManager.animateCover(arg, callbackId)
            "updateScrollView" -> coverViewManager.updateScrollView(arg, callbackId)
            "updateTextView" -> coverViewManager.updateTextView(arg, callbackId)
            "insertScrollView" -> coverViewManager.insertScrollView(arg, callbackId)
            "insertTextView" -> coverViewManager.insertTextView(arg, callbackId)
            "insertImageView" -> coverViewManager.insertImageView(arg, callbackId)
            "removeScrollView" -> coverViewManager.removeScrollView(arg, callbackId)
            "removeImageView" -> coverViewManager.removeImageView(arg, callbackId)
            "removeTextView" -> coverViewManager.removeTextView(arg, callbackId)
            "updateImageView" -> coverViewManager.updateImageView(arg, callbackId)

            /// pickers
            "showPickerView" -> {
                // Pickers open 500 ms later. For the multi and date pickers below, the mode field
                // chooses region or multi-selector, time or date, and any other mode answers fail.
                DelayUtil.postDelayed(500L) {
                    PickerHelper.showPickerView(context, arg, callbackId, this)
                }
            }
            "showMultiPickerView" -> {
                DelayUtil.postDelayed(500L) {
                    val mode = JSONObject(arg ?: "{}").optString("mode")
                    when (mode) {
                        "region" -> {
                            PickerHelper.showRegionPickerView(context, arg, callbackId, this)
                        }
                        "multiSelector" -> {
                            PickerHelper.showMultiPickerView(context, arg, callbackId, this)
                        }
                        else -> {
                            sendCallbackResult(callbackId, apiFailString("showMultiPickerView"))
                        }
                    }

                }
            }
            "updateMultiPickerView" -> {
                PickerHelper.updateMultiPickerView(context, arg, callbackId, this)
            }
            "getRegionData" -> {
                // Answers at once with the region data; type is added only when non-empty.
                val pickerInfo = PickerHelper.getRegionPickerData(context, arg)
                val result = apiOk("getRegionData")
                result.put("data", pickerInfo.first)
                if (pickerInfo.second.isNotEmpty()) {
                    result.put("type", pickerInfo.second)
                }
                sendCallbackResult(callbackId, result.toString())
            }
            "showDatePickerView" -> {
                DelayUtil.postDelayed(500L) {
                    val mode = JSONObject(arg ?: "{}").optString("mode")
                    when (mode) {
                        "time" -> {
                            PickerHelper.showTimePickerView(context, arg, callbackId, this)
                        }
                        "date" -> {
                            PickerHelper.showDatePickerView(activity, arg, callbackId, this)
                        }
                        else -> {
                            sendCallbackResult(callbackId, apiFailString("showDatePickerView"))
                        }
                    }

                }
            }

            /// camera
            "insertCamera" -> {
                // A live pusher in picture-in-picture is closed first and the camera opens 800 ms
                // later; otherwise the camera opens at once.
                val livePusherInPipMode = PlayerWindowManager.livePusherInPipMode
                if (livePusherInPipMode != null) {
                    PlayerWindowManager.closeLivePusherPipMode(host)
                    postDelayed({
                        cameraLayout.openCamera(arg, callbackId)
                    }, 800L)
                } else {
                    cameraLayout.openCamera(arg, callbackId)
                }
            }
            "updateCamera" -> {
                // With embedded rendering the command goes to the camera commander, otherwise to
                // the camera layout.
                if (embeddedManager.isEmbeddedRenderEnabled()) {
                    cameraCommander.handleCommand(arg, callbackId)
                } else {
                    cameraLayout.updateCamera(arg, callbackId)
                }
            }

            /// rendering cache
            "getInitialRenderingCache" -> getInitialRenderingCache(arg, callbackId)
            "saveInitialRenderingCache" -> saveRenderingCache(arg, callbackId)

            /// native views
            "invokeNativeViewTask" -> nativeViewManager.invokeNativeViewTask(arg, callbackId)
            "updateNativeView" -> nativeViewManager.updateNativeView(arg, callbackId)
            "showNativeView" -> nativeViewManager.showNativeView(arg, callbackId)
            "hideNativeView" -> nativeViewManager.hideNativeView(arg, callbackId)

            /// map
            "insertNativeMap",
            "updateNativeMap",
            "updateNativeMapMarkers",
            "removeNativeMap" -> mapLayout?.handleEvent(method, arg, callbackId)

            /// webrtc
            "insertWebRTCAudio",
            "updateWebRTCAudio",
            "removeWebRTCAudio",
            "insertWebRTCVideo",
            "updateWebRTCVideo",
            "removeWebRTCVideo" -> webRTCLayout?.sendEvent(method, arg, callbackId)

            ///
            "buttonOpenTypeEvent" -> Unit
            "pageContainerState" -> pageContainerShown = Event(method, arg, callbackId).param.optBoolean("show")
            "addPerformance" -> {
                // The call's parameters go to the performance API with no callback.
                PerformanceApi(host).invoke(method, Event(method, arg, callbackId).param, null)
            }
            "setPageOrientation" -> setPageOrientation(arg, callbackId)
            //点击事件埋点
            "elementClick" -> {
                // Missing fields read as 0 or empty strings through the opt getters.
                with(Event(method, arg, callbackId).param) {
                    val timestamp = optLong("timestamp")
                    val latestScene = optString("latestScene")
                    val elementId = optString("elementId")
                    val elementName = optString("elementName")
                    val elementContent = optString("elementContent")
                    val elementType = optString("elementType")

                    recordElementClick(
                        timestamp,
                        latestScene,
                        elementId,
                        elementName,
                        elementContent,
                        elementType
                    )
                }
            }

            else -> Unit
        }

        // Forwarded last, after any component has handled the call.
        callback.onCallback(this, method, arg, callbackId)
    }

    /**
     * Decodes an HTTP-encoded src, turns a non-empty header JSON into a map of string values,
     * attaches the keyboard workaround, then loads. Inserting (show true) also disables pull-down
     * refresh and echoes the call to the service. A failed load answers the callback with the
     * error message.
     */
    private fun insertHtmlWebView(method: String, arg: String?, callbackId: String?, show: Boolean) {
        with(Event(method, arg, callbackId).param) {
            var src = optString("src")
            if (isHttpEncodedUrl(src)) {
                src = URLDecoder.decode(src)
            }
            val headerValue = optString("header", "")
            var header: HashMap<String, String>? = null
            if (headerValue.hasText()) {
                header = HashMap()
                val headerJson = JSONObject(headerValue)
                val keys = headerJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = headerJson.optString(key)
                    header[key] = value
                }
            }

            AndroidBug5497Workaround.attach(activity, host)

            try {
                htmlWebLayout.loadUrl(src, header)
                if (show) {
                    disablePullDownRefresh()
                    sendToServiceBridge("insertHTMLWebView", arg)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                val res = JSONObject().apply { put("errMsg", "insertHTMLWebView: faile ${t.message}") }
                sendCallbackResult(callbackId, res.toString())
            }
        }
    }

    /**
     * Creates the player first if needed, so every video call can use it.
     */
    private fun withVideoPlayer(action: VideoPlayer2.() -> Unit) {
        ensureVideoPlayerContainer()
        action.invoke(videoPlayerContainer)
    }

    /**
     * Sends an event with the app's identity, the store's API server and the click timestamp.
     */
    private fun recordElementClick(
        timestamp: Long,
        latestScene: String,
        elementId: String,
        elementName: String,
        elementContent: String,
        elementType: String
    ) {
        finAppInfo.startParams?.scene.nullToEmpty()
        getEventRecorder().sendEventWithSequence(
            finAppInfo.appId.nullToEmpty(),
            finAppInfo.appVersion.nullToEmpty(),
            finAppInfo.sequence.orZero(),
            finAppInfo.isGrayVersion,
            finAppInfo.frameworkVersion.nullToEmpty(),
            finAppInfo.groupId.nullToEmpty(),
            host.getStoreConfig().apiServer,
            timestamp
        )
    }

    /**
     * Ends a navigation route performance trace tagged with the raw path, open type, normalised
     * path and page id; start and navigation start both take the current time.
     */
    private fun sendAppRouteOf(openType: String, path: String, pageId: Int) {
        val performance: IAppletPerformanceManager = finContext.performanceManager
        val eventBean = Performance("navigation", "route")
        eventBean.setTag(path)
        eventBean.setStartTime(System.currentTimeMillis())
        eventBean.setNavigationType(openType)
        eventBean.setNavigationStart(System.currentTimeMillis())
        eventBean.setPath(AppConfig.getPath(path))
        eventBean.setPageId(pageId)
        performance.traceEventEnd(eventBean)
    }

    fun invokeLivePlayerTask(name: String?, callback: ICallback?) {
        livePlayerContainer.invokeLivePlayerTask(name!!, callback!!)
    }

    /**
     * For remote-debug apps, switches the debugger to this page only while it is the host's active
     * page.
     */
    fun syncRemoteDebugPage() {
        if (finAppInfo.appType == "remoteDebug") {
            val viewId = pageWebView.viewId.toString()
            val activePage = host.getActivePage()
            if (activePage?.webViewId?.toString() == viewId) {
                RemoteDebugger.switchPage(viewId)
            }
        }
    }

    /**
     * An accessory for the input takes precedence over the confirm bar. Without one, the bar shows
     * at the keyboard height only when asked and is hidden otherwise.
     */
    fun onKeyboardHeightChanged(inputId: Long, height: Int, showConfirmBar: Boolean) {
        if (keyboardAccessoryManager.showKeyboardAccessory(inputId, height)) {
            textAreaConfirmBarManager.hideBar()
        } else if (showConfirmBar) {
            textAreaConfirmBarManager.showBar(height)
        } else {
            textAreaConfirmBarManager.hideBar()
        }
    }

    internal fun getKeyboardAccessory(inputId: Long): KeyboardAccessoryView? {
        return keyboardAccessoryManager.getKeyboardAccessory(inputId)
    }

    /**
     * Creates the list on first use and ignores a listener already present.
     */
    fun addPageListener(listener: PageCloseListener) {
        if (pageListeners == null) {
            pageListeners = ArrayList()
        }

        if (pageListeners?.contains(listener) == false) {
            pageListeners?.add(listener)
        }
    }

    /**
     * Receives every bridge call and event after PageCore has handled it.
     */
    interface PageCallback {

        fun onCallback(pageCore: PageCore, method: String?, arg: String?, callbackId: String?)

        fun onWebEvent(pageCore: PageCore, event: String?, params: String?, webViewId: String?)
    }

    companion object {
        private const val TAG = "PageCore"
    }
}
