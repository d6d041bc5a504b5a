/*
 * Hosts one card page from a card URL, drives its load and render lifecycle, and throttles layout
 * and redraw. loadUrl parses the URL into a request and copies its params and JSON extras into
 * sizing, mode, allowlist and decor state. It then starts a LoadCardTask on the IO executor, and
 * handleRpkReady finally calls load(request). Render progress, success and failure come back
 * through handleRenderPreparing, onCardReady and notifyError. These switch the loading and
 * reloading flags, show or hide the loading and fail decors, and forward to the IRenderListener
 * filtered by shouldDeliverRenderListenerCallback. Once the card has been attached for more than
 * five seconds and is not refreshable, layout and redraw requests only set bits in renderFlags,
 * which setRefreshable, onLoadStateChanged, onMeasure and dispatchDraw later replay or clear.
 */
package app.core.v100800

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Messenger
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.nearme.instant.app.manager.BuiltInRpkParam
import com.nearme.instant.colorist.UxColorist
import com.nearme.instant.xcard.IRenderListener
import com.nearme.instant.xcard.statitics.StatFieldConfig
import java.lang.ref.WeakReference
import java.util.AbstractMap
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.roundToInt
import org.brivirel.bridge.HostCallbackManager
import org.brivirel.bridge.HybridProvider
import org.brivirel.bridge.HybridRequest
import org.brivirel.bridge.LifecycleListener
import org.brivirel.bridge.HybridRequest.HapRequest
import org.brivirel.model.CardInfo
import org.brivirel.common.control.IPCFrequencyController
import org.brivirel.common.utils.DisplayUtil
import org.brivirel.common.utils.ThreadUtils
import org.brivirel.card.support.PlaceHolderClickListener
import org.brivirel.card.support.PlaceHolderErrorBaseComponent
import org.brivirel.render.RootView
import org.brivirel.runtime.HapEngine
import org.brivirel.statistics.PluginStatisticsManager
import org.json.JSONException
import org.json.JSONObject

/**
 * Besides being the root view, the card answers host callbacks (load state, readiness, errors,
 * router URLs, version changes, configuration updates) and package change events. initCard must
 * run before loadUrl or refresh, because both dereference pluginStatisticsManager, which only
 * initCard creates.
 */
class CardView : RootView, CardHostCallback, IPkgChangeListener {

    /**
     * Activity lifecycle callbacks that initCard registers on the application. A second initCard
     * unregisters the earlier instance before registering a new one, and destroy unregisters it
     * and sets it to null.
     */
    @JvmField
    var lifecycleCallbacks: NetworkUtils2? = null

    /**
     * Set by initCard. destroy dereferences it with !! whenever lifecycleCallbacks is non-null,
     * which holds because both fields are set together in initCard. loadUrl skips the local-mode
     * check while it is still null.
     */
    @JvmField
    var application: Application? = null

    /**
     * Engine mode given to initCard. loadUrl passes it to the HapEngine of the new package, and
     * the CARD mode also makes cardMode true, which later decides whether destroy removes the view
     * from FrontCards.
     */
    @JvmField
    var loadMode: HapEngine.Mode? = null

    /**
     * Receives render progress, success, failure and router URLs. Progress, success and failure
     * calls pass through shouldDeliverRenderListenerCallback first, so during a reload only
     * allowlisted callbacks arrive.
     */
    @JvmField
    var renderListener: IRenderListener? = null

    /**
     * Created lazily by getThemeContext with the card theme. onConfigurationUpdated dereferences
     * it with !!, so getThemeContext must have run before a configuration update reaches this
     * view.
     */
    @JvmField
    var cardContext: CardContext? = null

    /**
     * Set through setPkgChangeListener. It is registered with the package listener manager after
     * the first render success that is not a reload, and destroy unregisters it and clears it
     * under the same lock.
     */
    @JvmField
    var pkgChangeListener: PackageEventListener? = null

    /**
     * Names of render listener callbacks that are still delivered while reload is true. null means
     * that none are delivered during a reload. Each loadUrl that gets past the same-page check
     * rebuilds it from the __NEED_RELOAD_METHODS__ URL param.
     */
    @Volatile
    @JvmField
    var reloadAllowlist: Set<String>? = null

    /**
     * Optional image shown in place of the card. releasePlaceholder removes it from the view,
     * recycles its bitmap and nulls the field.
     */
    @JvmField
    var placeholderView: ImageView? = null

    @JvmField
    var autoDestroy = true

    /**
     * Holds the styles and custom views for the loading and fail decors and the decor objects
     * built from them. loadUrl builds the decors, the render callbacks show and hide them, and
     * destroy hides them and resets everything.
     */
    @JvmField
    val pageViews: DecorViews = DecorViews()

    /**
     * Taken from the loadUrl argument, then overridden by the "update" key of the params JSON when
     * that key is present.
     */
    @JvmField
    var updateFlag = false

    /**
     * Raw params JSON string of the last loadUrl that got past URL parsing and the same-page
     * check.
     */
    @Volatile
    @JvmField
    var extraParams: String? = ""

    /**
     * -1 means unknown. The JSON "versionCode" in loadUrl stores 0 when the key is missing, and
     * getVersionParams only fills this field while it is not positive. checkVersionChange compares
     * the final value with the installed version.
     */
    @JvmField
    var versionCode = -1

    /**
     * Read from the JSON key "forbitLoad", spelled as shown. When true, loadUrl and refresh report
     * error 1000 through notifyError instead of starting a LoadCardTask.
     */
    @JvmField
    var forbidLoad = false

    /**
     * True only when the __IS_AOD__ param is exactly "true". It is passed to the colorist in the
     * per-view props map.
     */
    @JvmField
    var aodMode = false

    /**
     * Card name and icon URI from the __CARD_NAME__ and __CARD_ICON_URI__ params. A missing param
     * stores null over the empty default. Both are copied onto each decor as its title and tag
     * before initLayoutView.
     */
    @JvmField
    var cardName: String? = ""

    @JvmField
    var cardIconUri: String? = ""

    /**
     * Keeps four measure specs: indices 0 and 1 are the latest width and height specs, and 2 and 3
     * are the ones before them. It also holds the handler that scheduleMeasureLayout uses to
     * postpone a layout pass by one frame.
     */
    @JvmField
    val measureHelper: LayoutHelper? = LayoutHelper(this)

    /**
     * Bit set of the FLAG_RENDER_* constants. It starts with only FORCE set, so the first
     * onLoadStateChanged after render actions applies the deferred layout and redraw directly.
     * Volatile because requestLayout and onDescendantInvalidated may write it off the main thread.
     */
    @Volatile
    @JvmField
    var renderFlags = FLAG_RENDER_FORCE

    /**
     * True from handleRenderPreparing until onCardReady or notifyError. While it is set, loadUrl
     * and refresh return at once. handleRenderPreparing leaves it unchanged when the listener
     * takes over onRenderProgress.
     */
    @Volatile
    @JvmField
    var loading = false

    /** The cached render shown until the new one succeeds; nothing fills it in this tree. */
    @JvmField
    var renderCache: RenderCache? = null

    /** Set while a load or reload waits for its render result (cleared on success or error). */
    @JvmField
    var reloading = false

    /** Whether the card runs in card mode, and whether it is shown up front (initCard sets both). */
    @JvmField
    var cardMode = false

    @JvmField
    var frontShow = false

    /** Whether layout and redraw may run at once once the card has been attached a while (setRefreshable). */
    @JvmField
    var refreshEnabled = false

    constructor(context: Context) : super(context)

    /**
     * Runs after the RootView constructor. It creates the main-looper handler, sets the shared
     * environment value from the current provider, and enables the configuration dispatcher with
     * an empty listener list, which onCardDestroy2 disables again.
     */
    init {
        mainHandler = HandlerThreadCompat(this, Looper.getMainLooper(), 9)

        val env = CardEnvHolder.env
        getContext()
        env.value = CardEnvProvider.getInstance().current()

        val dispatcher = this.configurationOperator
        dispatcher.enabled = true
        dispatcher.listeners.clear()

        // The registry is prepared for every card. Only when the process package equals the fixed
        // package string is the card also added, without duplicates, to the registry's card list.
        // onCardDestroy2 removes it from that list.
        val registry = CardRegistryHolder.registry
        registry.prepare()
        if ("com.coloros.assistantscreen" == AppContext.get().packageName) {
            toString()
            val cards = registry.cards
            if (!cards.contains(this)) {
                cards.add(this)
            }
        }
    }

    /**
     * Fills versionCode once from request data. It returns at once when the value is already
     * positive, for example from the params JSON in loadUrl. Otherwise a numeric __RPK_VER__ is
     * used, and a positive locVer from the built-in package param then wins. For example,
     * __RPK_VER__=12 with locVer 15 gives 15. A non-numeric __RPK_VER__ is only logged, and
     * versionCode keeps -1 or 0 unless locVer applies.
     */
    private fun getVersionParams() {
        if (versionCode > 0) {
            return
        }
        val params: Map<String?, String?>? = this.request.getParams()
        if (params != null) {
            val versionStr: String? = params["__RPK_VER__"]
            if (!TextUtils.isEmpty(versionStr)) {
                try {
                    versionCode = versionStr!!.toInt()
                } catch (e: Exception) {
                    DebugLogger.logConcat("getVersionParams: versionCode is not integer: ", versionStr, TAG)
                }
            }
        }
        val builtInRpkParam = this.builtInRpkParam
        if (builtInRpkParam != null && builtInRpkParam.locVer > 0) {
            versionCode = this.builtInRpkParam.locVer
        }
    }

