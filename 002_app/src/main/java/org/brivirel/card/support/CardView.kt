/*
 * Hosts a single card as a view. A URL and optional JSON parameters are parsed into a request, the
 * card is loaded on a background executor, and render callbacks then swap the loading and fail
 * decor views and notify an external render listener. Layout and redraw requests are throttled
 * through the renderFlags bit set, which records work held back while the card is not refreshable
 * or a render action is applying. That owed work is settled later in onMeasure, dispatchDraw,
 * applyRenderActionEnd or setRefreshable. The expected order is initCardView, then loadCard, then
 * the render callbacks; reloadCard repeats the load with the stored URL, and handleDestroy tears
 * everything down.
 */
package org.brivirel.card.support

import engine.shared.core.ActivityLifecycleAdapter
import engine.shared.core.AppContextHolder
import engine.shared.core.AppInfo
import engine.shared.core.CardHandler
import engine.shared.core.CardInstaller
import engine.shared.core.CardMode
import engine.shared.core.CardPackageRegistry
import engine.shared.core.CardSessionStore
import engine.shared.core.CardStat
import engine.shared.core.CardStatRecorder
import engine.shared.core.CardTracker
import engine.shared.core.CardViewAction
import engine.shared.core.CardViewTask
import engine.shared.core.ClearCacheTask
import engine.shared.core.ColorAnimator
import engine.shared.core.ColorLog
import app.core.v100800.ColorMaster
import app.core.v100800.ColorConfigData
import app.core.v100800.ColorMasterAnimator
import engine.shared.core.CustomDecorView
import engine.shared.core.DebugConfig
import engine.shared.core.DebugConfigBuilder
import engine.shared.core.DebugSession
import engine.shared.core.DecorViewConfig
import engine.shared.core.DefaultFailView
import engine.shared.core.DefaultLoadingView
import engine.shared.core.DestroyListener
import engine.shared.core.DisplayChangeListener
import engine.shared.core.DisplayChangeMonitor
import engine.shared.core.DisplayUtils
import engine.shared.core.EngineRegistry
import engine.shared.core.FoldingStateHolder
import engine.shared.core.FrequencyControllerProvider
import engine.shared.core.InspectorHolder
import engine.shared.core.InspectorInitTask
import engine.shared.core.InspectorProvider
import engine.shared.core.InstallCallback
import engine.shared.core.InstallResultHandler
import engine.shared.core.InstallServiceClients
import engine.shared.core.InvalidateTask
import engine.shared.core.JsThread
import engine.shared.core.LargeFailView
import engine.shared.core.LargeLoadingView
import engine.shared.core.LayoutHelper
import engine.shared.core.LoadCallback
import engine.shared.core.LoadCardTask
import engine.shared.core.LogHelper
import engine.shared.core.LogOutlines
import engine.shared.core.Page
import engine.shared.core.PageChangeListener
import engine.shared.core.PageTracker
import engine.shared.core.PkgChangeListener
import engine.shared.core.PkgChangeNotifier
import engine.shared.core.ProviderRegistry
import engine.shared.core.RecordUsageTask
import engine.shared.core.RenderReporter
import engine.shared.core.RenderSettings
import engine.shared.core.RootView
import engine.shared.core.RuntimeContext
import engine.shared.core.RuntimeLog
import engine.shared.core.RuntimeStatusTask
import engine.shared.core.SelfRefreshingView
import engine.shared.core.ShowDecorViewTask
import engine.shared.core.SizedFailView
import engine.shared.core.SmallFailView
import engine.shared.core.SmallLoadingView
import engine.shared.core.StatisticsProvider
import engine.shared.core.StatisticsProviderImpl
import engine.shared.core.SystemSettings
import engine.shared.core.ThemeContextWrapper
import engine.shared.core.ThreadUtils
import engine.shared.core.TrackedCard
import engine.shared.core.UiThreadExecutor
import engine.shared.core.ViewDebugUtils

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
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.annotation.Keep

import com.nearme.instant.app.manager.BuiltInRpkParam
import com.nearme.instant.colorist.UxColorist
import com.nearme.instant.xcard.IRenderListener
import com.nearme.instant.xcard.statitics.StatFieldConfig

import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.regex.Pattern

import kotlin.math.roundToInt

import org.brivirel.bridge.HostCallbackManager
import org.brivirel.bridge.HybridRequest
import org.brivirel.common.control.FrequencyController
import org.brivirel.common.executors.BackgroundExecutors
import org.brivirel.model.CardInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Counts as a tracked card only when initCardView gets the tracked mode, and as a display change
 * listener only when init subscribes it for one particular host package.
 */
class CardView(context: Context) : RootView(context), TrackedCard, DisplayChangeListener {
    /**
     * Replaced in initCardView, with the old adapter unregistered first, and unregistered in
     * destroyCard, so at most one adapter per view stays registered with the application.
     */
    @JvmField
    var lifecycleCallbacks: ActivityLifecycleAdapter? = null

    @JvmField
    var application: Application? = null

    @JvmField
    var renderMode: CardMode? = null

    @JvmField
    var renderListener: IRenderListener? = null

    @JvmField
    var themeContext: ThemeContextWrapper? = null

    @JvmField
    var pkgChangeListener: PkgChangeListener? = null

    @JvmField
    var placeholderView: ImageView? = null

    @JvmField
    var autoDestroy = true

    /**
     * Holds the requested loading and fail types or custom views, plus the decor views built from
     * them in loadCard; a type of -1 with no custom view means that decor is not built.
     */
    @JvmField
    val loadingViews = DecorViewConfig()

    @Keep
    private val __hashCode__: Int = hashCode()

    /**
     * Taken from the loadCard argument, then overridden by the JSON "update" key when present.
     */
    @JvmField
    var updateOnLoad = false

    /**
     * Kept so reloadCard can report the same JSON when it records the load start again.
     */
    @JvmField
    @Volatile
    var paramsJson: String? = ""

    /**
     * Stays -1 until a version is parsed; versionParams only fills it while it is not positive,
     * and checkRpkVersionChanged only starts a version check for positive values.
     */
    @JvmField
    var versionCode = -1

    /**
     * Read from the JSON key "forbitLoad"; when true, loadCard and reloadCard end in
     * handleRenderFail with code 1000 instead of queuing LoadCardTask.
     */
    @JvmField
    var forbidLoad = false

    @JvmField
    var aodMode = false

    @JvmField
    var cardName: String? = ""

    @JvmField
    var cardIconUri: String? = ""

    /**
     * Set by reloadCard; while true, the render listener is told nothing about progress, failure
     * or success, and the fail decor is shown without asking the listener.
     */
    @JvmField
    var isReloading = false

    @JvmField
    val layoutHelper = LayoutHelper(this)

    /**
     * Bit 1 means a requestLayout was skipped and is still owed (cleared in onMeasure). Bit 2
     * means a child invalidation was dropped and is still owed (cleared in dispatchDraw). Bit 4
     * means owed work is applied directly when a render action ends; it starts set and is cleared
     * only by applyRenderActionEnd on a downgrade.
     */
    @JvmField
    @Volatile
    var renderFlags = 4

    /**
     * True from handleRenderPreparing until handleRenderFail or handleRenderSuccess; while it is
     * set, loadCard and reloadCard refuse to start.
     */
    @JvmField
    @Volatile
    var mLoading = false

    /**
     * Getter run only for its side effect. It fills versionCode from the __RPK_VER__ URL parameter
     * when no positive version is known yet, then lets a positive local version of the built-in
     * package win. Example: versionCode -1, __RPK_VER__=7 and local version 9 end at 9; a
     * non-numeric value is logged and leaves -1.
     */
    private val versionParams: Unit
        get() {
            if (versionCode > 0) {
                return
            }
            val params: Map<String, String>? = mHapRequest.getParams()
            if (params != null) {
                val str: String? = params.get("__RPK_VER__")
                if (!TextUtils.isEmpty(str)) {
                    try {
                        versionCode = Integer.parseInt(str)
                    } catch (e: Exception) {
                        LogOutlines.logJoined("getVersionParams: versionCode is not integer: ", str, "CardView")
                    }
                }
            }

            val rpkParam: BuiltInRpkParam? = mBuiltInRpkParam
            if (rpkParam != null && rpkParam.getLocVer() > 0) {
                versionCode = mBuiltInRpkParam.getLocVer()
            }
        }

    init {
        // The handler is bound to the main looper, so its messages run on the UI thread.
        mHandler = CardHandler(this, Looper.getMainLooper())
        val foldingState = FoldingStateHolder.state
        getContext()
        val settings = SystemSettings.get()
        var foldingMode = 0
        // A missing global setting leaves the folding mode at 0 instead of failing construction.
        try {
            foldingMode = Settings.Global.getInt(settings.context.contentResolver, "oplus_system_folding_mode")
        } catch (e: Settings.SettingNotFoundException) {
        }
        foldingState.mode = foldingMode
        val helper = mConfigurationHelper
        // The configuration helper starts enabled with an empty listener list; handleDestroy
        // disables it again.
        helper.enabled = true
        helper.listeners.clear()
        val monitor = DisplayChangeMonitor.instance
        monitor.init()
        // Only under one particular host package does the view subscribe to display changes. The
        // contains check keeps a single entry, and handleDestroy removes it.
        if (RuntimeContext.instance.getContext().packageName == "com.coloros.assistantscreen") {
            this.toString()
            val listeners = monitor.listeners
            if (!listeners.contains(this)) {
                listeners.add(this)
            }
        }
    }