    /**
     * Start of rendering. It does nothing once the card is destroyed. When the listener's
     * onRenderProgress returns true, the listener is taken to handle the loading UI itself, and
     * neither the loading flag nor the loading decor is touched.
     */
    fun handleRenderPreparing() {
        if (this.destroyed.get()) {
            Logger2.d(
                TAG,
                "card has been destroyed. skip handleRenderPreparing"
            )
            return
        }
        val iRenderListener = renderListener
        if (iRenderListener != null && shouldDeliverRenderListenerCallback("onRenderProgress")) {
            // If the listener implementation lacks onRenderProgress, calling it throws
            // NoSuchMethodError or AbstractMethodError. The error is logged, and the method goes
            // on to show the built-in loading decor as if the listener had returned false.
            var error: IncompatibleClassChangeError? = null
            try {
                Log.d(TAG, " renderListener.onRenderProgress, mReload:${this.reload}")
                if (iRenderListener.onRenderProgress()) {
                    return
                }
            } catch (e: NoSuchMethodError) {
                error = e
            } catch (e: AbstractMethodError) {
                error = e
            }
            error?.let {
                Logger2.e(
                    TAG,
                    Integer.toHexString(hashCode()) + " failed to invoke onRenderProgress",
                    it
                )
            }
        }

        // Synchronized on the view, the same lock that notifyError uses to show the fail decor, so
        // showing one decor and hiding the other happen together. Nothing is shown when no loading
        // decor was built, which happens when loadUrl had neither a loading style nor a custom
        // loading view.
        synchronized(this) {
            loading = true
            val views = pageViews
            val loadingView = views.loadingDecor
            val failView = views.failDecor

            if (loadingView != null) {
                if (failView != null) {
                    Log.w(TAG, "hideFailView : cardview : $this")
                    failView.hide()
                }
                Log.w(TAG, "showLoadingView : cardview : $this")
                // The decor refers to its card weakly. If that card is already gone, the show
                // action is not posted.
                val cardView = loadingView.cardViewRef.get() as RootView?
                if (cardView != null) {
                    ThreadUtils.runOnUiThread(ShowDecorAction(loadingView, cardView, 0))
                }
            }
        }
    }

    /**
     * Sets up the card's mode before loading. It stores loadMode and frontShow and creates the
     * statistics manager that loadUrl and refresh use without a null check. It also publishes the
     * mode to RuntimeState and installs fresh activity lifecycle callbacks on the application.
     */
    fun initCard(type: HapEngine.Mode?, isFrontShow: Boolean, statFieldConfig: StatFieldConfig?) {
        loadMode = type
        val isCard = type == HapEngine.Mode.CARD
        cardMode = isCard
        frontShow = isFrontShow
        // Only CARD-mode views join FrontCards, under the lock of its list. destroy removes them
        // under the same cardMode condition.
        if (isCard) {
            val frontCards = FrontCards.instance
            synchronized(frontCards.cards) {
                frontCards.cards.add(this)
            }
        }
        this.pluginStatisticsManager = PluginStatisticsManager(statFieldConfig)

        RuntimeState.getInstance().engineMode = loadMode

        val app = tv2Application()
        application = app
        // Calling initCard twice would otherwise leave two callback objects registered. The old
        // one is removed before its replacement is added.
        val callbacks = lifecycleCallbacks
        if (callbacks != null) {
            app.unregisterActivityLifecycleCallbacks(callbacks)
            lifecycleCallbacks = null
        }

        val newCallbacks = NetworkUtils2(1, this)
        lifecycleCallbacks = newCallbacks
        application!!.registerActivityLifecycleCallbacks(newCallbacks)

        setDirectBack(true)
    }

    private fun tv2Application(): Application {
        return AppContext.get() as Application
    }

    /**
     * Called once the card package is ready. It copies the installed version info into the monitor
     * and reads the card's declared sizes into viewPortRuler. It then logs the time since
     * loadUrl's start, and finally loads the request, setting up a debugger first when the URL
     * carries __DEBUG_PARAMS__. It returns early after destroy.
     */
    fun handleRpkReady(url: String) {
        if (this.destroyed.get()) {
            return
        }
        val appInfo = HapEngine.getInstance(this.packageName).getApplicationContext().getAppInfo()
        if (appInfo != null) {
            val monitor = CardMonitor.forView(this)
            monitor.versionCode = appInfo.versionCode
            monitor.versionName = appInfo.versionName
            monitor.minPlatformVer = appInfo.minPlatformVersion

            // The card entry is found by the request's page path. When the package has no router
            // info or no card at that path, size parsing is skipped.
            val info: CardInfo? = appInfo.getRouterInfo()?.findCardByPath(this.request.getPagePath())
            if (info != null) {
                val sizes: List<*>? = info.getSizes()
                val measure = this.viewPortRuler
                if (sizes != null) {
                    try {
                        // Each size entry reads typeXdesign:screenXviewport in decimal. For
                        // example, "2x4:360x400" gives type 2, design 4, screen 360 and viewport
                        // 400. Because type differs from design, size4 becomes 400, and then size2
                        // becomes 360. Only the values 1, 2 and 4 pick a slot. Other values, and
                        // entries that do not match the pattern, change nothing.
                        val regex = "(\\d+)x(\\d+):(\\d+)x(\\d+)"
                        val p = Pattern.compile(regex)
                        // The unchecked cast means that a non-String element throws
                        // ClassCastException. The catch below logs it, and the remaining entries
                        // and the width recomputation are skipped.
                        for (size: String in sizes as List<String>) {
                            val matcher: Matcher = p.matcher(size)
                            if (matcher.matches()) {
                                val type = matcher.group(1).toInt()
                                val design = matcher.group(2).toInt()
                                val screen = matcher.group(3).toInt()
                                val viewPort = matcher.group(4).toInt()
                                if (type != design) {
                                    when (design) {
                                        1 -> {
                                            measure.size1 = viewPort
                                        }
                                        2 -> {
                                            measure.size2 = viewPort
                                        }
                                        4 -> {
                                            measure.size4 = viewPort
                                        }
                                    }
                                }
                                when (type) {
                                    1 -> {
                                        measure.size1 = screen
                                    }
                                    2 -> {
                                        measure.size2 = screen
                                    }
                                    4 -> {
                                        measure.size4 = screen
                                    }
                                }
                            }
                        }

                        // The relative viewport width is recomputed from the new sizes only when
                        // loadUrl already stored a positive containerWidth and a design type
                        // greater than zero.
                        val containerWidth = measure.containerWidth
                        if (containerWidth > 0 && measure.cardDesignType > 0) {
                            measure.relativeScreenViewPortWidth = measure.computeRelativeScreenViewPortWidth(containerWidth, measure.containerHeight)
                            Log.d(TAG_MEASURE, "parseCardSizes: updateRelativeScreenViewPort: " + measure.relativeScreenViewPortWidth)
                        }
                    } catch (e: Exception) {
                        Logger2.logException(
                            TAG_MEASURE,
                            "Fail to parse card sizes: $sizes",
                            e
                        )
                    }
                }
            }
        }
        // The elapsed time since loadUrl reset monitor.startTime is stored under onRpkReady and
        // sent to the monitor log. This runs whether or not app info was found.
        val monitor = CardMonitor.forView(this)
        val loadEnd = SystemClock.elapsedRealtime()
        val loadTime = loadEnd - monitor.startTime
        monitor.timings["onRpkReady"] = loadTime.toString()
        val params: MutableMap<String, String?> = HashMap()
        params["cost"] = loadTime.toString()
        val bodyJson = monitor.buildMessage("onRpkReady", params, monitor.enabled)
        monitor.log(bodyJson)

        // The nested __DEBUG_PARAMS__ value is itself a URI whose query carries the debugger
        // settings. When DEBUG_DISBALE is true, the block returns early and skips all debugger
        // setup, but execution still reaches the inspector check and the load below.
        if (url.contains("__DEBUG_PARAMS__")) {
            run setup@{
                if (url.contains("__DEBUG_PARAMS__")) {
                    val uri = Uri.parse(url)
                    val builder = Uri.Builder().scheme(uri.scheme).authority(uri.authority)
                        .path(uri.path).fragment(uri.fragment)
                    for (name in uri.queryParameterNames) {
                        if ("__DEBUG_PARAMS__" != name) {
                            builder.appendQueryParameter(name, uri.getQueryParameter(name))
                        } else {
                            val debugContext = getContext()
                            val debugUri = Uri.parse(uri.getQueryParameter(name))
                            if (debugUri.getBooleanQueryParameter("DEBUG_DISBALE", false)) {
                                Log.e("DebugUtils", "trySetupDebugger disable debugger ")
                                return@setup
                            }
                            val debugParams = DebugParams()
                            debugParams.server = debugUri.getQueryParameter("DEBUG_SERVER")
                            debugParams.packageName = debugUri.getQueryParameter("DEBUG_PACKAGE")
                            debugParams.serialNumber = debugUri.getQueryParameter("DEBUG_SERIAL_NUMBER")
                            debugParams.useAdb = debugUri.getBooleanQueryParameter("DEBUG_USE_ADB", false)
                            debugParams.target = debugUri.getQueryParameter("DEBUG_TARGET")
                            val traceId = debugUri.getQueryParameter("DEBUG_TRACE_ID")
                            val server = debugParams.server
                            val packageName = debugParams.packageName
                            val serialNumber = debugParams.serialNumber
                            val useAdb = debugParams.useAdb
                            val target = debugParams.target
                            val config = DebuggerConfig()
                            config.server = server
                            config.packageName = packageName
                            config.serialNumber = serialNumber
                            config.useAdb = useAdb
                            config.webView = false
                            config.target = target
                            config.traceId = traceId
                            // The platform version is only parsed so that a non-numeric value gets
                            // logged. It has no other effect.
                            val platformVersion = debugUri.getQueryParameter("DEBUG_PLATFORM_VERSION_CODE")
                            try {
                                Integer.parseInt(platformVersion)
                            } catch (e: NumberFormatException) {
                                Log.e("DebugUtils", "trySetupDebugger: ", e)
                            }
                            setWaitDevTools(java.lang.Boolean.parseBoolean(debugUri.getQueryParameter("DEBUG_WAIT_DEVTOOLS")))
                            // The inspector is initialised only when this config differs from
                            // DebuggerState.current by DebuggerConfig's equality. Repeated loads
                            // with identical debug params therefore set it up once.
                            val current = DebuggerState.current
                            if (current == null || current != config) {
                                DebuggerState.current = config
                                val inspector = ServiceRegistry.instance.getProvider("inspector") as InspectorService
                                val options: MutableMap<String, Any?> = HashMap()
                                options["DEBUG_SERVER"] = config.server
                                options["DEBUG_PACKAGE"] = config.packageName
                                options["DEBUG_USE_ADB"] = config.useAdb
                                options["DEBUG_WEBVIEW"] = config.webView
                                options["DEBUG_SERIAL_NUMBER"] = config.serialNumber
                                options["DEBUG_TARGET"] = config.target
                                options["DEBUG_TRACE_ID"] = config.traceId
                                inspector.initInspector(debugContext, options)
                            }
                        }
                    }
                    builder.build().toString()
                }
            }
            val inspector = ServiceRegistry.instance.getProvider("inspector") as InspectorService
            // With waitDevTools set, the load is left to an initializer handed to the inspector.
            // Otherwise the view becomes the inspector's root and loads at once.
            if (this.waitDevTools) {
                inspector.setInspectorInitializer(InspectorInitAction(2, this))
            } else {
                InspectorHost.getInstance().setRootView(this)
                load(this.request)
            }
        } else {
            load(this.request)
        }
    }

    fun setRenderListener(listener: IRenderListener?) {
        this.renderListener = listener
    }

    /**
     * Asks the platform install service to install pkg, optionally at path. Replies come through a
     * Messenger whose handler runs on the main looper. When the service intent does not resolve,
     * the listener immediately gets a failure result and no message is sent. The listener holds
     * the view through a WeakReference, so a pending install does not keep the view reachable.
     */
    fun requestPackageInstall(pkg: String?, path: String?) {
        val downloadUrl: String? = null
        val hostApi = PlatformInstallers.instance
        val listener = CardViewInstallListener()
        listener.cardView = WeakReference(this)

        if (AppContext.get().packageManager.resolveService(hostApi.getServiceIntent(), 0) == null) {
            listener.onResult(1, pkg, 1, "platform install service is disabled!")
            return
        }

        val messengerListener = InstallMessageHandler(pkg, listener, Looper.getMainLooper())
        val messenger = Messenger(messengerListener)
        val data = Bundle()
        data.putString("package", pkg)
        if (!TextUtils.isEmpty(downloadUrl)) {
            data.putString("downloadUrl", downloadUrl)
        }
        if (!TextUtils.isEmpty(path)) {
            data.putString("path", path)
        }

        // The install request carries the name of the mode that pkg's HapEngine currently uses.
        val buProfile = HapEngine.getInstance(pkg).mode

        data.putString("mode", buProfile.getName())
        // The listener joins the install client's listener list before the request is sent.
        hostApi.listeners.add(listener)
        hostApi.send(2, data, messenger)
    }