    /**
     * Called once the card package is available. It records the app version in the stats, reads
     * per-size values for the current card, and reports the time since loadCard began. It then
     * either renders the page or, when the URL carries debug parameters, sets up the inspector
     * first. It does nothing after destroy.
     */
    fun onRpkReady(url: String) {
        if (isDestroyed()) {
            return
        }
        val appInfo: AppInfo? = EngineRegistry.get(mPackage).getAppContext().getAppInfo()
        if (appInfo != null) {
            val stat = CardStat.of(this)
            val appVersionCode = appInfo.versionCode
            val appVersionName = appInfo.versionName
            val minPlatformVersion = appInfo.minPlatformVersion
            stat.appVersionCode = appVersionCode
            stat.appVersionName = appVersionName
            stat.minPlatformVersion = minPlatformVersion
            // The card entry is looked up by the current request's page path; when no entry
            // matches, the viewport measure is left untouched.
            val info: CardInfo? = appInfo.cardInfos.getCard(mHapRequest.getPagePath())
            if (info != null) {
                val sizes = info.getSizes()
                val measure = mViewPortMeasure
                if (sizes != null) {
                    try {
                        // Each entry reads "<type>x<type>:<value>x<value>"
                        val pattern = Pattern.compile("(\\d+)x(\\d+):(\\d+)x(\\d+)")
                        for (size in sizes as List<String>) {
                            val matcher = pattern.matcher(size)
                            if (matcher.matches()) {
                                val firstType = Integer.parseInt(matcher.group(1))
                                val secondType = Integer.parseInt(matcher.group(2))
                                val firstValue = Integer.parseInt(matcher.group(3))
                                val secondValue = Integer.parseInt(matcher.group(4))
                                // When both types match, only the first value is stored. Example:
                                // "1x2:150x320" sets medium to 320 and then small to 150, while
                                // "4x4:600x600" sets only large to 600. Types other than 1, 2 and
                                // 4 are ignored, and entries that do not match the pattern are
                                // skipped.
                                if (firstType != secondType) {
                                    when (secondType) {
                                        1 -> measure.smallSizeValue = secondValue
                                        2 -> measure.mediumSizeValue = secondValue
                                        4 -> measure.largeSizeValue = secondValue
                                    }
                                }
                                when (firstType) {
                                    1 -> measure.smallSizeValue = firstValue
                                    2 -> measure.mediumSizeValue = firstValue
                                    4 -> measure.largeSizeValue = firstValue
                                }
                            }
                        }
                        // Recomputes the viewport width from the container size stored by
                        // loadCard, replacing any earlier value, once both the container width and
                        // the design size are positive.
                        val containerWidth = measure.containerWidth
                        if (containerWidth > 0 && measure.cardDesignSize > 0) {
                            measure.screenViewPortWidth = measure.computeViewPortWidth(containerWidth, measure.containerHeight)
                            Log.d("ViewPortMeasure", "parseCardSizes: updateRelativeScreenViewPort: " + measure.screenViewPortWidth)
                        }
                    } catch (e: Exception) {
                        RuntimeLog.logException("ViewPortMeasure", "Fail to parse card sizes: $sizes", e)
                    }
                }
            }
        }

        val stat = CardStat.of(this)
        // The cost is measured from stat.startTime, which loadCard sets when a new card starts.
        val cost = SystemClock.elapsedRealtime() - stat.startTime
        stat.costs.put("onRpkReady", cost.toString())
        val map = HashMap<String, String>()
        map["cost"] = cost.toString()
        stat.report(stat.buildEvent("onRpkReady", map, stat.baseParams))
        if (url.contains("__DEBUG_PARAMS__")) {
            run debugSetup@{
                if (url.contains("__DEBUG_PARAMS__")) {
                    val uri = Uri.parse(url)
                    val builder = Uri.Builder().scheme(uri.scheme).authority(uri.authority)
                        .path(uri.path).fragment(uri.fragment)
                    for (name in uri.queryParameterNames) {
                        if ("__DEBUG_PARAMS__" != name) {
                            builder.appendQueryParameter(name, uri.getQueryParameter(name))
                        } else {
                            val context = getContext()
                            val debugUri = Uri.parse(uri.getQueryParameter(name))
                            // The disable flag only skips the inspector setup; control still
                            // reaches the render branch below.
                            if (debugUri.getBooleanQueryParameter("DEBUG_DISBALE", false)) {
                                Log.e("DebugUtils", "trySetupDebugger disable debugger ")
                                return@debugSetup
                            }
                            val configBuilder = DebugConfigBuilder()
                            configBuilder.server = debugUri.getQueryParameter("DEBUG_SERVER")
                            configBuilder.packageName = debugUri.getQueryParameter("DEBUG_PACKAGE")
                            configBuilder.serialNumber = debugUri.getQueryParameter("DEBUG_SERIAL_NUMBER")
                            configBuilder.useAdb = debugUri.getBooleanQueryParameter("DEBUG_USE_ADB", false)
                            configBuilder.target = debugUri.getQueryParameter("DEBUG_TARGET")
                            val traceId = debugUri.getQueryParameter("DEBUG_TRACE_ID")
                            val server = configBuilder.server
                            val debugPackage = configBuilder.packageName
                            val serialNumber = configBuilder.serialNumber
                            val useAdb = configBuilder.useAdb
                            val target = configBuilder.target
                            val config = DebugConfig()
                            config.server = server
                            config.packageName = debugPackage
                            config.serialNumber = serialNumber
                            config.useAdb = useAdb
                            config.webView = false
                            config.target = target
                            config.traceId = traceId
                            val platformVersion = debugUri.getQueryParameter("DEBUG_PLATFORM_VERSION_CODE")
                            try {
                                Integer.parseInt(platformVersion)
                            } catch (e: NumberFormatException) {
                                Log.e("DebugUtils", "trySetupDebugger: ", e)
                            }
                            // Must be set before the mWaitDevTools check below, which decides
                            // whether rendering waits for the inspector.
                            setWaitDevTools(java.lang.Boolean.parseBoolean(debugUri.getQueryParameter("DEBUG_WAIT_DEVTOOLS")))
                            val current = DebugSession.current
                            // The inspector is reinitialized only when no session exists or the
                            // stored config is not equal to this one, so repeating the same debug
                            // URL does not start a second setup.
                            if (current == null || current != config) {
                                DebugSession.current = config
                                val inspector = ProviderRegistry.instance.getProvider("inspector") as InspectorProvider
                                val options = HashMap<String, Any?>()
                                options["DEBUG_SERVER"] = config.server
                                options["DEBUG_PACKAGE"] = config.packageName
                                options["DEBUG_USE_ADB"] = config.useAdb
                                options["DEBUG_WEBVIEW"] = config.webView
                                options["DEBUG_SERIAL_NUMBER"] = config.serialNumber
                                options["DEBUG_TARGET"] = config.target
                                options["DEBUG_TRACE_ID"] = config.traceId
                                inspector.initInspector(context, options)
                            }
                        }
                    }
                    builder.build().toString()
                }
            }
            val inspector = ProviderRegistry.instance.getProvider("inspector") as InspectorProvider
            // When waiting, rendering is handed to the inspector initializer task instead of
            // running here. Otherwise the inspector gets this root view and the page renders at
            // once.
            if (mWaitDevTools) {
                inspector.setInspectorInitializer(InspectorInitTask(2, this))
            } else {
                InspectorHolder.get().setRootView(this)
                renderPage(mHapRequest)
            }
        } else {
            renderPage(mHapRequest)
        }
    }