    /**
     * Starts or redirects a card load. The same URL as the current one, or a load already in
     * progress, returns at once. A URL for the same package and page as the current request is
     * treated as an update: a version change hands off to updateCard, and otherwise the current
     * page gets the new params and a refresh through onPageChanged, with no full load. Any other
     * URL becomes the current request and goes through the full load below.
     */
    fun loadUrl(url: String?, params: String?, updateFlag: Boolean) {

        this.url?.let { if (it == url) return }

        if (loading) {
            Logger2.d(
                TAG,
                String.format("0x%x %s card is loading ", hashCode(), this.packageName ?: "")
            )
            return
        }

        System.currentTimeMillis()
        System.currentTimeMillis()

        // Set before parsing so that parseCardUrl's notifyError calls pass notifyError's reloading
        // check and reach the listener. The early returns in the same-page branch leave it set.
        reloading = true
        // Every path from here to the end returns from loadUrl. When the URL does not parse,
        // parseCardUrl has already reported error 1002 and nothing else happens. On the first load
        // this.request is null, so the same-page branch is skipped.
        parseCardUrl(url)?.also { request ->
            if (this.request != null && request.getPackage() == this.request.getPackage() && request.getPagePath() == this.request.getPagePath()) {
                Integer.toHexString(hashCode())
                if (checkVersionChange(url, request)) {
                    return
                }

                if (this.pageManager != null) {
                    DebugLogger.logConcat("refreshCurPage ", url, TAG)
                    val mPageManager = this.pageManager
                    val curPageRecord = mPageManager.getCurrentPage()
                    // The current page is taken to be the last entry of pages. An empty list gives
                    // -1, and the refresh is abandoned with a log entry.
                    val curPageIndex: Int = mPageManager.pages.size - 1
                    val oldPageRecords = mPageManager.pages
                    if (curPageIndex < 0 || curPageIndex >= oldPageRecords.size) {
                        Logger2.d(
                            "PageManager",
                            "refresh fail! size=" + oldPageRecords.size + " index=" + curPageIndex
                        )
                        return
                    }
                    if (curPageRecord == null) {
                        Logger2.d("PageManager", "not fount current page.")
                        return
                    }
                    // The page keeps its record, takes the new request params and is flagged
                    // refreshPending. The listener is told about a change from that index to the
                    // same index with the same record, which triggers the refresh without
                    // navigation.
                    curPageRecord.params = request.getParams()
                    curPageRecord.refreshPending = true
                    val listener = mPageManager.listener
                    listener?.onPageChanged(curPageIndex, curPageIndex, curPageRecord, curPageRecord)
                } else {
                    Log.e(TAG, "refreshCurPage fail. mPageManager is null")
                }
                return
            }
            // From here the new URL replaces the current one for a full load. Note that
            // checkVersionChange, called above, also overwrites request and url in the same-page
            // case.
            this.request = request
            this.url = url

            // Debug URLs always mark the package as local. Other URLs mark it only when the hybrid
            // provider reports local mode for the application, which requires initCard to have set
            // application.
            if (!url!!.contains("__DEBUG_PARAMS__")) {
                application?.let { it ->
                    if ((ServiceRegistry.instance.getProvider("hybrid") as HybridProvider).isLocalMode(it)) {
                        LocalPackageMarker.mark(this.request.getPackage())
                    }
                }
            } else {
                LocalPackageMarker.mark(this.request.getPackage())
            }

            // startTime is reset to now, so the cost logged here is close to zero. Later stages,
            // such as onRpkReady and onRenderSuccess, measure from this point.
            val monitor = CardMonitor.forView(this)
            monitor.startTime = SystemClock.elapsedRealtime()
            val params1: MutableMap<String, String?> = HashMap()
            params1["cost"] = (SystemClock.elapsedRealtime() - monitor.startTime).toString()
            params1["js_tid"] = monitor.jsTid.toString()
            val bodyJson = monitor.buildMessage("onCardViewLoadUrl", params1, monitor.enabled)
            monitor.log(bodyJson)

            setPackage(this.request.getPackage())
            HapEngine.getInstance(this.packageName).setMode(loadMode)

            this.updateFlag = updateFlag
            this.extraParams = params

            // The reload allowlist is rebuilt on every full load. For example,
            // __NEED_RELOAD_METHODS__ = "onRenderSuccess, ,onRenderFailed" gives {onRenderSuccess,
            // onRenderFailed}. A value made only of commas and spaces gives an empty set, which is
            // stored as null. An empty or missing key also stores null, meaning that no callback
            // is delivered while reloading.
            val requestParams: Map<String?, String?>? = request.getParams()
            if (requestParams != null && requestParams.containsKey("__NEED_RELOAD_METHODS__")) {
                val methods = requestParams["__NEED_RELOAD_METHODS__"]
                if (TextUtils.isEmpty(methods)) {
                    Log.d(
                        TAG,
                        String.format(
                            "0x%x parseNeedReloadMethods: key present but empty, allowlist cleared",
                            hashCode()
                        )
                    )
                    reloadAllowlist = null
                } else {
                    val set = HashSet<String>()
                    for (item in methods!!.split(",")) {
                        val method = item.trim()
                        if (!TextUtils.isEmpty(method)) {
                            set.add(method)
                        }
                    }
                    val allowlist: Set<String>? = if (set.isEmpty()) {
                        null
                    } else {
                        // The read-only set is published through the volatile field in one write,
                        // so readers see either the old or the new allowlist and never a
                        // half-built one.
                        Collections.unmodifiableSet(set)
                    }
                    reloadAllowlist = allowlist
                    Log.d(
                        TAG,
                        String.format(
                            "0x%x parseNeedReloadMethods from url: \"%s\"=\"%s\" -> allowlist=%s",
                            hashCode(), "__NEED_RELOAD_METHODS__", methods, allowlist
                        )
                    )
                }
            } else {
                Log.d(
                    TAG,
                    String.format(
                        "0x%x parseNeedReloadMethods: key absent in url params, allowlist cleared",
                        hashCode()
                    )
                )
                reloadAllowlist = null
            }

            // Per-request settings. An empty host or scene keeps the previous ruler value. A
            // missing or non-numeric __IDENTIFIER__ throws NumberFormatException, which is logged
            // and leaves the previous identifier.
            if (requestParams != null) {
                val host = requestParams["host"]
                if (!TextUtils.isEmpty(host)) {
                    this.viewPortRuler.host = host
                }
                val scene = requestParams["scene"]
                if (!TextUtils.isEmpty(scene)) {
                    this.viewPortRuler.scene = scene
                }
                val identifier = requestParams["__IDENTIFIER__"]
                try {
                    this.identifier = Integer.parseInt(identifier)
                } catch (e: NumberFormatException) {
                    Log.w(TAG, "identifer parse error , reason : " + e.message)
                }
                aodMode = "true" == requestParams["__IS_AOD__"]
                setmPreviewMode(requestParams["__PREVIEW__"] == "1")
                cardName = requestParams["__CARD_NAME__"]
                cardIconUri = requestParams["__CARD_ICON_URI__"]
            }

            // The params JSON fills the version, subscription, load-blocking, session and sizing
            // fields. A blank string skips the block, and invalid JSON prints the stack trace and
            // also skips it, leaving those fields as they were.
            run parse@{
                if (!TextUtils.isEmpty(params)) {
                    val json = try {
                        JSONObject(params)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        return@parse
                    }
                    Log.d(TAG, params.toString())
                    json.optString("downloadUrl")
                    versionCode = json.optInt("versionCode")
                    this.subscribed = json.optBoolean("cardSubscribed")
                    forbidLoad = json.optBoolean("forbitLoad")
                    // The cardSession key is read first, with instanceId as the fallback, and an
                    // empty string when neither is present.
                    setCardSession(json.optString("cardSession", json.optString("instanceId")))
                    val empty = TextUtils.isEmpty(this.cardSession)
                    val measure = this.viewPortRuler
                    // When a session exists and no scene was given, a session whose last
                    // '&'-separated part is "3" sets a fixed scene. Trailing empty parts are
                    // dropped first, so "a&b&3" and "a&3&" both match, while "a&3b" does not.
                    if (!empty && TextUtils.isEmpty(measure.scene)) {
                        val parts = this.cardSession.split("&").dropLastWhile { it.isEmpty() }
                        if ("3" == parts[parts.size - 1]) {
                            measure.scene = "seadling"
                        }
                    }
                    this.updateFlag = json.optBoolean("update", this.updateFlag)
                    val screenWidth = DisplayUtil.getScreenWidth(getContext())
                    val screenHeight = DisplayUtil.getScreenHeight(getContext())
                    val designSize = json.optInt("cardDesignSize", -1)
                    if (designSize > 0) {
                        measure.cardDesignType = designSize
                    } else {
                        json.optInt("cardDesignWidth", -1)
                        json.optInt("cardDesignHeight", -1)
                    }
                    // The viewport width is chosen in this order. First, an explicit
                    // screenViewPortWidth, such as 400, is used as is. Second, with a positive
                    // container width and design type, it is computed by the ruler from the
                    // container size. Third, only in the fixed host package, the raw container
                    // width is used, which may be -1. Otherwise the width keeps its previous
                    // value.
                    val viewPortWidth = json.optInt("screenViewPortWidth", -1)
                    val containerWidth = json.optInt("containerWidth", -1)
                    val containerHeight = json.optInt("containerHeight", -1)
                    if (viewPortWidth > 0) {
                        measure.relativeScreenViewPortWidth = viewPortWidth
                    } else if (containerWidth > 0 && measure.cardDesignType > 0) {
                        measure.relativeScreenViewPortWidth = measure.computeRelativeScreenViewPortWidth(containerWidth, containerHeight)
                    } else if ("com.coloros.assistantscreen" == AppContext.get().packageName) {
                        measure.relativeScreenViewPortWidth = containerWidth
                    }
                    // The container size is stored even when absent (-1). handleRpkReady later
                    // recomputes the viewport only when the width is positive.
                    measure.containerWidth = containerWidth
                    measure.containerHeight = containerHeight
                    CardMonitor.forView(this).engineChanged = json.optBoolean("engine_change")
                    Log.d(
                        TAG,
                        String.format(
                            "0x%x parseSizeParams: screen: %dx%d, mCardDesignType : %d, screenViewPortW : %d, container: %dx%d",
                            hashCode(), screenWidth, screenHeight, measure.cardDesignType,
                            measure.relativeScreenViewPortWidth, containerWidth, containerHeight
                        )
                    )
                }
            }

            // The preview, AOD and identifier flags are published to the colorist, keyed by this
            // view's hashCode.
            val props: MutableMap<String, Any?> = HashMap()
            props["previewMode"] = this.previewMode
            props["aodMode"] = aodMode
            props["identifier"] = this.identifier
            UxColorist.globalInspirationParamsMap.put(hashCode(), props)

            // When a live colour animator exists for this card's identifier, a weak reference to
            // the view is added unless one already points at it. This keeps registration
            // idempotent across loads, and onCardDestroy2 removes the reference again.
            val animator = synchronized(UxColorist.lock) { UxColorist.colorStatesByIdentifier[getmIdentifier()] as ColoristAnimator? }
            if (animator != null && !animator.destroyed) {
                val refs = animator.viewRefs
                var registered: WeakReference<*>? = null
                for (ref in refs) {
                    if ((ref as WeakReference<*>).get() == this) {
                        registered = ref
                        break
                    }
                }
                if (registered == null) {
                    refs.add(WeakReference(this))
                }
                val message = String.format(
                    "registerAnimator cardview: 0x%x, identifier %d, mapSize: %d",
                    hashCode(), animator.identifier, animator.cardCallbacks.size
                )
                Log.d(ColoristAnimator.TAG, message)
            }

            // The colour mode callback is queued on the colour config entry for this identifier
            // under that map's lock. When the entry does not exist, the callback is not added and
            // only an error is logged.
            val identifier = getmIdentifier()
            val colorModeCallback = this.colorModeHelper
            ColorMaster.ensureInit()
            val entries = ColorMasterAnimator.animators
            synchronized(entries) {
                val entry = entries[identifier] as ColorConfigData?
                if (entry == null) {
                    Logger2.error(
                        "ColorMasterImpl",
                        "addModeChangeCallback() error: identifier=$identifier value is null"
                    )
                } else {
                    Logger2.log("ColorMasterImpl", "addModeChangeCallback() identifier=$identifier")
                    entry.pendingListeners.add(colorModeCallback)
                }
            }
            if (this.previewMode) {
                UxColorist.isGlobalForceInspiration(this)
                UxColorist.setUxBackground(this, false, 1.0f, UxColorist.isGlobalForceInspiration(this))
            }

            // A fail decor is built only when a style other than -1 or a custom view was set, and
            // a custom view takes precedence. Style 0 depends on the ruler's size type: 1 and 2
            // give the card placeholder variants 0 and 1, and anything else gives the plain
            // placeholder view. Styles 1 to 5 map to fixed decors, and unknown styles fall back to
            // the plain view.
            val views = pageViews
            if (views.failStyle != -1 || views.customFailView != null) {
                val themeContext = getThemeContext()
                val customView = views.customFailView
                val style = views.failStyle
                val decor: org.brivirel.card.support.PlaceHolderView = if (customView != null) {
                    CardViewHost(themeContext, customView, this, "error")
                } else {
                    when (style) {
                        0 -> when (getViewPortRuler().getSizeType()) {
                            1 -> ErrorPlaceholderCard(themeContext, this, 0)
                            2 -> ErrorPlaceholderCard(themeContext, this, 1)
                            5 -> ErrorPlaceholderView(themeContext, this)
                            else -> ErrorPlaceholderView(themeContext, this)
                        }
                        1 -> LiteFailDecor(themeContext, this)
                        2 -> CompactFailDecor(themeContext, this)
                        3 -> ErrorPlaceholderView(themeContext, this)
                        4 -> ErrorPlaceholderCard(themeContext, this, 0)
                        5 -> ErrorPlaceholderCard(themeContext, this, 1)
                        else -> ErrorPlaceholderView(themeContext, this)
                    }
                }
                decor.cardTitle = cardName
                decor.cardTag = cardIconUri
                decor.initLayoutView()
                views.failDecor = decor
            }
            // The loading decor follows the same rules as the fail decor. A custom view wins,
            // style 1 and style 2 select the two skeleton cards, and style 0 or any unknown style
            // gives the spinner card.
            if (views.loadingStyle != -1 || views.customLoadingView != null) {
                val themeContext = getThemeContext()
                val customView = views.customLoadingView
                val style = views.loadingStyle
                val decor: org.brivirel.card.support.PlaceHolderView = if (customView != null) {
                    CardViewHost(themeContext, customView, this, "load")
                } else {
                    when (style) {
                        0 -> LoadingCardView(themeContext, this)
                        1 -> SkeletonCard(themeContext, this)
                        2 -> SkeletonCard2(themeContext, this)
                        else -> LoadingCardView(themeContext, this)
                    }
                }
                decor.cardTitle = cardName
                decor.cardTag = cardIconUri
                decor.initLayoutView()
                views.loadingDecor = decor
            }

            // The built-in package param is read from the new request before getVersionParams,
            // which may take its locVer as the version.
            this.builtInRpkParam = BuiltInRpkParam.CREATOR.getBuiltInRpkParam(request)

            getVersionParams()

            // A launch session is created only when the package has none. The isEmpty(null) test
            // is always true, so the id is always a fresh random UUID, and the source entry is set
            // to null alongside it.
            val pkg = this.packageName
            if ((if (TextUtils.isEmpty(pkg)) null else LaunchSessions.sessionIds[pkg]) == null) {
                val sessionPkg = this.packageName
                if (!TextUtils.isEmpty(sessionPkg)) {
                    val sessionId = if (TextUtils.isEmpty(null)) UUID.randomUUID().toString() else null
                    LaunchSessions.sources[sessionPkg] = null
                    LaunchSessions.sessionIds[sessionPkg] = sessionId
                }
            }

            // reloading is still true here, so this error reaches the listener and shows the fail
            // decor. No LoadCardTask runs.
            if (forbidLoad) {
                Log.w(TAG, "forbit load card")
                notifyError(1000, "forbit load card")
                return
            }

            // The load itself runs on the IO executor. The package is marked as loading until
            // destroy or refresh removes the marker, and the plugin load start is recorded for the
            // render statistics that onCardReady completes.
            org.brivirel.common.executors.Executors.io().execute(LoadCardTask(this))
            CardLoadTracker.markLoading(this.packageName)
            this.pluginStatisticsManager.recordPluginLoadStart(this.packageName, this.request.getPagePath())
        }
    }