    /**
     * Entry point for showing a card URL. It returns early for the URL already loaded, while a
     * load is running, or for a URL that parseCardRequest rejects (that method reports the
     * failure). A new URL for the same package and page only checks the version or refreshes the
     * current page's params. Any other URL is stored, its URL and JSON params are applied, decor
     * views are built, and LoadCardTask starts on the IO executor.
     */
    fun loadCard(url: String?, paramsJson: String?, update: Boolean) {
        val currentUrl: String? = mUrl
        if (currentUrl != null && currentUrl == url) {
            return
        }
        if (mLoading) {
            val args = arrayOfNulls<Any>(2)
            args[0] = hashCode()
            val pkgName: String? = mPackage
            args[1] = pkgName ?: ""
            RuntimeLog.logInfo("CardView", String.format("0x%x %s card is loading ", *args))
            return
        }
        System.currentTimeMillis()
        System.currentTimeMillis()
        val request = parseCardRequest(url) ?: return
        val current: HybridRequest.HapRequest? = mHapRequest
        // Same package and same page path count as the same card: no reload happens.
        // checkRpkVersionChanged also stores the new request and URL, and when the version is
        // unchanged the current page gets the new params.
        if (current != null && request.getPackage() == current.getPackage()
            && request.getPagePath() == current.getPagePath()
        ) {
            Integer.toHexString(hashCode())
            if (!checkRpkVersionChanged(url, request)) {
                if (mPageManager != null) {
                    LogHelper.logJoined("refreshCurPage ", url, "CardView")
                    val manager = mPageManager
                    val page: Page? = manager.getCurrentPage()
                    val index = manager.getCurrentIndex()
                    val pages = manager.pages
                    // The current index must lie inside the page list before the page is
                    // refreshed; the listener receives the same index and page as both old and new
                    // values.
                    if (index >= 0 && index < pages.size) {
                        if (page == null) {
                            RuntimeLog.logInfo("PageManager", "not fount current page.")
                        } else {
                            page.params = request.getParams()
                            page.refreshRequested = true
                            val listener = manager.listenerRef.get() as PageChangeListener?
                            if (listener != null) {
                                listener.onPageChanged(index, index, page, page)
                            }
                        }
                    } else {
                        RuntimeLog.logInfo("PageManager", "refresh fail! size=" + pages.size + " index=" + index)
                    }
                } else {
                    Log.e("CardView", "refreshCurPage fail. mPageManager is null")
                }
            }
            return
        }
        // From here the URL is treated as a new card, and the start time is reset so later cost
        // reports measure from this point.
        mHapRequest = request
        mUrl = url
        val stat = CardStat.of(this)
        stat.startTime = SystemClock.elapsedRealtime()
        val map = HashMap<String, String>()
        map["cost"] = (SystemClock.elapsedRealtime() - stat.startTime).toString()
        map["js_tid"] = stat.jsThreadId.toString()
        stat.report(stat.buildEvent("onCardViewLoadUrl", map, stat.baseParams))
        setPackage(mHapRequest.getPackage())
        EngineRegistry.get(mPackage).mode = renderMode
        this.updateOnLoad = update
        this.paramsJson = paramsJson
        val params: Map<String, String>? = request.getParams()
        if (params != null) {
            val host = params["host"]
            val empty = TextUtils.isEmpty(host)
            val measure = mViewPortMeasure
            if (!empty) {
                measure.host = host
            }
            val scene = params["scene"]
            if (!TextUtils.isEmpty(scene)) {
                measure.scene = scene
            }
            val identifierText = params["__IDENTIFIER__"]
            try {
                // A missing or non-numeric identifier only logs a warning and keeps the previous
                // mCardIdentifier.
                mCardIdentifier = Integer.parseInt(identifierText)
            } catch (e: NumberFormatException) {
                Log.w("CardView", "identifer parse error , reason : " + e.message)
            }
            // Only the exact string "true" turns AOD mode on and only "1" turns preview on; any
            // other value, including a missing one, turns them off.
            aodMode = "true" == params["__IS_AOD__"]
            setmPreviewMode(Objects.equals(params["__PREVIEW__"], "1"))
            cardName = params["__CARD_NAME__"]
            cardIconUri = params["__CARD_ICON_URI__"]
        }
        // JSON params are optional. Malformed JSON is printed and ignored, so the fields below
        // keep their earlier values.
        if (!TextUtils.isEmpty(paramsJson)) {
            var json: JSONObject? = null
            try {
                json = JSONObject(paramsJson)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (json != null) {
                Log.d("CardView", paramsJson!!)
                json.optString("downloadUrl")
                // optInt returns 0 for a missing key, and versionParams, called later in this
                // method, may then replace that non-positive value.
                versionCode = json.optInt("versionCode")
                mSubscribed = json.optBoolean("cardSubscribed")
                forbidLoad = json.optBoolean("forbitLoad")
                // The session falls back to "instanceId" when "cardSession" is absent.
                setCardSession(json.optString("cardSession", json.optString("instanceId")))
                val empty = TextUtils.isEmpty(mCardSession)
                val measure = mViewPortMeasure
                // A scene from the URL takes precedence. Only when none was given is the last
                // &-separated session segment checked; for example, "a&b&3" ends in "3" and sets
                // the scene.
                if (!empty && TextUtils.isEmpty(measure.scene)) {
                    val parts = mCardSession.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if ("3" == parts[parts.size - 1]) {
                        measure.scene = "seadling"
                    }
                }
                this.updateOnLoad = json.optBoolean("update", this.updateOnLoad)
                val screenWidth = DisplayUtils.getScreenWidth(getContext())
                val screenHeight = DisplayUtils.getScreenHeight(getContext())
                val designSize = json.optInt("cardDesignSize", -1)
                // The design size is only taken when positive, so a missing key keeps the earlier
                // value.
                if (designSize > 0) {
                    measure.cardDesignSize = designSize
                } else {
                    json.optInt("cardDesignWidth", -1)
                    json.optInt("cardDesignHeight", -1)
                }
                val viewPortWidth = json.optInt("screenViewPortWidth", -1)
                val containerWidth = json.optInt("containerWidth", -1)
                val containerHeight = json.optInt("containerHeight", -1)
                // Viewport width precedence: an explicit positive value first, then a width
                // computed from the container when a design size is known, then the raw container
                // width for one host package. The container size is stored afterwards so
                // onRpkReady can recompute from it.
                if (viewPortWidth > 0) {
                    measure.screenViewPortWidth = viewPortWidth
                } else if (containerWidth > 0 && measure.cardDesignSize > 0) {
                    measure.screenViewPortWidth = measure.computeViewPortWidth(containerWidth, containerHeight)
                } else if ("com.coloros.assistantscreen" == AppContextHolder.get().packageName) {
                    measure.screenViewPortWidth = containerWidth
                }
                measure.containerWidth = containerWidth
                measure.containerHeight = containerHeight
                CardStat.of(this).engineChanged = json.optBoolean("engine_change")
                Log.d(
                    "CardView",
                    String.format(
                        "0x%x parseSizeParams: screen: %dx%d, mCardDesignType : %d, screenViewPortW : %d, container: %dx%d",
                        hashCode(), screenWidth, screenHeight, measure.cardDesignSize,
                        measure.getScreenViewPortWidth(), containerWidth, containerHeight
                    )
                )
            }
        }
        val modeParams = HashMap<String, Any?>()
        modeParams["previewMode"] = mPreviewEnabled
        modeParams["aodMode"] = aodMode
        modeParams["identifier"] = mCardIdentifier
        // Preview, AOD and identifier values are stored under this view's hashCode.
        UxColorist.cardModeParams.put(hashCode(), modeParams)
        val animator = UxColorist.animators.get(getmIdentifier()) as ColorAnimator?
        if (animator != null && !animator.released) {
            val views = animator.cardViews
            val registered = views.firstOrNull { (it as WeakReference<*>).get() == this }
            if (registered == null) {
                views.add(WeakReference(this))
            }
            val message = String.format(
                "registerAnimator cardview: 0x%x, identifier %d, mapSize: %d",
                hashCode(), animator.identifier, animator.animations.size
            )
            Log.d(ColorAnimator.TAG, message)
        }
        val colorIdentifier = getmIdentifier()
        val callback = mColorModeChangeCallback
        ColorMaster.ensureInit()
        val modes = ColorMasterAnimator.animators
        // The animator map is locked while the mode-change callback is queued on the entry for
        // this identifier; a missing entry only logs an error, and the callback is not added.
        synchronized(modes) {
            val entry = modes.get(colorIdentifier) as ColorConfigData?
            if (entry == null) {
                ColorLog.error("ColorMasterImpl", "addModeChangeCallback() error: identifier=$colorIdentifier value is null")
            } else {
                ColorLog.debug("ColorMasterImpl", "addModeChangeCallback() identifier=$colorIdentifier")
                entry.pendingListeners.add(callback)
            }
        }
        // In preview mode, the resolved color mode is applied right away.
        if (mPreviewEnabled) {
            UxColorist.resolveColorMode(this)
            UxColorist.applyColorMode(this, false, 1.0f, UxColorist.resolveColorMode(this))
        }
        val config = loadingViews
        // A fail decor is built only when a type other than -1 or a custom view was set. A custom
        // view wins; types 1 to 5 choose a fixed view; type 0 picks by the card size type from the
        // viewport ruler; unknown types use the default.
        if (config.errorType != -1 || config.errorView != null) {
            val themeContext = getThemeContext()
            val errorView = config.errorView
            val errorType = config.errorType
            val decor: DecorView
            if (errorView != null) {
                decor = CustomDecorView(themeContext, errorView, this, "error")
            } else if (errorType != 0) {
                decor = when (errorType) {
                    1 -> SmallFailView(themeContext, this)
                    2 -> LargeFailView(themeContext, this)
                    3 -> DefaultFailView(themeContext, this)
                    4 -> SizedFailView(themeContext, this, 0)
                    5 -> SizedFailView(themeContext, this, 1)
                    else -> DefaultFailView(themeContext, this)
                }
            } else {
                decor = when (getViewPortRuler().getCardSizeType()) {
                    1 -> SizedFailView(themeContext, this, 0)
                    2 -> SizedFailView(themeContext, this, 1)
                    5 -> DefaultFailView(themeContext, this)
                    else -> DefaultFailView(themeContext, this)
                }
            }
            decor.cardName = cardName
            decor.cardIconUri = cardIconUri
            decor.inflate()
            config.failDecor = decor
        }
        // The loading decor follows the same rule. Type -1 with no custom view builds nothing,
        // types 1 and 2 choose the small or large view, and every other type gets the default.
        if (config.loadingType != -1 || config.loadingView != null) {
            val themeContext = getThemeContext()
            val loadingView = config.loadingView
            val loadingType = config.loadingType
            val decor: DecorView
            if (loadingView != null) {
                decor = CustomDecorView(themeContext, loadingView, this, "load")
            } else {
                decor = when (loadingType) {
                    1 -> SmallLoadingView(themeContext, this)
                    2 -> LargeLoadingView(themeContext, this)
                    else -> DefaultLoadingView(themeContext, this)
                }
            }
            decor.cardName = cardName
            decor.cardIconUri = cardIconUri
            decor.inflate()
            config.loadingDecor = decor
        }
        // The built-in package param is read before versionParams, whose local-version check
        // depends on it.
        mBuiltInRpkParam = BuiltInRpkParam.CREATOR.getBuiltInRpkParam(request)
        versionParams
        val pkgName: String? = mPackage
        // A session id is created only when the package has none yet, so loading the same package
        // again keeps its id; the source entry is cleared at the same time.
        if ((if (TextUtils.isEmpty(pkgName)) null else CardSessionStore.sessionIds.get(pkgName) as String?) == null) {
            val sessionPkg: String? = mPackage
            if (!TextUtils.isEmpty(sessionPkg)) {
                val sessionId = if (TextUtils.isEmpty(null)) UUID.randomUUID().toString() else null
                CardSessionStore.sources.put(sessionPkg, null)
                CardSessionStore.sessionIds.put(sessionPkg, sessionId)
            }
        }
        // Forbidden loads go through handleRenderFail with code 1000, the same path as other
        // render failures.
        if (forbidLoad) {
            Log.w("CardView", "forbit load card")
            handleRenderFail(1000, "forbit load card")
            return
        }
        // Loading itself runs on the IO executor; the package is registered and the load start is
        // recorded for statistics after the task is queued.
        BackgroundExecutors.io.execute(LoadCardTask(this))
        CardPackageRegistry.register(mPackage)
        mStatRecorder.onLoadStart(Integer.toHexString(hashCode()), mPackage, mHapRequest.getPagePath(), url, paramsJson)
    }

    /**
     * Stores the request and URL, then updates versionCode from __RPK_VER__ and, when __RPK_PATH__
     * is present, from the built-in param's local version. The result is compared with the
     * installed app version. It returns true, after asking the install service to check the
     * version, only when the version is positive and differs. Example: installed 12 with
     * __RPK_VER__=13 gives true; missing app info or a version of -1 gives false.
     */
    fun checkRpkVersionChanged(pCardUrl: String?, pCardRequest: HybridRequest.HapRequest): Boolean {
        mHapRequest = pCardRequest
        mUrl = pCardUrl
        val params: Map<String, String>? = pCardRequest.getParams()
        if (params != null) {
            if (params.containsKey("__RPK_VER__")) {
                try {
                    val version: String? = params.get("__RPK_VER__")
                    Objects.requireNonNull(version)
                    versionCode = Integer.parseInt(version)
                } catch (e: Exception) {
                }
            }

            if (params.containsKey("__RPK_PATH__")) {
                val builtInRpkParam: BuiltInRpkParam? = BuiltInRpkParam.CREATOR.getBuiltInRpkParam(pCardRequest)
                mBuiltInRpkParam = builtInRpkParam
                if (builtInRpkParam != null) {
                    versionCode = builtInRpkParam.getLocVer()
                }
            }
        }

        Integer.toHexString(this.hashCode())
        Objects.toString(mBuiltInRpkParam)
        val appInfo: AppInfo? = EngineRegistry.get(mPackage).getAppContext().getAppInfo()
        if (appInfo != null) {
            val version = versionCode
            if (version > 0 && version != appInfo.versionCode) {
                Integer.toHexString(this.hashCode())
                val client = InstallServiceClients.instance
                val pkgName: String? = mHapRequest.getPackage()
                val pagePath: String? = mHapRequest.getPagePath()
                client.checkVersion(appInfo.versionCode, mBuiltInRpkParam, pkgName, pagePath, true)
                return true
            }
        }
        return false
    }

    /**
     * Both configuration entry points land here, with a label for the log. After destroy the
     * helper is not dispatched, and dispatch errors are logged rather than thrown to the
     * framework.
     */
    fun handleConfigurationChanged(source: String, configuration: Configuration?) {
        val builder: StringBuilder = StringBuilder()
        Log.d(
            "CardView",
            builder.append(source).append(" onConfigurationChanged : cardName=").append(this.cardName).append(" cardView=").append(this)
                .toString()
        )

        try {
            if (!isDestroyed()) {
                mConfigurationHelper.dispatch(configuration)
            }
        } catch (e: Exception) {
            RuntimeLog.logError("CardView", RuntimeLog.getInstance().getStackTraceString(e))
        }
    }

    /**
     * Removing the display listener always runs; the rest of the teardown runs only while the card
     * is not yet destroyed.
     */
    fun handleDestroy() {
        toString()
        DisplayChangeMonitor.instance.listeners.remove(this)
        if (!isDestroyed()) {
            if (getPageManager() != null) {
                getPageManager().clear()
            }
            RuntimeLog.logInfo("RootView", "onDestroy  HapEngine.remove: " + mPackage)
            UxColorist.removeModeChangeCallback(mCardIdentifier, mColorModeChangeCallback)
            val animator = UxColorist.animators.get(getmIdentifier()) as ColorAnimator?
            if (animator != null && !animator.released) {
                // Walks the animator's weak references, dropping cleared ones along the way, and
                // stops at this view's entry; entries after it are not pruned.
                val iterator = animator.cardViews.iterator()
                while (iterator.hasNext()) {
                    val reference = iterator.next() as Reference<*>
                    if (reference.get() == this) {
                        iterator.remove()
                        break
                    }
                    if (reference.get() == null) {
                        iterator.remove()
                    }
                }
                val animations = animator.animations
                // Animations queued for this view are dropped by its hashCode key, the same key
                // used when mode params were stored in loadCard.
                val removed = animations.remove(hashCode()) as ConcurrentLinkedDeque<*>?
                val message = String.format(
                    "unRegisterAnimator cardview: 0x%x, size: %d, mapSize: %d",
                    hashCode(), removed?.size, animations.size
                )
                Log.d(ColorAnimator.TAG, message)
            }
            RuntimeLog.logInfo("RootView", "onDestroy remove colorModeListener: " + mColorModeChangeCallback.hashCode())
            // Destroy listeners fire newest first; each is removed from the list before its
            // callback runs, all under the list's lock.
            synchronized(mDestroyListeners) {
                for (i in mDestroyListeners.size - 1 downTo 0) {
                    (mDestroyListeners.removeAt(i) as DestroyListener).onDestroy()
                }
                mDestroyListeners.clear()
            }
            // destroyCard runs before usage is recorded and the configuration helper is turned
            // off, so configuration changes that arrive later find the helper disabled.
            destroyCard()
            if (!TextUtils.isEmpty(mPackage)) {
                val applicationContext = getContext().applicationContext
                val pkgName: String? = mPackage
                val now = System.currentTimeMillis()
                // Usage is recorded with the current wall-clock time on the IO executor, only when
                // a package is known.
                BackgroundExecutors.io.execute(RecordUsageTask(applicationContext, pkgName, now))
            }
            val helper = mConfigurationHelper
            helper.enabled = false
            helper.listeners.clear()
            helper.lastConfiguration = null
        }
    }

    /**
     * Turns the URL into a HapRequest, or returns null after reporting code 1002 through
     * handleRenderFail. The four rejected cases are an empty URL, a parse error, a request of
     * another type, and a missing page path.
     */
    fun parseCardRequest(pCardUrl: String?): HybridRequest.HapRequest? {
        if (TextUtils.isEmpty(pCardUrl)) {
            this.handleRenderFail(1002, "Please check url")
            return null
        } else {
            val hybridRequest: HybridRequest
            try {
                hybridRequest = HybridRequest.Builder().uri(pCardUrl).build()
            } catch (e: IllegalArgumentException) {
                RuntimeLog.logException("CardView", "Failed to parse the card url, url = $pCardUrl", e)
                this.handleRenderFail(1002, "Failed to parse the card url")
                return null
            }

            if (hybridRequest !is HybridRequest.HapRequest) {
                LogOutlines.logJoined("Not the correct type of card url, url = ", pCardUrl, "CardView")
                this.handleRenderFail(1002, "Not the correct type of card url")
                return null
            } else {
                if (TextUtils.isEmpty(hybridRequest.getPagePath())) {
                    LogOutlines.logJoined("Cannot find card path. load failed, url = ", pCardUrl, "CardView")
                    this.handleRenderFail(1002, "Cannot find card path")
                    return null
                } else {
                    return hybridRequest
                }
            }
        }
    }

    /**
     * Subscribes only when a listener, a request, a package and a page path all exist. The method
     * is synchronized on this, like the unregister block in destroyCard, so the two cannot
     * interleave.
     */
    @Synchronized
    fun registerPkgChangeListener() {
        if (pkgChangeListener != null) {
            val request: HybridRequest.HapRequest? = mHapRequest
            if (request != null) {
                val pagePath: String? = request.getPagePath()
                if (!TextUtils.isEmpty(mPackage) && !TextUtils.isEmpty(pagePath)) {
                    PkgChangeNotifier.instance.register(mPackage, pagePath, pkgChangeListener)
                }
            }
        }
    }

    /**
     * Carries out a layout request in one of three ways. If the last two measures used the same
     * exact specs, those specs match the current size and the view is attached, it forces layout
     * and schedules a delayed helper message instead of going up the tree. If the card is not
     * refreshable and was first attached more than 5000 ms ago, it only records the owed layout in
     * bit 1. Otherwise it calls the framework requestLayout.
     */
    fun performDeferredLayout() {
        val helper: LayoutHelper? = layoutHelper
        if (helper != null) {
            // Slots 0 and 1 hold the latest width and height specs and slots 2 and 3 the pair
            // before them; onMeasure maintains both.
            val specs: IntArray = helper.measureSpecs
            val widthMode: Int = View.MeasureSpec.getMode(specs[0])
            val width: Int = View.MeasureSpec.getSize(specs[0])
            val heightMode: Int = View.MeasureSpec.getMode(specs[1])
            val height: Int = View.MeasureSpec.getSize(specs[1])
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                val view = helper.view
                if (width == view.width && height == view.height && specs[0] == specs[2] && specs[1] == specs[3]
                    && view.isAttachedToWindow
                ) {
                    val handler = helper.handler
                    // Only one pending message is kept, so repeated requests within a frame
                    // collapse into one.
                    if (!handler.hasMessages(0)) {
                        // The frame interval is computed once per process from the display refresh
                        // rate. A 60 Hz display gives 1000/60 = 16 ms, 90 Hz gives 11 ms, and a
                        // rate that rounds to 0 falls back to 16 ms.
                        if (LayoutHelper.frameInterval == 0L) {
                            val windowManager = AppContextHolder.get().getSystemService("window") as WindowManager
                            val refreshRate: Int = windowManager.defaultDisplay.refreshRate.roundToInt()
                            Log.d("LayoutHelper", "refreshRate : $refreshRate")
                            val rate: Long = refreshRate.toLong()
                            LayoutHelper.frameInterval = if (rate > 0L) (1000L / rate) else 16L
                        }

                        val interval: Long = LayoutHelper.frameInterval
                        Log.d("LayoutHelper", ViewDebugUtils.describe(view) + " scheduleMeasureLayout   " + interval)
                        view.forceLayout()
                        handler.sendEmptyMessageDelayed(0, interval)
                    }

                    return
                }
            }
        }

        val refreshable = isRefreshable()
        val empty = ""
        // During the first 5000 ms after the first attach, layout requests pass through even when
        // the card is not refreshable.
        if (!refreshable && this.isAttachedToWindow() && SystemClock.uptimeMillis() - mAttachTime > 5000L) {
            val args = arrayOfNulls<Any>(2)
            args[0] = hashCode()
            val pkgName: String? = mPackage
            args[1] = pkgName ?: empty
            Log.d("CardView", String.format("0x%x %s refresh disable, skip requestLayout.", *args))
            renderFlags = renderFlags or 1
            return
        }
        val args = arrayOfNulls<Any>(2)
        args[0] = hashCode()
        val pkgName: String? = mPackage
        args[1] = pkgName ?: empty
        Log.d("CardView", String.format("0x%x %s requestLayout.", *args))
        super.requestLayout()
    }

    /**
     * Asks the install service to handle the package, with the callback holding this view weakly.
     * When no service resolves for the client's intent, the callback gets a failure at once.
     * Otherwise the callback is added to the client's pending list, and results come back through
     * a messenger handled on the main looper.
     */
    fun bindInstallService(pPkg: String?, pPath: String?) {
        val client = InstallServiceClients.instance
        val callback = InstallCallback()
        callback.cardViewRef = WeakReference(this)
        if (AppContextHolder.get().getPackageManager().resolveService(client.getServiceIntent(), 0) == null) {
            callback.onResult(1, pPkg, 1, "platform install service is disabled!")
        } else {
            val messenger = Messenger(InstallResultHandler(pPkg, callback, Looper.getMainLooper()))
            val bundle = Bundle()
            bundle.putString("package", pPkg)
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("downloadUrl", null)
            }

            if (!TextUtils.isEmpty(pPath)) {
                bundle.putString("path", pPath)
            }

            // The mode string comes from the package's engine entry, which loadCard sets from
            // renderMode.
            bundle.putString("mode", EngineRegistry.get(pPkg).mode.value)
            client.pendingCallbacks.add(callback)
            client.send(2, bundle, messenger)
        }
    }

    /**
     * Routes the dispatch to the shared handler under the "context" label; onConfigurationChanged
     * uses the "override" label.
     */
    override fun dispatchConfigurationChanged(pNewConfig: Configuration?) {
        this.handleConfigurationChanged("context", pNewConfig)
    }

    override fun dispatchDraw(pCanvas: Canvas) {
        // A draw that reaches this view settles any invalidation owed from
        // onDescendantInvalidated, so bit 2 is cleared and the event is logged.
        if ((renderFlags and 2) == 2) {
            renderFlags = renderFlags and 2.inv()
            val args = arrayOfNulls<Any>(2)
            args[0] = hashCode()
            val pkgName: String? = mPackage
            args[1] = pkgName ?: ""
            Log.w("CardView", String.format("0x%x %s refresh by Parent.", *args))
        }

        super.dispatchDraw(pCanvas)
    }

    /**
     * Handles render failures, with mAllowFailCallback as the gate: it is cleared at the end, and
     * in this class only reloadCard sets it again. The stats event and the render report always go
     * out. The listener may claim the failure; otherwise the loading decor is hidden and the fail
     * decor is shown on the UI thread.
     */
    override fun handleRenderFail(pErrorCode: Int, pExtras: String?) {
        if (!mAllowFailCallback) {
            RuntimeLog.logInfo("CardView", "Do not allow fail callback. skip handleRenderFail")
            return
        }
        val stat = CardStat.of(this)
        val map = HashMap<String, String?>()
        map["errorCode"] = pErrorCode.toString()
        map["message"] = pExtras
        stat.report(stat.buildEvent("onError", map, stat.baseParams))
        val manager = mPageManager
        val page: Page? = if (manager != null) manager.getCurrentPage() else null
        val path: String? = if (page != null) page.request.getPath() else null
        RenderReporter.getInstance().reportRenderResult(
            Integer.toHexString(this.hashCode()), getPackage(), path, mUrl, false, pErrorCode, pExtras, CardStat.of(this).costs
        )

        mLoading = false
        var handled = false
        if (!isReloading) {
            val listener: IRenderListener? = renderListener
            if (listener != null) {
                // Listeners built against an older interface lack onRenderFailed. The linkage
                // errors that result fall back to onRenderException, and the failure then counts
                // as unhandled.
                var error: IncompatibleClassChangeError? = null
                try {
                    handled = listener.onRenderFailed(pErrorCode, pExtras)
                } catch (e: NoSuchMethodError) {
                    error = e
                } catch (e: AbstractMethodError) {
                    error = e
                }
                if (error != null) {
                    RuntimeLog.logWarning("CardView", Integer.toHexString(hashCode()) + " failed to invoke onRenderFailed", error)
                    listener.onRenderException(pErrorCode, pExtras)
                }
            }
        }

        if (!handled) {
            synchronized(this) {
                mLoading = false
                val loadingDecor: DecorView? = loadingViews.loadingDecor
                val failDecor: DecorView? = loadingViews.failDecor
                if (failDecor != null) {
                    if (loadingDecor != null) {
                        Log.w("CardView", "hideLoadingView ,cardview : $this")
                        loadingDecor.hide()
                    }

                    Log.w("CardView", "showFailView ,cardview : $this")
                    // Fail views that support retry get the error code, a retry click listener,
                    // and the code and message in their error info.
                    if (failDecor is RetryFailView) {
                        failDecor.errorCode = pErrorCode
                        val retryButton: View? = failDecor.retryButton
                        if (retryButton != null) {
                            retryButton.setOnClickListener(RetryClickListener(failDecor))
                        }
                        failDecor.updateViews()
                        val errorInfo = failDecor.errorInfo
                        errorInfo.code = pErrorCode
                        errorInfo.message = pExtras
                    }

                    // The decor holds its root view weakly; if that view has been collected, the
                    // fail view is not shown.
                    val rootView = failDecor.rootViewRef.get() as RootView?
                    if (rootView != null) {
                        ThreadUtils.runOnUiThread(ShowDecorViewTask(failDecor, rootView, 0))
                    }
                }
            }
        }
        mAllowFailCallback = false
    }

    /**
     * Returns the current page's state, or 0 when there is no page.
     */
    fun getCardState(): Int {
        val currentPage: Page? = getCurrentPage()
        if (currentPage != null) {
            return currentPage.state.get()
        }
        return 0
    }

    /**
     * Built on first use with the card theme and reused afterwards.
     */
    override fun getThemeContext(): Context {
        if (themeContext == null) {
            themeContext = ThemeContextWrapper(getContext(), com.nearme.instant.card.R.style.HapTheme)
        }

        return themeContext!!
    }

    /**
     * Settles work owed during a render action. Owed layout (bit 1) goes straight to the framework
     * when bit 4 is set, and through performDeferredLayout otherwise. Owed redraw (bit 2) is
     * invalidated only with bit 4. A downgraded action with bit 4 set clears bit 4 for good.
     * Example: flags start at 4, a requestLayout during the action makes them 5, the end calls
     * super.requestLayout, and the next onMeasure brings them back to 4.
     */
    override fun applyRenderActionEnd(pIsDowngrade: Boolean) {
        val forceApply: Boolean = (renderFlags and 4) == 4
        if ((renderFlags and 1) == 1) {
            Log.d(
                "CardView",
                String.format(
                    "0x%x apply render action end. complete requestLayout, %b, %b",
                    hashCode(), pIsDowngrade, forceApply
                )
            )
            if (forceApply) {
                super.requestLayout()
            } else {
                this.performDeferredLayout()
            }
        }

        if ((renderFlags and 2) == 2) {
            Log.d(
                "CardView",
                String.format(
                    "0x%x apply render action end. complete refresh, %b, %b",
                    hashCode(), pIsDowngrade, forceApply
                )
            )
            if (forceApply) {
                this.invalidate()
            }
        }

        if (pIsDowngrade && forceApply) {
            renderFlags = renderFlags and 4.inv()
        }
    }

    /**
     * Closes a successful load. The cost since start is reported and later failure callbacks are
     * disabled. Decors are hidden once the render surface has content, and the result goes to the
     * reporter, to the stats recorder and, unless reloading, to the listener.
     */
    override fun handleRenderSuccess() {
        val stat = CardStat.of(this)
        val cost: Long = SystemClock.elapsedRealtime() - stat.startTime
        stat.costs.put("onRenderSuccess", cost.toString())
        val map = HashMap<String, String>()
        map["cost"] = cost.toString()
        map["js_tid"] = stat.jsThreadId.toString()
        stat.report(stat.buildEvent("onRenderSuccess", map, stat.baseParams))
        mAllowFailCallback = false
        if (mSubscribed) {
            this.onSubscribe()
        }

        mLoading = false
        val surface = mRenderSurface
        if (surface != null && surface.content != null) {
            val loadingDecor: DecorView? = loadingViews.loadingDecor
            val failDecor: DecorView? = loadingViews.failDecor
            Log.w("CardView", "showDecorView , $this")
            loadingDecor?.hide()
            failDecor?.hide()
            ThreadUtils.runOnUiThread(CardViewTask(this, 3))
        }

        val page: Page? = mPageManager.getCurrentPage()
        val path: String? = if (page == null) null else page.request.getPath()

        RenderReporter.getInstance().reportRenderResult(
            Integer.toHexString(this.hashCode()), getPackage(), path, mUrl, true, -1, "", CardStat.of(this).costs
        )
        if (page != null) {
            val recorder: CardStatRecorder? = mStatRecorder
            if (recorder != null) {
                val pkgName: String? = mPackage
                val pagePath: String? = page.request.getPath()
                recorder.ensureProvider()
                if (recorder.provider != null) {
                    val now: Long = SystemClock.elapsedRealtime()
                    // The pending render record is removed under the recorder's lock, so at most
                    // one success consumes it.
                    val record = synchronized(recorder.lock) {
                        recorder.records.remove("pluginRender") as Array<Any?>?
                    }
                    if (record != null) {
                        val dataPkg = record[0] as String?
                        val dataPageName = record[1] as String?
                        if (TextUtils.equals(pkgName, dataPkg) && TextUtils.equals(pagePath, dataPageName)) {
                            val createType = record[2] as String?
                            val loadStart = record[3] as Long
                            val duration: Long = now - loadStart
                            if (duration < 0L) {
                                RuntimeLog.logError(
                                    "stat_jits",
                                    "Mismatch page render record, loadStart=$loadStart, loadEnd=$now"
                                )
                            } else {
                                val statParams = HashMap<String, String?>()
                                statParams["createType"] = createType
                                statParams["E_startTime"] = loadStart.toString()
                                statParams["E_endTime"] = now.toString()
                                statParams["E_card_path"] = pagePath
                                recorder.appendCommonFields(statParams)
                                (recorder.provider as StatisticsProviderImpl).recordEvent(pkgName, "2011", "103", duration, statParams)
                            }
                        } else {
                            RuntimeLog.logError(
                                "stat_jits",
                                "Mismatch page render record, dataPkg=$dataPkg, dataPageName=$dataPageName, pkg=$pkgName, mPageName=$pagePath"
                            )
                        }
                    }
                }
            }
        }

        // During a reload, the package listener is not registered again and the listener is not
        // told of the success.
        if (!isReloading) {
            this.registerPkgChangeListener()
            val listener: IRenderListener? = renderListener
            if (listener != null) {
                listener.onRenderSuccess()
            }
        }

        // A runtime status task is queued on every success until the stored setting equals 1.
        if (AppContextHolder.get().getSharedPreferences("brivirel_settings", Context.MODE_PRIVATE).getInt("runtime_status", 0) != 1) {
            BackgroundExecutors.io.execute(RuntimeStatusTask(3))
        }
    }

    /**
     * The first attach sets mAttachTime, which starts the 5000 ms grace period used by the refresh
     * checks; attaching again does not reset it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mAttachTime == 0L) {
            mAttachTime = SystemClock.uptimeMillis()
        }

        // When this view still wants layout but its parent does not, the request did not travel
        // upward, so it is tried again now.
        if (this.isLayoutRequested && !getParent().isLayoutRequested()) {
            this.performDeferredLayout()
        }

        val parent = getParent()
        if (parent is ViewGroup) {
            // The view's tag under that key is copied to the parent only when the parent has none,
            // so an existing parent value is never replaced.
            if (parent.getTag(305419896) == null) {
                parent.setTag(305419896, this.getTag(305419896))
            }
        }
    }

    override fun onConfigurationChanged(pNewConfig: Configuration?) {
        handleConfigurationChanged("override", pNewConfig)
        super.onConfigurationChanged(pNewConfig)
    }

    /**
     * Child redraws are dropped and recorded in bit 2 when the card is not refreshable after the
     * grace period, except for targets that are a SelfRefreshingView. Calls from other threads are
     * forwarded to the UI executor as an InvalidateTask.
     */
    override fun onDescendantInvalidated(pChild: View, pTarget: View) {
        if (!isRefreshable() && this.isAttachedToWindow() && SystemClock.uptimeMillis() - mAttachTime > 5000L
            && pTarget !is SelfRefreshingView
        ) {
            renderFlags = renderFlags or 2
            return
        }
        if (!ThreadUtils.isMainThread()) {
            UiThreadExecutor.instance.execute(InvalidateTask(this, pChild, pTarget, 4))
        } else {
            super.onDescendantInvalidated(pChild, pTarget)
        }
    }

    override fun onDetachedFromWindow() {
        // Pending layout work in the helper is cancelled before the view detaches, and visibility
        // is then marked false.
        layoutHelper.cancel()
        super.onDetachedFromWindow()
        this.updateVisibility(false)
    }

    /**
     * On each finger lift while a page is shown, a click statistic is recorded with the path, the
     * expose and click ids and the shown flag. Interception is left to the superclass, so touches
     * are not consumed here.
     */
    override fun onInterceptTouchEvent(pEv: MotionEvent): Boolean {
        if (pEv.actionMasked == MotionEvent.ACTION_UP && mStatRecorder != null) {
            val manager = mPageManager
            if (manager != null) {
                val page: Page? = manager.getCurrentPage()
                if (page != null) {
                    Log.d("CardView", Integer.toHexString(this.hashCode()) + " touchEvent: " + mPackage)
                    val recorder = mStatRecorder
                    val pkgName: String? = mPackage
                    val path: String? = page.request.getPath()
                    val exposeId = getExposeId()
                    val clickId = getClickId()
                    val shown = mShown
                    recorder.ensureProvider()
                    val map = HashMap<String, String?>()
                    map["E_card_path"] = path
                    map["exposeId"] = exposeId
                    map["clickId"] = clickId
                    map["show"] = shown.toString()
                    (recorder.provider as StatisticsProviderImpl).recordEvent(pkgName, "2022", "2204", -1L, map)
                }
            }
        }

        return super.onInterceptTouchEvent(pEv)
    }

    override fun onMeasure(pWidthMeasureSpec: Int, pHeightMeasureSpec: Int) {
        val widthMode: Int = View.MeasureSpec.getMode(pWidthMeasureSpec)
        val widthSize: Int = View.MeasureSpec.getSize(pWidthMeasureSpec)
        val heightMode: Int = View.MeasureSpec.getMode(pHeightMeasureSpec)
        val heightSize: Int = View.MeasureSpec.getSize(pHeightMeasureSpec)
        Log.d(
            "CardView",
            String.format(
                "0x%x onMeasure: w(%d, %s), h(%d, %s)", hashCode(),
                widthSize, ViewDebugUtils.measureModeName(widthMode), heightSize, ViewDebugUtils.measureModeName(heightMode)
            )
        )
        // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so a bounded height becomes UNSPECIFIED
        // with the same size, letting the card measure taller than the parent's limit.
        super.onMeasure(
            pWidthMeasureSpec,
            if (heightMode == Integer.MIN_VALUE) View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.UNSPECIFIED) else pHeightMeasureSpec
        )
        val helper: LayoutHelper = layoutHelper
        helper.cancel()
        // Keeps the spec history. If the previous pair differs from the latest, the latest becomes
        // previous; then the incoming specs become latest. Example: latest (A,B) and previous
        // (X,Y), measured with (C,D), give previous (A,B) and latest (C,D). A second measure with
        // (C,D) makes previous (C,D), the equal-pair state performDeferredLayout needs. The
        // original height spec is stored, not the UNSPECIFIED one.
        if (!helper.paused) {
            val specs: IntArray = helper.measureSpecs
            val lastWidthSpec = specs[2]
            val widthSpec = specs[0]
            if (lastWidthSpec != widthSpec || specs[3] != specs[1]) {
                specs[2] = widthSpec
                specs[3] = specs[1]
            }

            if (pWidthMeasureSpec != widthSpec || pHeightMeasureSpec != specs[1]) {
                specs[0] = pWidthMeasureSpec
                specs[1] = pHeightMeasureSpec
            }
        }

        // A finished measure settles any owed layout.
        renderFlags = renderFlags and 1.inv()
    }

    /**
     * Releases this card's registrations in turn: the package listener, lifecycle callbacks,
     * tracker entry, decor views, parent, page tracking, package registry entry and frequency
     * cache. The superclass teardown comes last.
     */
    override fun destroyCard() {
        synchronized(this) {
            val request: HybridRequest.HapRequest? = mHapRequest
            if (request != null) {
                val pagePath: String? = request.getPagePath()
                if (!TextUtils.isEmpty(mPackage) && !TextUtils.isEmpty(pagePath) && pkgChangeListener != null) {
                    PkgChangeNotifier.instance.unregister(mPackage, pagePath, pkgChangeListener)
                    pkgChangeListener = null
                }
            }
        }

        val callbacks: ActivityLifecycleAdapter? = lifecycleCallbacks
        if (callbacks != null) {
            application!!.unregisterActivityLifecycleCallbacks(callbacks)
            lifecycleCallbacks = null
        }

        if (mTracked) {
            CardTracker.instance.remove(this)
        }

        val config = this.loadingViews
        val loadingDecor: DecorView? = config.loadingDecor
        val failDecor: DecorView? = config.failDecor
        if (loadingDecor != null) {
            loadingDecor.hide()
            loadingDecor.listener = null
        }
        if (failDecor != null) {
            failDecor.hide()
            failDecor.listener = null
        }
        // After each decor is hidden and its listener detached, the config is reset to error type
        // 0 and loading type -1, and the decor references are dropped.
        config.errorType = 0
        config.errorView = null
        val currentFailDecor: DecorView? = config.failDecor
        if (currentFailDecor != null) {
            currentFailDecor.hide()
            currentFailDecor.listener = null
        }
        config.failDecor = null
        config.loadingType = -1
        config.loadingView = null
        val currentLoadingDecor: DecorView? = config.loadingDecor
        if (currentLoadingDecor != null) {
            currentLoadingDecor.hide()
            currentLoadingDecor.listener = null
        }
        config.loadingDecor = null
        // Removal from the parent happens directly on the main thread and is posted from other
        // threads.
        if (ThreadUtils.isMainThread()) {
            val parent = this.parent
            if (parent is ViewGroup) {
                parent.removeView(this)
            }
        } else {
            this.post(CardViewTask(this, 2))
        }

        val manager = mPageManager
        if (manager != null) {
            val page: Page? = manager.getCurrentPage()
            if (page != null) {
                PageTracker.getInstance().onPageDestroyed(mPackage, page.request.getPath())
            }
        }

        (CardPackageRegistry.packages as MutableMap<String?, *>).remove(mPackage)
        // For the first cache key whose parsed package matches, the frequency cache is cleared on
        // the IO executor, and the method returns after the superclass teardown. With no matching
        // key, only a log line is written before the same superclass call.
        val controller = FrequencyControllerProvider.get()
        val pkgName: String? = mPackage
        if (pkgName != null) {
            val keys = controller.cache.keys
            if (!keys.isEmpty()) {
                for (key in keys) {
                    val pair = FrequencyController.parseKey(key as String)
                    if ((if (pair != null) pair.first as String? else null) == pkgName) {
                        BackgroundExecutors.io.execute(ClearCacheTask(controller, pkgName, 0))
                        Log.d("FrequencyController", "destroyCard: pkg=$pkgName,  cache removed")
                        super.destroyCard()
                        return
                    }
                }
            }
            Log.d("FrequencyController", "destroyCard: no matching key found for pkg: $pkgName")
        }

        super.destroyCard()
    }

    /**
     * Layout requests during a render action are only recorded in bit 1 for applyRenderActionEnd.
     * Requests from other threads are posted to the UI executor, and main-thread requests go
     * through performDeferredLayout.
     */
    override fun requestLayout() {
        val applying = mApplyingRenderAction
        if (applying != null && applying.get()) {
            Log.d("CardView", String.format("0x%x is applying render action. skip requestLayout", hashCode()))
            renderFlags = 1 or renderFlags
            return
        }
        if (!ThreadUtils.isMainThread()) {
            UiThreadExecutor.instance.execute(CardViewTask(this, 0))
            return
        }
        this.performDeferredLayout()
    }

    /**
     * Reloads the stored URL and JSON without parsing them again. It refuses while a load is
     * running, re-enables the fail callback, and tears down pages, destroy listeners, the surface,
     * the JS runtime and host callbacks. It then resets stats and queues LoadCardTask again.
     * isReloading is set here, which keeps this load's progress and result from the render
     * listener.
     */
    override fun reloadCard() {
        val args = arrayOfNulls<Any>(2)
        args[0] = hashCode()
        val pkgName: String? = mPackage
        args[1] = pkgName ?: ""
        RuntimeLog.logInfo("CardView", String.format("0x%x %s reload card", *args))
        if (mLoading) {
            val loadingArgs = arrayOfNulls<Any>(2)
            loadingArgs[0] = hashCode()
            val loadingPkg: String? = mPackage
            loadingArgs[1] = loadingPkg ?: ""
            RuntimeLog.logInfo("CardView", String.format("0x%x %s card is loading , reloadUrl request cancel", *loadingArgs))
            return
        }
        mAllowFailCallback = true
        val url: String? = mUrl
        val params: String? = paramsJson
        isReloading = true
        if (this.getPageManager() != null) {
            this.getPageManager().clear()
        }

        synchronized(mDestroyListeners) {
            // Destroy listeners fire newest first and are cleared, as in handleDestroy.
            for (i in mDestroyListeners.size - 1 downTo 0) {
                (mDestroyListeners.removeAt(i) as DestroyListener).onDestroy()
            }
            mDestroyListeners.clear()
        }

        val manager = mPageManager
        if (manager != null) {
            val page: Page? = manager.getCurrentPage()
            if (page != null) {
                PageTracker.getInstance().onPageDestroyed(mPackage, page.request.getPath())
            }
        }

        (CardPackageRegistry.packages as MutableMap<String?, *>).remove(mPackage)
        val surface = mRenderSurface
        if (surface != null) {
            surface.reset()
        }

        // The JS runtime is shut down and dropped only when a package is known, so the next load
        // creates its own.
        if (!TextUtils.isEmpty(mPackage)) {
            val runtime = mJsRuntime
            if (runtime != null) {
                runtime.shutdown()
                mJsRuntime = null
            }
        }

        val currentPage: Page? = getCurrentPage()
        if (currentPage != null) {
            // Host callbacks for the current page id are released before the page destroy is
            // dispatched to the app context.
            HostCallbackManager.getInstance().onCardDestroy(getCurrentPage().id)
            EngineRegistry.get(mPackage).getAppContext().dispatchPageDestroy(currentPage)
        }

        System.currentTimeMillis()
        System.currentTimeMillis()
        CardStat.of(this).reset()
        if (this.forbidLoad) {
            Log.w("CardView", "forbit load card")
            this.handleRenderFail(1000, "forbit load card")
            return
        }
        BackgroundExecutors.io.execute(LoadCardTask(this))
        CardPackageRegistry.register(mPackage)
        mStatRecorder.onLoadStart(Integer.toHexString(this.hashCode()), mPackage, mHapRequest.getPagePath(), url, params)
    }

    /**
     * The requested visibility is kept only when the card is always visible (set by initCardView),
     * or when its visibility flag is set and the view is actually shown; && binds tighter than ||.
     */
    override fun setCurrentPageVisible(pVisible: Boolean) {
        super.setCurrentPageVisible(pVisible && (mAlwaysVisible || mVisible.get() && this.isShown))
    }

    fun setPkgChangeListener(pListener: PkgChangeListener?) {
        pkgChangeListener = pListener
    }

    /**
     * Ignores unchanged values, and a force-refreshable card refuses false. Turning refresh on
     * settles owed work: bit 1 triggers performDeferredLayout when the render-action flag exists
     * and is false, and bit 2 triggers an invalidate, posted when off the main thread. A refresh
     * action goes to the front of an active JS thread queue, and a pending refresh action runs on
     * the IO executor.
     */
    override fun setRefreshable(pRefreshable: Boolean) {
        if (mRefreshable == pRefreshable) {
            return
        }
        if (mForceRefreshable && !pRefreshable) {
            Log.w("CardView", "force set, should not set refreshable false")
            return
        }
        mRefreshable = pRefreshable
        val applying = mApplyingRenderAction
        val completeRequestLayout: Boolean =
            pRefreshable && applying != null && !applying.get() && (renderFlags and 1) == 1
        if (completeRequestLayout) {
            this.performDeferredLayout()
        }

        val completeRefresh: Boolean = pRefreshable && (renderFlags and 2) == 2
        if (completeRefresh) {
            if (ThreadUtils.isMainThread()) {
                this.invalidate()
            } else {
                this.postInvalidate()
            }
        }

        val empty = ""
        if (pRefreshable) {
            val runtime = mJsRuntime
            if (runtime != null) {
                val thread = runtime.getThread()
                if (thread != null) {
                    val action = CardViewAction(19, this)
                    val handler = thread.getHandler()
                    if (JsThread.isActive(handler)) {
                        handler.postAtFrontOfQueue(action)
                    }
                }
            }

            // getAndSet(null) hands the pending action to exactly one caller, so it cannot run
            // twice.
            val pending = mPendingRefreshAction.getAndSet(null) as Runnable?
            if (pending != null) {
                val args = arrayOfNulls<Any>(2)
                args[0] = hashCode()
                val pkgName: String? = mPackage
                args[1] = pkgName ?: ""
                Log.d("CardView", String.format("0x%x %s setRefreshable true. refresh pending action", *args))
                BackgroundExecutors.io.execute(pending)
            }
        }

        val args = arrayOfNulls<Any>(5)
        args[0] = hashCode()
        val pkgName: String? = mPackage
        args[1] = pkgName ?: empty
        args[2] = pRefreshable
        args[3] = completeRequestLayout
        args[4] = completeRefresh
        Log.d(
            "CardView",
            String.format("0x%x %s setRefreshable %s , completeRequestLayout %s , completeRefresh %s ", *args)
        )
    }

    /**
     * Acts only when the new URL names the same package and page as the current request, and then
     * only checks the version. Exceptions thrown while parsing are logged and ignored.
     */
    fun handleCardVersionChange(pUrl: String?) {
        val request: HybridRequest.HapRequest?

        try {
            request = parseCardRequest(pUrl)
        } catch (e: Exception) {
            Log.w("CardView", "handleCardVersionChange error. ", e)
            return
        }

        val current: HybridRequest.HapRequest? = mHapRequest
        if (request != null && current != null && request.getPackage() == current.getPackage()
            && request.getPagePath() == current.getPagePath()
        ) {
            checkRpkVersionChanged(pUrl, request)
        }
    }

    /**
     * Marks the card as loading and, under the lock, hides the fail decor and shows the loading
     * decor on the UI thread. A listener that returns true from onRenderProgress takes over
     * instead, and mLoading is then left unchanged. Skipped after destroy.
     */
    fun handleRenderPreparing() {
        if (this.isDestroyed()) {
            RuntimeLog.logInfo("CardView", "card has been destroyed. skip handleRenderPreparing")
            return
        }
        val listener: IRenderListener? = renderListener
        if (!isReloading && listener != null) {
            // Older listeners that lack onRenderProgress only cause a logged warning, and the
            // default loading view is shown.
            var error: IncompatibleClassChangeError? = null
            try {
                if (listener.onRenderProgress()) {
                    return
                }
            } catch (e: NoSuchMethodError) {
                error = e
            } catch (e: AbstractMethodError) {
                error = e
            }
            if (error != null) {
                RuntimeLog.logWarning("CardView", Integer.toHexString(hashCode()) + " failed to invoke onRenderProgress", error)
            }
        }

        synchronized(this) {
            mLoading = true
            val loadingDecor: DecorView? = loadingViews.loadingDecor
            val failDecor: DecorView? = loadingViews.failDecor
            if (loadingDecor != null) {
                if (failDecor != null) {
                    Log.w("CardView", "hideFailView : cardview : $this")
                    failDecor.hide()
                }

                Log.w("CardView", "showLoadingView : cardview : $this")
                val rootView = loadingDecor.rootViewRef.get() as RootView?
                if (rootView != null) {
                    ThreadUtils.runOnUiThread(ShowDecorViewTask(loadingDecor, rootView, 0))
                }
            }
        }
    }

    /**
     * Sets the mode, tracking and always-visible flag, and creates the stats recorder that
     * loadCard and reloadCard call. Any previously registered lifecycle adapter is replaced by a
     * new one on the runtime's application.
     */
    fun initCardView(mode: CardMode?, initing: Boolean, config: StatFieldConfig?) {
        renderMode = mode
        val tracked = mode == CardMode.TRACKED
        mTracked = tracked
        mAlwaysVisible = initing
        if (tracked) {
            val registry = CardTracker.instance
            // Registration happens under the tracker's card list lock.
            synchronized(registry.cards) {
                registry.cards.add(this)
            }
        }

        val recorder = CardStatRecorder()
        recorder.records = HashMap()
        recorder.lock = Any()
        recorder.provider = ProviderRegistry.instance.getProvider("statistics") as StatisticsProvider
        recorder.fieldConfig = config
        mStatRecorder = recorder
        RenderSettings.getInstance().mode = renderMode
        val app: Application = RuntimeContext.instance.getContext() as Application
        application = app
        val callbacks: ActivityLifecycleAdapter? = lifecycleCallbacks
        if (callbacks != null) {
            app.unregisterActivityLifecycleCallbacks(callbacks)
            lifecycleCallbacks = null
        }

        val newCallbacks = ActivityLifecycleAdapter(1, this)
        lifecycleCallbacks = newCallbacks
        application!!.registerActivityLifecycleCallbacks(newCallbacks)
        this.setDirectBack(true)
    }

    override fun isRefreshable(): Boolean {
        return mRefreshable
    }

    fun setAutoDestroy(pAutoDestroy: Boolean) {
        autoDestroy = pAutoDestroy
    }

    fun setExtras(pExtras: Map<String, Any>?) {
    }

    fun setRenderListener(listener: IRenderListener?) {
        renderListener = listener
    }

    /**
     * Gives the companion a way to reach the superclass implementation from outside the class.
     */
    private fun superOnDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun callSuperOnDescendantInvalidated(view: CardView, child: View, target: View) {
            view.superOnDescendantInvalidated(child, target)
        }

        @JvmStatic
        fun fetchAndLoad(view: CardView, pkg: String?, path: String?, source: String?, param: BuiltInRpkParam?) {
            LogHelper.logJoined("fetchAndLoad: ", source, "CardView")
            CardInstaller.getInstance().install(pkg, path, true, param, LoadCallback(view, true), 10)
        }

        @JvmStatic
        fun removePlaceholder(view: CardView) {
            Integer.toHexString(view.hashCode())
            val placeholder: ImageView? = view.placeholderView
            if (placeholder != null) {
                try {
                    view.removeView(placeholder)
                    val drawable: Drawable? = view.placeholderView!!.drawable
                    view.placeholderView!!.setImageDrawable(null)
                    val bitmap: Bitmap?
                    if (drawable is BitmapDrawable) {
                        bitmap = drawable.bitmap
                    } else {
                        bitmap = null
                    }
                    if (bitmap != null) {
                        bitmap.recycle()
                    }
                } catch (e: Exception) {
                }
                view.placeholderView = null
            }
        }
    }
}