    /**
     * Adopts the URL and request, then refreshes versionCode from __RPK_VER__ (a non-numeric value
     * is ignored) and from the locVer of __RPK_PATH__'s built-in param, with the latter winning.
     * It returns true after asking the installer to update the card when versionCode is positive
     * and differs from the installed version. For example, installed 10 with __RPK_VER__=11 gives
     * an update and true. It returns false when there is no app info or the versions match.
     */
    fun checkVersionChange(url: String?, request: HapRequest): Boolean {
        this.request = request
        this.url = url

        val params = request.getParams()
        if (params != null) {
            if (params.containsKey("__RPK_VER__")) {
                try {
                    versionCode = params["__RPK_VER__"]!!.toInt()
                } catch (e: Exception) {
                }
            }
            if (params.containsKey("__RPK_PATH__")) {
                val builtInRpkParam = BuiltInRpkParam.CREATOR.getBuiltInRpkParam(request)
                this.builtInRpkParam = builtInRpkParam
                if (builtInRpkParam != null) {
                    versionCode = builtInRpkParam.locVer
                }
            }
        }

        Integer.toHexString(hashCode())
        Objects.toString(this.builtInRpkParam)

        val appInfo = HapEngine.getInstance(this.packageName).getApplicationContext().getAppInfo()
        if (appInfo != null) {
            val version = versionCode
            // Without either key, versionCode keeps whatever earlier loads set, so an older value
            // can still trigger an update here.
            if (version > 0 && version != appInfo.versionCode) {
                Integer.toHexString(hashCode())
                val opController = PlatformInstallers.instance
                opController.updateCard(
                    appInfo.versionCode, this.builtInRpkParam, this.request.getPackage(), this.request.getPagePath(), true
                )
                return true
            }
        }
        return false
    }

    /**
     * Forwards a configuration change to the dispatcher unless the card is destroyed. Exceptions
     * are logged and not rethrown, so a failing listener cannot break the caller's configuration
     * handling.
     */
    fun handleConfigurationChange(source: String, newConfig: Configuration) {
        Log.d(TAG, "$source onConfigurationChanged : cardName=$cardName cardView=$this")
        try {
            if (!this.destroyed.get()) {
                this.configurationOperator.dispatch(newConfig)
            }
        } catch (e: Exception) {
            Logger2.logMessage(TAG, Log.getStackTraceString(e))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        handleConfigurationChange("override", newConfig)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Turns a URL into a card request, or returns null after reporting error 1002. This happens
     * for an empty URL, a URL the builder rejects, a request that is not a card request, and a
     * request without a page path. Each error reaches the listener only while reloading is true.
     */
    fun parseCardUrl(url: String?): HapRequest? {
        if (TextUtils.isEmpty(url)) {
            notifyError(1002, "Please check url")
            return null
        }
        val request: HybridRequest
        try {
            request = HybridRequest.Builder().uri(url).build()
        } catch (e: IllegalArgumentException) {
            Logger2.logException(
                TAG,
                "Failed to parse the card url, url = $url",
                e
            )
            notifyError(
                1002,
                "Failed to parse the card url"
            )
            return null
        }
        if (request !is HapRequest) {
            DebugLogger.logConcat("Not the correct type of card url, url = ", url, TAG)
            notifyError(
                1002,
                "Not the correct type of card url"
            )
            return null
        }
        if (TextUtils.isEmpty(request.getPagePath())) {
            DebugLogger.logConcat("Cannot find card path. load failed, url = ", url, TAG)
            notifyError(
                1002,
                "Cannot find card path"
            )
            return null
        }
        return request
    }

    /**
     * Full teardown of the card. Removal from the registry list always happens, even when the card
     * is already destroyed. All later steps run only for a live card: clearing pages, removing
     * colour callbacks and animator references, notifying lifecycle listeners, destroy(),
     * recording usage on the IO executor, and finally switching off the configuration dispatcher.
     */
    fun onCardDestroy2() {
        toString()
        CardRegistryHolder.registry.cards.remove(this)
        if (this.destroyed.get()) {
            return
        }
        if (getPageManager() != null) {
            getPageManager().clearAll()
        }
        Logger2.d("RootView", "onDestroy  HapEngine.remove: ${this.packageName}")

        UxColorist.removeModeChangeCallback2(this.identifier, this.colorModeHelper)

        val animator = synchronized(UxColorist.lock) { UxColorist.colorStatesByIdentifier[getmIdentifier()] as ColoristAnimator? }
        if (animator != null && !animator.destroyed) {
            val iterator = animator.viewRefs.iterator()
            while (iterator.hasNext()) {
                val reference = iterator.next() as WeakReference<*>
                // The scan stops at this card's own reference and removes it, while dead
                // references before it are pruned.
                if (reference.get() == this) {
                    iterator.remove()
                    break
                }
                if (reference.get() == null) {
                    iterator.remove()
                }
            }
            val animations = animator.cardCallbacks
            // The queue of animation callbacks registered under this view's hashCode is removed.
            // The log shows its size, or null when there was none.
            val removed = animations.remove(hashCode()) as ConcurrentLinkedDeque<*>?
            val message = String.format(
                "unRegisterAnimator cardview: 0x%x, size: %d, mapSize: %d",
                hashCode(), removed?.size, animations.size
            )
            Log.d(ColoristAnimator.TAG, message)
        }

        Logger2.d(
            "RootView",
            "onDestroy remove colorModeListener: " + this.colorModeHelper.hashCode()
        )
        // Listeners are removed from the end, so the most recently added one gets onDestroy first.
        // The list is emptied under its own lock, so none is notified twice.
        synchronized(this.lifecycleListeners) {
            for (i in this.lifecycleListeners.size - 1 downTo 0) {
                val schedule = this.lifecycleListeners.removeAt(i) as LifecycleListener
                schedule.onDestroy()
            }
            this.lifecycleListeners.clear()
        }
        destroy()

        if (!TextUtils.isEmpty(this.packageName)) {
            org.brivirel.common.executors.Executors.io().execute(
                CardUsageRecorder(
                    getContext().applicationContext,
                    this.packageName,
                    System.currentTimeMillis()
                )
            )
        }

        // With the dispatcher disabled and emptied, later configuration changes have nothing to
        // reach.
        val e = this.configurationOperator
        e.enabled = false
        e.listeners.clear()
        e.pending = null
    }

    /**
     * Synchronized on the view, the same lock destroy uses to unregister, so registration and
     * unregistration do not interleave. It needs a listener, a request, and a non-empty package
     * and page path. Otherwise nothing is registered.
     */
    @Synchronized
    fun registerPkgChangeListener() {
        pkgChangeListener?.also { worker ->
            this.request?.also { request ->
                val pagePath = request.getPagePath()
                if (!TextUtils.isEmpty(this.packageName) && !TextUtils.isEmpty(pagePath)) {
                    PackageListenerManagerHolder.instance.register(this.packageName, pagePath, worker)
                }
            }
        }
    }

    /**
     * Decides whether a render listener callback is delivered. Outside a reload every callback is
     * delivered. During a reload only callbacks named in the allowlist are. For example, with
     * reload set and an allowlist of {onRenderSuccess}, onRenderSuccess is delivered but
     * onRenderProgress and onRenderFailed are not.
     */
    fun shouldDeliverRenderListenerCallback(method: String): Boolean {
        val allowlist = reloadAllowlist
        if (allowlist != null && allowlist.contains(method)) {
            Log.d(
                TAG,
                String.format(
                    "0x%x shouldDeliverRenderListenerCallback: [%s] delivering during reload (in allowlist=%s)",
                    hashCode(), method, allowlist
                )
            )
            return true
        }
        return !this.reload
    }

    /**
     * Called after the host applies render actions. It replays a layout or redraw that
     * requestLayout or onDescendantInvalidated deferred in the meantime. While FORCE is set,
     * layout goes straight to super and a pending redraw invalidates at once. Afterwards, layout
     * passes through scheduleMeasureLayout's throttle, and a pending redraw waits for dispatchDraw
     * or setRefreshable. For example, flags 5 (FORCE plus layout) with hasAction true give
     * super.requestLayout, and flags become 1 until onMeasure clears that bit.
     */
    override fun onLoadStateChanged(hasAction: Boolean) {
        val forceApply = (renderFlags and FLAG_RENDER_FORCE) == FLAG_RENDER_FORCE
        if ((renderFlags and FLAG_RENDER_REQUEST_LAYOUT) == FLAG_RENDER_REQUEST_LAYOUT) {
            Log.d(
                TAG,
                String.format(
                    "0x%x apply render action end. complete requestLayout, %b, %b",
                    hashCode(),
                    hasAction,
                    forceApply
                )
            )
            if (forceApply) {
                super.requestLayout()
            } else {
                scheduleMeasureLayout()
            }
        }
        if ((renderFlags and FLAG_RENDER_REFRESH) == FLAG_RENDER_REFRESH) {
            Log.d(
                TAG,
                String.format(
                    "0x%x apply render action end. complete refresh, %b, %b",
                    hashCode(),
                    hasAction,
                    forceApply
                )
            )
            if (forceApply) {
                invalidate()
            }
        }
        // FORCE is dropped only after a pass that actually applied actions, so empty passes keep
        // the direct path for the first real one.
        if (hasAction && forceApply) {
            renderFlags = renderFlags and FLAG_RENDER_FORCE.inv()
        }
    }

    /**
     * Render success. It logs the time since load start and clears reloading and loading. When a
     * render cache has content, it hides both decors and posts the cache action. It also reports
     * the result, completes the plugin render statistic, registers the package listener on a
     * success that is not a reload, notifies the listener subject to the allowlist, and queues a
     * runtime status task unless the stored status is 1.
     */
    override fun onCardReady() {
        val monitor = CardMonitor.forView(this)
        val cost = SystemClock.elapsedRealtime() - monitor.startTime
        monitor.timings["onRenderSuccess"] = cost.toString()
        val event: MutableMap<String, String?> = HashMap()
        event["cost"] = cost.toString()
        event["js_tid"] = monitor.jsTid.toString()
        monitor.log(monitor.buildMessage("onRenderSuccess", event, monitor.enabled))
        reloading = false
        if (this.subscribed) {
            onSubscribe()
        }
        loading = false
        val renderCache = this.renderCache
        if (renderCache != null && renderCache.content != null) {
            val views = pageViews
            val loadingView = views.loadingDecor
            val failView = views.failDecor
            Log.w(TAG, "showDecorView , $this")
            loadingView?.hide()
            failView?.hide()
            ThreadUtils.runOnUiThread(CardViewAction(this, 3))
        }
        val curPageRecord = this.pageManager.getCurrentPage()
        val pagePath = curPageRecord?.request?.getPagePath()
        RenderReporter.getInstance().onRenderResult(
            Integer.toHexString(hashCode()), getPackage(), pagePath, this.url, true, -1, "", CardMonitor.forView(this).timings
        )
        if (curPageRecord != null) {
            val statistics = this.pluginStatisticsManager
            if (statistics != null) {
                val pkg = this.packageName
                val path = curPageRecord.request.getPagePath()
                statistics.checkProvider()
                if (statistics.mProvider != null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    // The start record is removed under the statistics lock, so it is consumed at
                    // most once. Its layout is [package, page path, create type, start time]. It
                    // counts only if package and path match the page now shown, and a mismatch is
                    // logged instead.
                    val record = synchronized(statistics.mStateLock) {
                        statistics.mStates.remove("pluginRender") as Array<Any?>?
                    }
                    if (record != null) {
                        val recordPkg = record[0] as String?
                        val recordPath = record[1] as String?
                        if (TextUtils.equals(pkg, recordPkg) && TextUtils.equals(path, recordPath)) {
                            val createType = record[2] as String?
                            val loadStart = record[3] as Long
                            val duration = elapsedRealtime - loadStart
                            // A negative duration means that the start time cannot belong to this
                            // render, so the event is logged and not sent.
                            if (duration < 0L) {
                                Logger2.logMessage(
                                    "stat_jits",
                                    "Mismatch page render record, loadStart=" + loadStart + ", loadEnd=" + elapsedRealtime
                                )
                            } else {
                                val values: MutableMap<String, String?> = HashMap()
                                values["createType"] = createType
                                values["E_startTime"] = loadStart.toString()
                                values["E_endTime"] = elapsedRealtime.toString()
                                values["E_card_path"] = path
                                statistics.setStatFieldFromHost(values)
                                statistics.mProvider.statisEvent(pkg, "2011", "103", duration, values)
                            }
                        } else {
                            Logger2.logMessage(
                                "stat_jits",
                                "Mismatch page render record, dataPkg=" + recordPkg + ", dataPageName=" + recordPath +
                                    ", pkg=" + pkg + ", mPageName=" + path
                            )
                        }
                    }
                }
            }
        }
        // Reloads skip this step, so the package listener is registered on the first successful
        // render only.
        if (!this.reload) {
            registerPkgChangeListener()
        }
        val listener = renderListener
        if (listener != null && shouldDeliverRenderListenerCallback("onRenderSuccess")) {
            Log.d(TAG, " renderListener.onRenderSuccess, mReload:${this.reload}")
            listener.onRenderSuccess()
        }
        // The runtime status task is queued on every success until the stored runtime_status
        // reaches 1.
        if (AppContext.get().getSharedPreferences("brivirel_settings", Context.MODE_PRIVATE).getInt("runtime_status", 0) != 1) {
            org.brivirel.common.executors.Executors.io().execute(RuntimeStatusAction(3))
        }
    }

    /**
     * Render failure. It is dropped entirely unless a load or reload is pending, that is, unless
     * reloading is true. Otherwise it logs and reports the error, clears loading, and offers the
     * failure to the listener. A true return means that the listener shows its own UI, so the fail
     * decor is skipped. A missing method falls back to onRenderException, and the decor is still
     * shown. reloading is cleared at the end of every path past the check, so a second error for
     * the same load is ignored.
     */
    override fun notifyError(errorCode: Int, message: String?) {
        if (!reloading) {
            Logger2.d(TAG, "Do not allow fail callback. skip handleRenderFail")
            return
        }
        val monitor = CardMonitor.forView(this)
        val event: MutableMap<String, String?> = HashMap()
        event["errorCode"] = errorCode.toString()
        event["message"] = message
        monitor.log(monitor.buildMessage("onError", event, monitor.enabled))
        val pageManager = this.pageManager
        val curPageRecord = pageManager?.getCurrentPage()
        val pagePath = curPageRecord?.request?.getPagePath()
        RenderReporter.getInstance().onRenderResult(
            Integer.toHexString(hashCode()), getPackage(), pagePath, this.url, false, errorCode, message, CardMonitor.forView(this).timings
        )
        loading = false
        val listener = renderListener
        run done@{
            if (listener != null && shouldDeliverRenderListenerCallback("onRenderFailed")) {
                var error: IncompatibleClassChangeError? = null
                try {
                    Log.d(TAG, " renderListener.onRenderFailed, mReload:${this.reload}")
                    if (listener.onRenderFailed(errorCode, message)) {
                        return@done
                    }
                } catch (e: NoSuchMethodError) {
                    error = e
                } catch (e: AbstractMethodError) {
                    error = e
                }
                if (error != null) {
                    Logger2.e(TAG, Integer.toHexString(hashCode()) + " failed to invoke onRenderFailed", error)
                    listener.onRenderException(errorCode, message)
                }
            }
            // Synchronized on the view, as in handleRenderPreparing. The loading decor is hidden
            // only when a fail decor exists to replace it, and otherwise both stay as they were.
            synchronized(this) {
                loading = false
                val views = pageViews
                val loadingView = views.loadingDecor
                val failView = views.failDecor
                if (failView != null) {
                    if (loadingView != null) {
                        Log.w(TAG, "hideLoadingView ,cardview : $this")
                        loadingView.hide()
                    }
                    Log.w(TAG, "showFailView ,cardview : $this")
                    // Error components get the code and a click listener on their root view for
                    // retry, then applyErrorType updates their content. The message is set after
                    // that.
                    if (failView is PlaceHolderErrorBaseComponent) {
                        failView.errorType = errorCode
                        val retryView = failView.rootView
                        if (retryView != null) {
                            retryView.setOnClickListener(PlaceHolderClickListener(failView))
                        }
                        failView.applyErrorType()
                        failView.errorType = errorCode
                        failView.errorMessage = message
                    }
                    val cardView = failView.cardViewRef.get() as RootView?
                    if (cardView != null) {
                        ThreadUtils.runOnUiThread(ShowDecorAction(failView, cardView, 0))
                    }
                }
            }
        }
        reloading = false
    }

    /**
     * Collapses layout requests. In the fast path, the last two measures used the same EXACTLY
     * specs, the specs match the current size, and the view is attached. Then only this view is
     * marked with forceLayout, and message 0 is posted one frame later. An already pending message
     * suppresses another, so there is at most one pass per frame. Otherwise super.requestLayout
     * runs when the card is refreshable, detached, or within five seconds of first attach, and any
     * other request is deferred through the layout bit.
     */
    fun scheduleMeasureLayout() {
        measureHelper?.also { helper ->
            val specs = helper.measureSpecs

            val widthMode = View.MeasureSpec.getMode(specs[0])
            val width = View.MeasureSpec.getSize(specs[0])
            val heightMode = View.MeasureSpec.getMode(specs[1])
            val height = View.MeasureSpec.getSize(specs[1])
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                val view = helper.view
                if (width == view.width
                        && height == view.height
                        && specs[0] == specs[2]
                        && specs[1] == specs[3]
                        && view.isAttachedToWindow) {
                    val handler = helper.handler
                    if (!handler.hasMessages(0)) {
                        // The frame delay is computed once per process from the display refresh
                        // rate, rounded. For example, 60 Hz gives 1000/60 = 16 ms, 90 Hz gives 11
                        // ms and 120 Hz gives 8 ms. A rate that rounds to 0 falls back to 16 ms.
                        if (LayoutHelper.frameDelayTime == 0L) {
                            val windowManager = AppContext.get().getSystemService("window") as WindowManager
                            val refreshRate = windowManager.defaultDisplay.refreshRate.roundToInt()
                            Log.d("LayoutHelper", "refreshRate : $refreshRate")
                            val fps = refreshRate.toLong()
                            LayoutHelper.frameDelayTime = if (fps > 0L) 1000L / fps else 16L
                        }
                        val frameDelayTime = LayoutHelper.frameDelayTime
                        Log.d(
                            "LayoutHelper",
                            ViewUtils2.describeView(view) + " scheduleMeasureLayout   " + frameDelayTime
                        )
                        view.forceLayout()
                        handler.sendEmptyMessageDelayed(0, frameDelayTime)
                    }
                    return
                }
            }
        }

        // timestamp is set on first attach. uptimeMillis minus it stays within 5000 ms during the
        // first five seconds, so early layouts are never deferred.
        if (refreshEnabled || !isAttachedToWindow || SystemClock.uptimeMillis() - this.timestamp <= MIN_REFRESH_DISABLE_TIME) {
            Log.d(
                TAG,
                String.format(
                    "0x%x %s requestLayout.",
                    hashCode(),
                    this.packageName ?: ""
                )
            )
            super.requestLayout()
        } else {
            Log.d(
                TAG,
                String.format(
                    "0x%x %s refresh disable, skip requestLayout.",
                    hashCode(),
                    this.packageName ?: ""
                )
            )
            // The request is not lost. setRefreshable(true) or the next onLoadStateChanged replays
            // it, and onMeasure clears the bit once a measure happens anyway.
            renderFlags = renderFlags or FLAG_RENDER_REQUEST_LAYOUT
        }
    }

    /**
     * The first attach records the time that the five-second window counts from, and later
     * re-attaches keep it. A layout that was requested while detached is pushed through the
     * throttle unless the parent is already laying out. The parent receives this view's tag under
     * the same key only when it has none of its own.
     */
    override fun onAttachedToWindow() {
        org.brivirel.common.CardTrace.beginTrace("onAttached#first:" + (this.timestamp == 0L) + ";" + Integer.toHexString(hashCode()) + ";alpha:" + alpha)
        super.onAttachedToWindow()
        if (this.timestamp == 0L) {
            this.timestamp = SystemClock.uptimeMillis()
        }
        if (isLayoutRequested && !parent.isLayoutRequested) {
            scheduleMeasureLayout()
        }
        val vg = parent
        if (vg is ViewGroup) {
            if (vg.getTag(305419896) == null) {
                vg.setTag(
                    305419896,
                    getTag(305419896)
                )
            }
        }

        org.brivirel.common.CardTrace.endTrace()
    }

    /**
     * While render actions are applying, a layout request only sets the layout bit, and
     * onLoadStateChanged replays it when they end. Requests made off the main thread are posted to
     * the UI thread. All others go through scheduleMeasureLayout.
     */
    override fun requestLayout() {
        val applying = this.actionsApplying
        if (applying != null && applying.get()) {
            Log.d(
                TAG,
                String.format(
                    "0x%x is applying render action. skip requestLayout",
                    hashCode()
                )
            )
            renderFlags = FLAG_RENDER_REQUEST_LAYOUT or renderFlags
            return
        }
        if (!ThreadUtils.isInMainThread()) {
            ThreadUtils.runOnUiThread(CardViewAction(this, 2))
            return
        }
        scheduleMeasureLayout()
    }

    /**
     * Toggles whether deferred layout and redraw may run. It does nothing when the value is
     * unchanged, and forceRefreshable prevents turning it off. Turning it on replays a deferred
     * layout only if render actions are known not to be applying, because a null actionsApplying
     * also skips it. It also invalidates for a deferred redraw, posts a frame request at the front
     * of the render queue, and runs any pending show task once, since getAndSet(null) hands it out
     * only once.
     */
    override fun setRefreshable(refreshable: Boolean) {
        if (refreshEnabled == refreshable) {
            return
        }
        if (this.forceRefreshable && !refreshable) {
            Log.w(TAG, "force set, should not set refreshable false")
            return
        }
        this.refreshEnabled = refreshable

        val applying = this.actionsApplying
        val shouldRequestLayout: Boolean =
            refreshable && applying != null && !applying.get() &&
                (renderFlags and FLAG_RENDER_REQUEST_LAYOUT) == FLAG_RENDER_REQUEST_LAYOUT
        if (shouldRequestLayout) {
            scheduleMeasureLayout()
        }
        // The redraw bit is not cleared here. dispatchDraw clears it when the invalidation
        // actually leads to a draw.
        val shouldRefresh: Boolean =
            refreshable && (renderFlags and FLAG_RENDER_REFRESH) == FLAG_RENDER_REFRESH
        if (shouldRefresh) {
            if (ThreadUtils.isInMainThread()) {
                invalidate()
            } else {
                postInvalidate()
            }
        }
        if (refreshable) {
            val jsThread = this.frontend
            if (jsThread != null) {
                jsThread.getRenderState()?.let { queue ->
                    val requestFramePost = TaskRunnable3(19, this)
                    val queueHandler = queue.getHandler()
                    if (RenderState.isValid(queueHandler)) {
                        queueHandler.postAtFrontOfQueue(requestFramePost)
                    }
                }
            }
            val pendingAction = this.pendingShowTask.getAndSet(null) as Runnable?
            pendingAction?.also { run ->
                Log.d(
                    TAG,
                    String.format(
                        "0x%x %s setRefreshable true. refresh pending action",
                        hashCode(),
                        this.packageName ?: ""
                    )
                )
                org.brivirel.common.executors.Executors.io().execute(run)
            }
        }
        Log.d(
            TAG,
            String.format(
                "0x%x %s setRefreshable %s , completeRequestLayout %s , completeRefresh %s ",
                hashCode(),
                this.packageName ?: "",
                refreshable,
                shouldRequestLayout,
                shouldRefresh
            )
        )
    }

    override fun isRefreshable(): Boolean {
        return refreshEnabled
    }

    /**
     * An invalidation travels up to the parent when the card is refreshable, detached, within five
     * seconds of first attach, or when the target is an ImmediateInvalidateView. Off the main
     * thread it is posted first. Otherwise it is not passed on, and only the redraw bit records
     * that a redraw is owed.
     */
    override fun onDescendantInvalidated(child: View, target: View) {
        if (refreshEnabled || !isAttachedToWindow || SystemClock.uptimeMillis() - this.timestamp <= MIN_REFRESH_DISABLE_TIME || target is ImmediateInvalidateView) {
            if (!ThreadUtils.isInMainThread()) {
                ThreadUtils.runOnUiThread(Runnable { super.onDescendantInvalidated(child, target) })
            } else {
                super.onDescendantInvalidated(child, target)
            }
        } else {
            renderFlags = renderFlags or FLAG_RENDER_REFRESH
        }
    }

    /**
     * Any draw satisfies a deferred redraw, so the bit is cleared before children draw, whichever
     * path caused the draw.
     */
    override fun dispatchDraw(canvas: Canvas) {
        org.brivirel.common.CardTrace.beginTrace("dispatchDraw#$__hashCode__;alpha:$alpha")
        if ((renderFlags and FLAG_RENDER_REFRESH) == FLAG_RENDER_REFRESH) {
            renderFlags = renderFlags and FLAG_RENDER_REFRESH.inv()
            Log.w(
                TAG,
                String.format(
                    "0x%x %s refresh by Parent.",
                    hashCode(), this.packageName ?: ""
                )
            )
        }
        super.dispatchDraw(canvas)
        org.brivirel.common.CardTrace.endTrace()
    }

    /**
     * On ACTION_UP over a shown page, a click statistic with the page path, expose and click ids
     * and the view's x is sent when a provider exists. The event is never consumed here, and
     * interception is always left to super.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_UP && this.pluginStatisticsManager != null) {
            val pageManager = this.pageManager
            if (pageManager != null) {
                val curPageRecord = pageManager.getCurrentPage()
                if (curPageRecord != null) {
                    Log.d(TAG, Integer.toHexString(hashCode()) + " touchEvent: " + this.packageName)
                    val pageViewStatistic = this.pluginStatisticsManager
                    val pkg = this.packageName
                    val pageUrl: String? = curPageRecord.request.getPagePath()
                    val exposeId = getExposeId()
                    val clickId = getClickId()
                    val miniButtonIsShown = x
                    pageViewStatistic.checkProvider()
                    val values: MutableMap<String, String?> = HashMap()
                    values["E_card_path"] = pageUrl
                    values["exposeId"] = exposeId
                    values["clickId"] = clickId
                    values["show"] = miniButtonIsShown.toString()
                    pageViewStatistic.mProvider?.statisEvent(pkg, "2022", "2204", -1L, values)
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * An AT_MOST height becomes UNSPECIFIED with the same size, so the card measures at its
     * content height. For example, AT_MOST 500 becomes UNSPECIFIED 500. Unless the helper is
     * paused, the previous specs move to slots 2 and 3 and the new, unmodified specs go into slots
     * 0 and 1. After two identical measures the slots match, which enables scheduleMeasureLayout's
     * fast path.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        Log.d(
            TAG, String.format(
                "0x%x onMeasure: w(%d, %s), h(%d, %s)",
                hashCode(), width, ViewUtils2.measureSpecToString(widthMode), height, ViewUtils2.measureSpecToString(heightMode)
            )
        )
        var hMeasureSpec = heightMeasureSpec
        if (heightMode == View.MeasureSpec.AT_MOST) {
            hMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
        }
        super.onMeasure(widthMeasureSpec, hMeasureSpec)

        val helper = measureHelper!!
        helper.clearPending()
        if (!helper.paused) {
            val param = helper.measureSpecs
            if (param[2] != param[0] || param[3] != param[1]) {
                param[2] = param[0]
                param[3] = param[1]
            }
            if (widthMeasureSpec != param[0] || heightMeasureSpec != param[1]) {
                param[0] = widthMeasureSpec
                param[1] = heightMeasureSpec
            }
        }
        // A measure pass satisfies any deferred layout request, so the bit is cleared whatever the
        // helper state.
        renderFlags = renderFlags and FLAG_RENDER_REQUEST_LAYOUT.inv()
    }

    /**
     * A pending frame-delayed layout is cancelled before detaching, so it cannot run against a
     * detached view.
     */
    override fun onDetachedFromWindow() {
        org.brivirel.common.CardTrace.beginTrace("onDetached:" + Integer.toHexString(hashCode()))
        measureHelper!!.clearPending()
        super.onDetachedFromWindow()
        updateVisibility(false)

        org.brivirel.common.CardTrace.endTrace()
    }

    /**
     * Router URLs are forwarded to the listener and dropped when there is none.
     */
    override fun handleUrl(url: String?) {
        val listener = renderListener
        if (listener != null) {
            listener.onRouter(url)
        }
    }

    /**
     * Releases the card's registrations. Under the view lock it unregisters the package listener.
     * It then removes the lifecycle callbacks and the FrontCards entry, hides the decors, detaches
     * their layouts and resets their styles (fail to 0, loading to -1). It removes the view from
     * its parent, on the main thread or by posting, and drops the card cache entry and loading
     * marker. It clears the IPC frequency cache when a key matches the package, and calls
     * super.destroy().
     */
    override fun destroy() {
        synchronized(this) {
            val request = this.request
            if (request != null) {
                val pagePath = request.getPagePath()
                if (!TextUtils.isEmpty(this.packageName) && !TextUtils.isEmpty(pagePath) && pkgChangeListener != null) {
                    PackageListenerManagerHolder.instance.unregister(this.packageName, pagePath, pkgChangeListener)
                    pkgChangeListener = null
                }
            }
        }
        val callbacks = lifecycleCallbacks
        if (callbacks != null) {
            // application is non-null whenever callbacks exist, because initCard sets both
            // together.
            application!!.unregisterActivityLifecycleCallbacks(callbacks)
            lifecycleCallbacks = null
        }
        if (cardMode) {
            FrontCards.instance.remove(this)
        }
        val views = pageViews
        val loadingView = views.loadingDecor
        val failView = views.failDecor
        if (loadingView != null) {
            loadingView.hide()
            loadingView.layoutView = null
        }
        if (failView != null) {
            failView.hide()
            failView.layoutView = null
        }
        val decorViews = pageViews
        decorViews.failStyle = 0
        decorViews.customFailView = null
        val currentFailView = decorViews.failDecor
        if (currentFailView != null) {
            currentFailView.hide()
            currentFailView.layoutView = null
        }
        decorViews.failDecor = null
        decorViews.loadingStyle = -1
        decorViews.customLoadingView = null
        val currentLoadingView = decorViews.loadingDecor
        if (currentLoadingView != null) {
            currentLoadingView.hide()
            currentLoadingView.layoutView = null
        }
        decorViews.loadingDecor = null
        if (ThreadUtils.isInMainThread()) {
            val parentView = parent
            if (parentView is ViewGroup) {
                parentView.removeView(this)
            }
        } else {
            post(CardViewAction(this, 1))
        }
        val pageManager = this.pageManager
        if (pageManager != null) {
            val curPageRecord = pageManager.getCurrentPage()
            if (curPageRecord != null) {
                CardCache.getInstance().remove(this.packageName, curPageRecord.request.getPagePath())
            }
        }
        (CardLoadTracker.loadingCards as MutableMap<String?, Any?>).remove(this.packageName)
        val controller = IPCFrequencyController.instance
        val pkg = this.packageName
        if (pkg != null) {
            val keys = controller.frequencyMap.keys
            var matched = false
            // The frequency cache is cleared only when some key belongs to this package. super.destroy()
            // runs exactly once on either path.
            for (key in keys) {
                // Keys are split on '_', and the first part is taken as the package. For example,
                // the key "com.demo_call" gives "com.demo". Keys without '_' never match.
                val pair = (key as String).split("_").let { if (it.size > 1) Pair(it[0], it[1]) else null }
                if ((pair?.first as String?) == pkg) {
                    matched = true
                    break
                }
            }
            if (matched) {
                controller.cleanupPackage(pkg)
                Log.d("FrequencyController", "destroyCard: pkg=" + pkg + ",  cache removed")
                super.destroy()
                return
            }
            Log.d("FrequencyController", "destroyCard: no matching key found for pkg: " + pkg)
        }
        super.destroy()
    }

    fun setAutoDestroy(autoDestroy: Boolean) {
        this.autoDestroy = autoDestroy
    }

    /**
     * The page counts as visible only when asked to be and either the card is shown up front or
     * the view is both resumed and shown. With frontShow true, the requested value passes through
     * unchanged.
     */
    override fun setCurrentPageVisible(visible: Boolean) {
        super.setCurrentPageVisible(
            visible
                    && (frontShow
                    || resumed.get() && isShown)
        )
    }

    fun setExtras(extras: Map<String?, Any?>?) {
    }

    fun setPkgChangeListener(listener: PackageEventListener?) {
        pkgChangeListener = listener
    }

    /**
     * Reloads the current URL. It is skipped while loading. It sets reloading and reload, which
     * limits listener callbacks to the allowlist and keeps the package listener from registering
     * again. It tears down pages, lifecycle listeners, cache entries, the render cache, the JS
     * frontend and page destroy callbacks, and then starts a LoadCardTask as loadUrl does, or
     * reports error 1000 when loading is forbidden.
     */
    override fun refresh() {
        Logger2.d(TAG, String.format("0x%x %s reload card", hashCode(), this.packageName ?: ""))
        if (loading) {
            Logger2.d(
                TAG,
                String.format("0x%x %s card is loading , reloadUrl request cancel", hashCode(), this.packageName ?: "")
            )
            return
        }
        reloading = true
        val url = this.url
        val params = extraParams
        this.reload = true
        if (getPageManager() != null) {
            getPageManager().clearAll()
        }
        synchronized(this.lifecycleListeners) {
            for (i in this.lifecycleListeners.size - 1 downTo 0) {
                (this.lifecycleListeners.removeAt(i) as LifecycleListener).onDestroy()
            }
            this.lifecycleListeners.clear()
        }
        val pageManager = this.pageManager
        if (pageManager != null) {
            val curPageRecord = pageManager.getCurrentPage()
            if (curPageRecord != null) {
                CardCache.getInstance().remove(this.packageName, curPageRecord.request.getPagePath())
            }
        }
        (CardLoadTracker.loadingCards as MutableMap<String?, Any?>).remove(this.packageName)
        val renderCache = this.renderCache
        if (renderCache != null) {
            renderCache.release()
        }
        // The frontend is shut down and dropped only when a package is known, so the load task
        // starts a new one for this package.
        if (!TextUtils.isEmpty(this.packageName)) {
            val jsThread = this.frontend
            if (jsThread != null) {
                jsThread.shutdown()
                this.frontend = null
            }
        }
        val currentPage = getCurrentPage()
        if (currentPage != null) {
            HostCallbackManager.getInstance().onCardDestroy(currentPage.pageId)
            HapEngine.getInstance(this.packageName).getApplicationContext().dispatchPageDestroy(currentPage)
        }
        System.currentTimeMillis()
        System.currentTimeMillis()
        CardMonitor.forView(this).reportReloadStart()
        if (forbidLoad) {
            Log.w(TAG, "forbit load card")
            notifyError(1000, "forbit load card")
            return
        }
        org.brivirel.common.executors.Executors.io().execute(LoadCardTask(this))
        CardLoadTracker.markLoading(this.packageName)
        this.pluginStatisticsManager.recordPluginLoadStart(this.packageName, this.request.getPagePath())
    }

    /**
     * Adds reload and reloading as T or F, plus the current page state, to the base description.
     * The state is 0 when there is no page manager, frontend or current page. For example, a
     * reload with reloading cleared in state 3 ends in " T.F.3".
     */
    override fun toString(): String {
        val pageManager = this.pageManager
        var state = 0
        if (pageManager != null && this.frontend != null) {
            val curPageRecord = pageManager.getCurrentPage()
            if (curPageRecord != null) {
                state = curPageRecord.state.get()
            }
        }
        return StringBuilder().append(super.toString()).append(" ").append(if (this.reload) 'T' else 'F').append(".")
            .append(if (reloading) 'T' else 'F').append(".").append(state).toString()
    }

    /**
     * Pushes the new configuration into the card resources while keeping their display metrics.
     * Failures are only logged. cardContext must already exist, as noted on the field.
     */
    override fun onConfigurationUpdated(config: Configuration) {
        val context = cardContext!!
        try {
            val resources = context.cardResources
            resources.updateConfiguration(config, resources.displayMetrics)
        } catch (e: Exception) {
            Logger2.logMessage("CardContext", "updateCardConfiguration fail : " + e.message)
        }
    }

    /**
     * Acts only on a URL for the same package and page as the current request, and then re-runs
     * checkVersionChange, whose result is not used here. Parse exceptions are logged and ignored.
     */
    override fun handleCardVersionChange(url: String?) {
        val request = try {
            parseCardUrl(url)
        } catch (e: Exception) {
            Log.w(TAG, "handleCardVersionChange error. ", e)
            return
        }
        if (request != null && this.request != null && request.getPackage() == this.request.getPackage()
                && request.getPagePath() == this.request.getPagePath()) {
            checkVersionChange(url, request)
        }
    }

    /**
     * Creates the themed context on first use and reuses it afterwards. The decors built in
     * loadUrl and the configuration updates both use this same instance.
     */
    override fun getThemeContext(): Context {
        if (cardContext == null) {
            cardContext = CardContext(getContext(), com.nearme.instant.card.R.style.HapTheme)
        }
        return cardContext!!
    }

    /**
     * Returns the current page's state, or 0 when no page exists.
     */
    fun getCardState(): Int {
        val currentPage = getCurrentPage()
        if (currentPage != null) {
            return currentPage.state.get()
        }
        return 0
    }

    companion object {

        const val DEFAULT_CODE = 0

        private const val TAG = "CardView"

        private const val TAG_MEASURE = "ViewPortMeasure"

        // Once attached longer than this, layout and redraw wait until the card is refreshable.
        private const val MIN_REFRESH_DISABLE_TIME = 5000L

        // Bits of renderFlags: a deferred requestLayout, a deferred redraw, and the first render action still pending.
        private const val FLAG_RENDER_REQUEST_LAYOUT = 1
        private const val FLAG_RENDER_REFRESH = 2
        private const val FLAG_RENDER_FORCE = 4

        /**
         * Submits a fetch task for the package and path whose callback keeps the card view, so the
         * fetch result can trigger its load.
         */
        @JvmStatic
        fun fetchAndLoad(
            cardView: CardView,
            pkg: String?,
            path: String?,
            params: String?,
            param: BuiltInRpkParam?
        ) {
            DebugLogger.logConcat("fetchAndLoad: ", params, TAG)
            PackageFetchClientHolder.instance.submitFetchTask(
                pkg,
                path,
                true,
                param,
                FetchCallback(cardView, true),
                10
            )
        }

        /**
         * Removes the placeholder image, clears its drawable and recycles the bitmap when the
         * drawable is a BitmapDrawable. After recycling, that bitmap can no longer be drawn
         * anywhere else it is referenced. Exceptions are ignored, and the field is cleared either
         * way, so repeated calls do nothing.
         */
        @JvmStatic
        fun releasePlaceholder(cardView: CardView) {
            Integer.toHexString(cardView.hashCode())
            val placeholder = cardView.placeholderView
            if (placeholder != null) {
                try {
                    cardView.removeView(placeholder)
                    val drawable: Drawable? = cardView.placeholderView!!.getDrawable()
                    cardView.placeholderView!!.setImageDrawable(null)
                    var bitmap: Bitmap? = null
                    if (drawable is BitmapDrawable) {
                        bitmap = drawable.getBitmap()
                    }
                    if (bitmap != null) {
                        bitmap.recycle()
                    }
                } catch (e: Exception) {
                }
                cardView.placeholderView = null
            }
        }
    }
}
