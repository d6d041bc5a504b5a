/*
 * Manages cloud configuration for one product. A Builder assembles device match conditions and
 * pluggable components into a controller, caches it per build key and starts init, which moves
 * startup to an IO thread when called on the main thread. Startup validates local configs, then
 * decides whether to request updates based on network, a stored gateway version and kit mode.
 * Every update request passes through innerForceUpdate, which either calls the data source manager
 * at once or posts a delayed message to a private handler thread when random timing is on. Callers
 * read configs through proxies from create, whose entity providers newEntityProvider builds and
 * caches per config code, while lastCheckUpdateTime, shared by all paths, throttles repeated
 * checks.
 */
package com.heytap.nearx.tangramconfig

import app.core.TrackLogger
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.heytap.common.LogLevel
import com.heytap.nearx.tangramconfig.anotation.AnnotationParser
import com.heytap.nearx.tangramconfig.api.AreaCode
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.api.CheckUpdateStatus
import com.heytap.nearx.tangramconfig.api.ConfigParser
import com.heytap.nearx.tangramconfig.api.DefaultStatisticHandler
import com.heytap.nearx.tangramconfig.api.EntityAdapter
import com.heytap.nearx.tangramconfig.api.EntityConverter
import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.api.ExceptionHandler
import com.heytap.nearx.tangramconfig.api.ICloudConfig
import com.heytap.nearx.tangramconfig.api.ICloudConfigCtrl
import com.heytap.nearx.tangramconfig.api.IConfigStateListener
import com.heytap.nearx.tangramconfig.api.IConfigUpdateListener
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import com.heytap.nearx.tangramconfig.api.IIdProvider
import com.heytap.nearx.tangramconfig.api.StatisticHandler
import com.heytap.nearx.tangramconfig.bean.CheckupdateInfo
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.bean.QueryBuilder
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import com.heytap.nearx.tangramconfig.business.ErrorHelper
import com.heytap.nearx.tangramconfig.business.IFileCallBack
import com.heytap.nearx.tangramconfig.business.IFileService
import com.heytap.nearx.tangramconfig.business.IJSonFileService
import com.heytap.nearx.tangramconfig.datasource.DataSourceManager
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.datasource.DiscreteTimeManager
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import com.heytap.nearx.tangramconfig.device.BuildKey
import com.heytap.nearx.tangramconfig.device.CommonConditions
import com.heytap.nearx.tangramconfig.device.DeviceInfo
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.tangramconfig.impl.EntitiesAdapterImpl
import com.heytap.nearx.tangramconfig.impl.EntityConverterImpl
import com.heytap.nearx.tangramconfig.impl.EntityDBProvider
import com.heytap.nearx.tangramconfig.impl.EntityFileProvider
import com.heytap.nearx.tangramconfig.impl.EntityPluginFileProvider
import com.heytap.nearx.tangramconfig.impl.FileServiceImpl
import com.heytap.nearx.tangramconfig.impl.FixedAreaCodeHost
import com.heytap.nearx.tangramconfig.impl.InnerConfigUpdateListener
import com.heytap.nearx.tangramconfig.kit.DataCallback
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.INetworkCallback
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler
import com.heytap.nearx.tangramconfig.proxy.ProxyManager
import com.heytap.nearx.tangramconfig.receiver.NetStateChangeReceiver
import com.heytap.nearx.tangramconfig.retry.DefaultRetryPolicy
import com.heytap.nearx.tangramconfig.retry.IRetryPolicy
import com.heytap.nearx.tangramconfig.stat.TrackExceptionState
import com.heytap.nearx.tangramconfig.statistic.Statistics
import com.heytap.nearx.tangramconfig.strategy.KitHelper
import com.heytap.nearx.tangramconfig.util.AppInfoUtil
import com.heytap.nearx.tangramconfig.util.LogUtils
import com.heytap.nearx.tangramconfig.util.ProcessProperties
import com.heytap.nearx.tangramconfig.util.SPUtils
import com.heytap.nearx.tangramconfig.util.SystemProperty
import com.heytap.nearx.tangramconfig.util.getStorageContext
import com.heytap.nearx.tangramconfig.util.isMainThread
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * Only the nested Builder calls the private constructor. matchConditions and matchConditiones are
 * two condition sets that differ only in how the app name was chosen (see buildCustomParams).
 * Public update entry points, proxy creation and component lookup all go through the same
 * dataSourceManager, dirConfig and proxyManager built below.
 */
class TangramConfigCtrl private constructor(
    val context: Context,
    val apiEnv: Env,
    val logger: TrackLogger,
    statisticRatio: Int,
    private val providerFactory: EntityProvider.Factory<*>,
    private val entityConverterFactory: EntityConverter.Factory,
    private val adapterFactories: MutableList<EntityAdapter.Factory>,
    private val localConfigs: MutableList<IHardcodeSources>,
    private val defaultConfigs: List<Class<*>>,
    val productId: String,
    configRootDir: String,
    private var matchConditions: MatchConditions,
    private val matchConditiones: MatchConditions,
    val fireUntilFetched: Boolean = false,
    val networkChangeUpdateSwitch: Boolean = false,
    processName: String,
    var isGatewayUpdate: Boolean = false,
    var enableRandomTimeRequest: Boolean = false,
    provider: IIdProvider,
    val defaultIntervalParams: String,
    defaultConfigcodes: List<String>,
    val enableRegOberverKitChange: Boolean = false
) : ICloudConfigCtrl, ICloudConfig {

    companion object {

        /** Starts a controller's init (which moves its startup work off the main thread). */
        @JvmStatic
        fun initOnMainThread(ctrl: TangramConfigCtrl) = ctrl.init()

        /**
         * Header name that productGatewayHeader pairs with a "productId:version" value.
         */
        const val CLOUD_CONFIG_VER = "TAP-APP-CONF-VER"
        /**
         * Milliseconds. A plain checkUpdate is refused within 120 s of the last successful check
         * unless it is a retry.
         */
        const val MIN_UPDATE_INTERVAL = 120000
        /**
         * Milliseconds, shared by every instance because it lives in the companion.
         * Builder.setIntervalTime(30) sets it to 30000, and notifyProductUpdated ignores gateway
         * notices that arrive sooner than this after the last check.
         */
        var MIN_REQUEST_INTERVAL_GATEWAY = 90000
        /**
         * Milliseconds. After 15 s, checkUpdate may run again when some config is still missing
         * locally, even inside the 120 s window.
         */
        const val CONFIGID_NOT_EXIST_INTERVAL = 15000
        /**
         * Message what value for delayed update requests. DispatchCallBack acts only on this
         * value, and destroy and innerForceUpdate use it to find or drop a pending request.
         */
        const val CLOUD_HANDLER_WHAT_TAG = 1

        /**
         * Lazily created registry from build key to controller, held weakly so an unreferenced
         * controller can be collected. Builder.build reads and fills it, and destroy removes this
         * instance's entries.
         */
        internal val ccMap by lazy {
            ConcurrentHashMap<BuildKey, WeakReference<TangramConfigCtrl>>()
        }

    }

    /**
     * When true, checkUpdate and innerForceUpdate skip every interval and random-delay gate. It is
     * set through disableIntervalTime.
     */
    private var disableInterval = false
    /**
     * nextEntityConverter searches this list in order. It holds a single factory, so a converter
     * lookup either finds the CoreEntity conversion or throws.
     */
    private val converterFactories: List<EntityConverter.ConverterFactory>? =
        listOf(EntityConverterImpl.CoreEntityFactory)

    private val proxyManager: ProxyManager = ProxyManager(this)
    private val runtimeComponents: NearXServiceManager =
        NearXServiceManager()
    /**
     * Last provider built per config code by newEntityProvider. onConfigItemChecked reads it to
     * avoid rebuilding a provider of the same kind, and destroy clears it.
     */
    private val configsCache: ConcurrentHashMap<String, EntityProvider<*>> = ConcurrentHashMap()
    /**
     * First config type passed to create for each code. newEntityProvider lets this value override
     * the type stored in the trace.
     */
    private val configsCodeTypeCache: ConcurrentHashMap<String, Int> = ConcurrentHashMap()
    /**
     * Built from the constructor arguments before dataSourceManager, which receives it. Version
     * lookups on it decide whether innerForceUpdate counts a config as fetched.
     */
    internal val dirConfig: DirConfig = DirConfig(
        context,
        apiEnv,
        productId,
        configRootDir,
        matchConditions,
        logger,
        networkChangeUpdateSwitch,
        processName,
        matchConditiones
    )

    /**
     * Declared after dirConfig because it is handed dirConfig, and Kotlin property initialisers
     * run in declaration order.
     */
    val dataSourceManager: DataSourceManager = DataSourceManager.create(
        this,
        productId,
        statisticRatio,
        dirConfig,
        matchConditions,
        defaultConfigcodes
    )
    /**
     * Becomes true once local configs are validated, immediately unless fireUntilFetched is set.
     * Until then, newEntityProvider neither resets versions nor preloads.
     */
    private val isInitialized = AtomicBoolean(false)
    /**
     * Guards the lazy creation of discreteThread and mDelayHandler in innerForceUpdate.
     */
    private val lock = Any()
    /**
     * Wall-clock millis of the last check that the manager reported as started, or of a kit-mode
     * product notice. It is zero at first, so the first interval test always passes.
     */
    private var lastCheckUpdateTime: Long = 0
    /**
     * Preference keys scoped by product id, so two products in one process keep separate interval
     * settings and last-check times.
     */
    private val intervalParamsKey = "$productId-intervalParameter"
    private val lastCheckUpdateTimeKey = "$productId-lastCheckUpdateTime"
    /**
     * Set when a delayed request is queued. It is cleared here when a queued or initial check
     * fails to start. While it is set, another delayed request is queued only if 120 s have passed
     * since the last check.
     */
    internal var isTaskRunning: AtomicBoolean = AtomicBoolean(false)
    /**
     * Handler on discreteThread that carries delayed update requests. innerForceUpdate creates it
     * lazily and destroy drops it.
     */
    private var mDelayHandler: Handler? = null
    private var discreteThread: HandlerThread? = null
    /**
     * Codes added by mergeConfigs. innerForceUpdate scans them, together with extConfigcodes, for
     * never-fetched configs, and copy-on-write lets that scan run while other threads add codes.
     */
    private val aggConfigcodes = CopyOnWriteArrayList<String>()
    /**
     * Every non-empty code passed to create, without duplicates. getExtConfigs returns a copy.
     */
    private val extConfigcodes: MutableList<String> = CopyOnWriteArrayList<String>()

    internal val discreteTimeManager: DiscreteTimeManager =
        DiscreteTimeManager(
            this
        )
    val kitHelper = KitHelper(
        this,
        dirConfig
    )
    val errorHelper = ErrorHelper(
        this,
        dirConfig
    )
    val idProvider: IIdProvider = provider

    /**
     * Runs on discreteThread when a delayed update message arrives. The message object is the key
     * list given to innerForceUpdate. Any other what value is ignored but still reported as
     * handled.
     */
    class DispatchCallBack(private val configCtrl: TangramConfigCtrl) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == CLOUD_HANDLER_WHAT_TAG) {
                // Discards the random delay used for this round before the check starts.
                this.configCtrl.discreteTimeManager.clearDiscreteTimes()

                @Suppress("UNCHECKED_CAST")
                val stringList: List<String> = msg.obj as List<String>

                // When the check cannot start, the running flag is released so that the next
                // innerForceUpdate can queue a request again.
                if (!configCtrl.dataCheckUpdate(stringList)) {
                    this.configCtrl.isTaskRunning.set(false)
                }
            }
            return true
        }
    }

    /**
     * Registered in cloudInit only when networkChangeUpdateSwitch is set, and unregistered in
     * destroy. Both steps hold this object's monitor.
     */
    private var mNetStateChangeReceiver: NetStateChangeReceiver? = null
    /**
     * cloudInit checks this under the same monitor as destroy, so a controller destroyed before
     * its asynchronous init finishes never registers the receiver.
     */
    private var isDestroyed = false
    /**
     * Fan-out point for update status and progress. cloudInit adds the registered
     * IConfigUpdateListener to it.
     */
    private val innerConfigUpdateListener =
        InnerConfigUpdateListener(
            this
        )

    /**
     * Called when a cached instance is reused with extra default configs. It announces their
     * config codes to the data source manager, then requests an update unless gateway mode already
     * has a stored product version. Null or empty input does nothing.
     */
    private fun appendDefaultConfigs(configs: Array<out Class<*>>?) {
        if (configs.isNullOrEmpty()) return

        dataSourceManager.onConfigBuild(configs.map { configInfo(it).first })
        if (isGatewayUpdate && dirConfig.productVersion() != 0) {
            logger.debug(
                "appendDefaultConfigs",
                "使用内存已有tangram，初始化不进行请求更新"
            )
        } else {
            innerForceUpdate(false)
        }
    }

    /**
     * Startup sequence, run from init on a worker thread or on the calling thread. It attaches
     * components that Builder.build registered before init, so registration order in build
     * matters. The last step validates local configs, and its callback marks the controller
     * initialised and decides whether and how to fetch.
     */
    private fun cloudInit() {
        Log.d(
            "NearX.CloudConfig",
            "cloudInit sdk version : unspecified app name : ${matchConditions.package_name}"
        )

        discreteTimeManager.initProductTimeParams(
            enableRandomTimeRequest,
            intervalParamsKey, lastCheckUpdateTimeKey, defaultIntervalParams
        )

        kitHelper.init()
        // Shares the monitor with the synchronized destroy, so the destroyed check and the
        // registration cannot interleave with unregistration.
        synchronized(this) {
            if (!isDestroyed && networkChangeUpdateSwitch && mNetStateChangeReceiver == null) {
                mNetStateChangeReceiver = NetStateChangeReceiver(this, dirConfig)
                context.registerReceiver(mNetStateChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
        }
        // Each getComponent lookup yields null when nothing of that class was registered, and the
        // step is then skipped.
        getComponent(AreaHost::class.java)?.onAttach(this)
        TrackExceptionState.registerExceptionCollector(context, "unspecified")

        getComponent(IRetryPolicy::class.java)?.apply {
            attach(this@TangramConfigCtrl, context, matchConditions.toMap())
        }

        val configUpdateListener = getComponent(IConfigUpdateListener::class.java)
        configUpdateListener
            ?.also {
                innerConfigUpdateListener.addConfigUpdateListener(it)
            }
        // Default config classes are reduced to their config codes through the proxy manager
        // before validation.
        dataSourceManager.validateLocalConfigs(
            context,
            localConfigs,
            defaultConfigs.map { configInfo(it).first }
        ) { _, stateListener ->
            if (!fireUntilFetched) isInitialized.set(true)
            // Runs after local validation. Before this point, initialised was set unless
            // fireUntilFetched is on; in that case only the forced-update and offline branches
            // below set it.
            stateListener()
            // With network, gateway mode and a stored product version, only kit mode triggers a
            // check. With network and no stored version, a direct check runs. With network and a
            // stored version, innerForceUpdate applies its usual gates. Without network, kit mode
            // still checks; otherwise the state listener is told the check failed.
            if (isNetworkAvailable()) {
                if (isGatewayUpdate && dirConfig.productVersion() != 0) {
                    logger.debug(
                        "InitCheckUpdate",
                        "本地存在配置并且已有网关，初始化不进行请求更新"
                    )
                    if (kitHelper.canUseKitMode()) {
                        dataCheckUpdate(false)
                    }
                } else {
                    logger.debug(
                        "InitCheckUpdate",
                        "初始化进行请求更新"
                    )
                    // Product version 0 means no gateway version has been stored, so the request
                    // goes straight to the data source manager without any random delay.
                    if (dirConfig.productVersion() == 0) {
                        // 缓存无网关，但是网络有了
                        logger.debug(
                            "InitCheckUpdate",
                            "本地无缓存，初始化进行请求更新"
                        )
                        dataCheckUpdate(false)
                    } else {
                        // A failed start releases isTaskRunning, so later calls are not blocked by
                        // a request that never ran.
                        val isSuccess = innerForceUpdate(false)
                        isInitialized.compareAndSet(false, true)
                        if (!isSuccess) {
                            isTaskRunning.set(false)
                        }
                        // Resolves to the member print, which logs at debug level instead of
                        // writing to standard output.
                        print(
                            "on ConfigInstance initialized , net checkUpdating ${if (isSuccess) "success" else "failed"}, and fireUntilFetched[$fireUntilFetched]\n"
                        )
                        if (!isSuccess) dataSourceManager.callOnCheckFailed()
                    }
                }
            } else {
                isInitialized.compareAndSet(false, true)
                if (kitHelper.canUseKitMode()) {
                    dataCheckUpdate(false)
                } else {
                    dataSourceManager.callOnCheckFailed()
                }
            }
        }
    }

    /**
     * Requests a check of all configs by passing an empty key list. lastCheckUpdateTime moves only
     * when the manager reports success, so a refused attempt does not throttle the next one.
     */
    private fun dataCheckUpdate(sync: Boolean): Boolean {
        val result = dataSourceManager.checkUpdate(context, CopyOnWriteArrayList())
        if (result) {
            lastCheckUpdateTime = System.currentTimeMillis()
        }
        return result
    }

    /**
     * Same as the overload above, but for the given keys. An empty list is handed on unchanged.
     */
    private fun dataCheckUpdate(keyList: List<String>): Boolean {
        val result = dataSourceManager.checkUpdate(context, keyList)
        if (result) {
            lastCheckUpdateTime = System.currentTimeMillis()
        }
        return result
    }

    /**
     * A trace is invalid only when a positive version is recorded but its file path is empty or
     * the file is missing. Version 0 or below counts as valid, and any exception during the check
     * is logged and treated as valid.
     */
    private fun configTraceIsValid(configTrace: ConfigTrace): Boolean {
        try {
            val version = dirConfig.configVersion(configTrace.configId)
            val filepath = dirConfig.filePath(configTrace.configId, version, configTrace.configType)
            logger.debug(
                "NearX.CloudConfig",
                "configTrace.configTrace id ${configTrace.configId} dirConfig configversion: $version"
            )
            logger.debug(
                "NearX.CloudConfig",
                "configTrace.configTrace configpath: $filepath"
            )
            if (version > 0) {
                if (TextUtils.isEmpty(filepath)) {
                    return false
                }

                if (!File(filepath).exists()) {
                    return false
                } else {
                    logger.debug(
                        "NearX.CloudConfig",
                        "configTrace.configTrace configpath: $filepath 配置文件真实存在"
                    )
                }
            }
        } catch (e: Throwable) {
            logger.debug(
                "NearX.CloudConfig",
                "newEntityProvider configTrace.configTrace throwable: $e"
            )
        }
        return true
    }

    /**
     * Walks adapterFactories from the entry after skipPast and returns the first non-null adapter.
     * indexOf gives -1 for null or an absent factory, so the search then starts at 0. For [A, B,
     * C] with skipPast = A, only B and C are tried. If none matches, the exception text lists the
     * skipped and tried factory classes.
     */
    private fun nextEntityAdapter(
        skipPast: EntityAdapter.Factory?,
        returnType: Type?,
        annotations: Array<out Annotation>?
    ): EntityAdapter<*, *> {
        // A null type or null annotations are rejected before any factory is asked.
        returnType ?: throw IllegalArgumentException("returnType == null")
        annotations ?: throw IllegalArgumentException("annotations == null")

        val start =
            adapterFactories.indexOf(skipPast) + 1
        var i = start
        val count =
            adapterFactories.size
        while (i < count) {
            val adapter =
                adapterFactories[i].get(
                    returnType,
                    annotations, this
                )
            if (adapter != null) {
                return adapter
            }
            i++
        }

        val builder = StringBuilder("Could not locate call adapter for ")
            .append(returnType)
            .append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            i = 0
            while (i < start) {
                builder.append("\n   * ")
                    .append(adapterFactories[i].javaClass.name)
                i++
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        val count2 = adapterFactories.size
        i = start
        while (i < count2) {
            builder.append("\n   * ")
                .append(adapterFactories[i].javaClass.name)
            i++
        }
        throw IllegalArgumentException(builder.toString())
    }

    /**
     * Same search over converterFactories. Despite the nullable return type it never returns null:
     * a factory that yields null is skipped, and exhausting the list throws
     * IllegalArgumentException listing skipped and tried factories.
     */
    private fun <In : Any, Out> nextEntityConverter(
        skipPast: EntityConverter.ConverterFactory?,
        inType: Type,
        outType: Type
    ): EntityConverter<In, Out>? {
        val iStart = converterFactories!!.indexOf(skipPast) + 1
        for (i in iStart until converterFactories.size) {
            val converter: EntityConverter<In, Out> = (converterFactories[i].createConverter(
                this@TangramConfigCtrl, inType, outType
            ))?: continue
            @Suppress("UNCHECKED_CAST")
            return converter
        }
        val builder = StringBuilder("Could not locate converter from ")
            .append(inType)
            .append(" to ")
            .append(outType)
            .append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            var skipped = 0
            while (skipped < iStart) {
                builder.append("\n   * ")
                    .append(converterFactories[skipped].javaClass.name)
                skipped += 1
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        var som = iStart
        val count = converterFactories.size
        while (som < count) {
            builder.append("\n   * ")
                .append(converterFactories[som].javaClass.name)
            som++
        }
        throw IllegalArgumentException(builder.toString())
    }

    /**
     * Both overloads log at warning level. This one takes a tag such as "Update(productId)"; the
     * single-argument one is what Builder.mergeInstance calls on a cached controller.
     */
    private fun error(msg: Any, tag: String = "CloudConfig") {
        logger.warn(tag.toString(), msg.toString())
    }

    private fun error(msg: String) {
        logger.warn("CloudConfig", msg)
    }

    /**
     * Called once by Builder.build for each new controller. On the main thread, the compatibility
     * step and cloudInit are queued on the IO scheduler and init returns at once. On any other
     * thread they run inline before init returns.
     */
    private fun init() {
        if (isMainThread()) {
            Scheduler.executeIO {
                dirConfig.needCompatibles()
                LogUtils.d("CloudConfigCtrl", " running Main Thread")
                cloudInit()
            }
        } else {
            dirConfig.needCompatibles()
            LogUtils.d("CloudConfigCtrl", "running IO Thread")
            cloudInit()
        }
    }

    /**
     * Subscribes a JSON file service proxy for the code and delivers results through
     * TangramConfigCtrlInnerDataListClosure. Errors reach callback.onError with -1. Without
     * innerCloseSubscribe the subscription is disposed right after subscribing, as getDataList
     * does; subscribeDataList keeps it open.
     */
    private fun <E : Any> innerDataList(
        configCodes: String?,
        clsName: Class<E>,
        callback: AbsJSonCallBack<E>?,
        innerCloseSubscribe: Boolean = false,
        requestIfNotExists: Boolean = true
    ) {
        // A null or blank code logs an error and returns without calling the callback.
        if (configCodes.isNullOrBlank()) {
            logger.error(
                "Create",
                "getJSonConfig方法中配置项config_code参数没有设置，请检查设置..."
            )
            return
        }

        // Boxed so the closure can read and change it across deliveries; it starts as true.
        val isInitValue = Ref.BooleanRef().apply { element = true }

        val subscribe = create(
            IJSonFileService::class.java, configCodes, 2
        ).getJSonFile().subscribe(
            TangramConfigCtrlInnerDataListClosure(
                callback, requestIfNotExists, this, isInitValue, configCodes, clsName
            ), { throwable ->
                logger.error(
                    "CloudConfig",
                    "CloudConfig JSon 获取数据 ${throwable.localizedMessage} ${throwable.message}${throwable.stackTrace}"
                )
                callback?.onError(-1, throwable)
            }
        )
        if (!innerCloseSubscribe) {
            subscribe.dispose()
        }
    }

    /**
     * Same flow as innerDataList for a single object, built by
     * TangramConfigCtrlInnerGetDataClosure from clsName. requestIfNotExists defaults to false
     * here, but both public callers pass true.
     */
    private fun <E : Any> innerGetData(
        configCodes: String?,
        clsName: Class<*>,
        callback: AbsJSonCallBack<E>?,
        innerCloseSubscribe: Boolean = false,
        requestIfNotExists: Boolean = false
    ) {
        if (configCodes.isNullOrBlank()) {
            logger.error(
                "Create",
                "getJSonConfig方法中配置项config_code参数没有设置，请检查设置..."
            )
            return
        }

        val isInitValue = Ref.BooleanRef().apply { element = true }

        val subscribe = create(
            IJSonFileService::class.java, configCodes, 2
        ).getJSonFile().subscribe(
            TangramConfigCtrlInnerGetDataClosure(
                callback, requestIfNotExists, this, isInitValue, configCodes, clsName
            ), { throwable ->
                logger.error(
                    "CloudConfig",
                    "CloudConfig JSon 获取数据 ${throwable.localizedMessage} ${throwable.message}${throwable.stackTrace}"
                )
                callback?.onError(-1, throwable)
            }
        )
        if (!innerCloseSubscribe) {
            subscribe.dispose()
        }
    }

    /**
     * True once more than 15 s have passed since the last check; otherwise it logs a warning.
     * Example: with the last check at t, a call at t+10 s returns false and a call at t+16 s
     * returns true.
     */
    private fun isConfigNotExistMinInterval(): Boolean {
        return if (System.currentTimeMillis() - lastCheckUpdateTime > CONFIGID_NOT_EXIST_INTERVAL) {
            print(
                "over 15 seconds, if some configs not exist in local ,will checkupdate .",
                "Update($productId)"
            )
            true
        } else {
            error("you has already requested in last 15 seconds from CheckUpdate", "Update($productId)")
            false
        }
    }

    /**
     * retryState bypasses the window. Otherwise the call must come more than 120000 ms after the
     * last check, so a call 100 s after it returns false.
     */
    private fun isMinCheckUpdateInterval(retryState: Boolean): Boolean {
        return if (System.currentTimeMillis() - lastCheckUpdateTime > MIN_UPDATE_INTERVAL || retryState) {
            true
        } else {
            error("you has already requested in last 120 seconds from CheckUpdate", "Update($productId)")
            false
        }
    }

    /**
     * Reads the companion value on each call, so a later setIntervalTime on any Builder changes
     * this check for every controller.
     */
    private fun isMinGatewayRequestInterval(): Boolean {
        return if (System.currentTimeMillis() - lastCheckUpdateTime > MIN_REQUEST_INTERVAL_GATEWAY
        ) {
            true
        } else {
            error(
                "you has already requested in last ${MIN_REQUEST_INTERVAL_GATEWAY / 1000} seconds [Gateway version checker] form Gateway",
                "Update($productId)"
            )
            false
        }
    }

    /**
     * Shadows Kotlin's print inside this class: every print call here logs at debug level under
     * the given tag.
     */
    private fun print(msg: Any, tag: String = "CloudConfig") {
        logger.debug(
            tag.toString(), msg.toString()
        )
    }

    /**
     * Duplicates are ignored. An index at or past the end appends, and a negative index inserts at
     * the front: with two factories, index 5 appends and index -3 inserts at 0. nextEntityAdapter
     * takes the first match, so earlier positions win.
     */
    fun appendEntityAdapter(index: Int, entityAdapterFactory: EntityAdapter.Factory) {
        if (this.adapterFactories.contains(entityAdapterFactory)) return
        if (index >= this.adapterFactories.size) {
            this.adapterFactories.add(entityAdapterFactory)
        } else {
            this.adapterFactories.add(max(0, index), entityAdapterFactory)
        }
    }

    /**
     * Appends to the same list the constructor received from the Builder and returns this for
     * chaining.
     */
    fun appendHardcodeSource(iSource: IHardcodeSources): TangramConfigCtrl {
        localConfigs.add(iSource)
        return this
    }

    /**
     * Public entry with retryState false, so the 120 s gate applies.
     */
    override fun checkUpdate(): Boolean {
        return checkUpdate(false)
    }

    /**
     * Kotlin binds && tighter than ||, so the update runs when ((network or kit mode) and the 120
     * s gate passes), or disableInterval is set, or (15 s have passed and some config is missing).
     * Example: network up, last check 60 s ago, one config absent: the first term fails, the last
     * passes, and innerForceUpdate runs. A refusal reports 100 % progress to match the 1 %
     * reported on entry.
     */
    internal fun checkUpdate(retryState: Boolean): Boolean {
        updateProgress(1)
        return if ((isNetworkAvailable() || kitHelper.canUseKitMode()) &&
            isMinCheckUpdateInterval(retryState) ||
            disableInterval ||
            (isConfigNotExistMinInterval() && dataSourceManager.configIsNotAllExist())
        ) {
            innerForceUpdate(retryState)
        } else {
            updateProgress(100)
            false
        }
    }

    override fun conditions(): Map<String, String> = dataSourceManager.matchConditionsMap()

    /**
     * Example: product "p" and code "c" with stored version 3 give ("p_c", 3).
     */
    override fun configCodeVersion(configCode: String): Pair<String, Int> =
        "${productId}_$configCode" to dirConfig.configVersion(configCode)

    fun configStateListener(): IConfigStateListener = dataSourceManager.stateListener

    /**
     * Builds a proxy without a config code. The coded overload below also records the code.
     */
    override fun <T : Any> create(service: Class<T>): T = proxyManager.newProxy(service)

    /**
     * configType follows newEntityProvider's numbering: 1 database, 2 file, 3 plugin file, with 0
     * as the default. An empty id logs an error, but a proxy is still returned. Only the first
     * type seen for a code is cached, so a later create with another type does not change
     * getConfigsCodeType.
     */
    fun <T : Any> create(service: Class<T>, configId: String, configType: Int = 0): T {
        if (configId.length > 0) {
            logger.debug("Create", "create方法中配置项config_code : $configId")
            if (!extConfigcodes.contains(configId)) {
                extConfigcodes.add(configId)
            }
            proxyManager.registerConfigInfo(service, configId, configType)
        } else {
            logger.error(
                "Create",
                "create方法中配置项config_code 参数没有设置，请检查设置..."
            )
        }
        // ConcurrentHashMap.contains looks at the values, not the keys
        if (!configsCodeTypeCache.containsKey(configId)) {
            configsCodeTypeCache[configId] = configType
        }
        return proxyManager.newProxy(service, configId, configType)
    }

    override fun debuggable(): Boolean = apiEnv.isDebug()

    /**
     * Removes any pending delayed request, stops the delay thread, clears caches and the data
     * source manager, then removes ccMap entries that point to this instance. The next build with
     * the same key therefore creates a new controller. remove(key, value) leaves alone any entry
     * another thread has meanwhile replaced.
     */
    @Synchronized
    override fun destroy() {
        if (mDelayHandler != null) {
            mDelayHandler?.removeMessages(CLOUD_HANDLER_WHAT_TAG)
            if (discreteThread != null && discreteThread!!.isAlive) {
                discreteThread?.quit()
                discreteThread = null
                mDelayHandler = null
            }
        }
        isDestroyed = true
        configsCache.clear()
        proxyManager.clear()
        dataSourceManager.destroy()
        ccMap.entries.filter { it.value.get() === this }.forEach { ccMap.remove(it.key, it.value) }
        if (networkChangeUpdateSwitch && mNetStateChangeReceiver != null) {
            context.unregisterReceiver(mNetStateChangeReceiver)
            mNetStateChangeReceiver = null
        }
    }

    /**
     * True makes checkUpdate and innerForceUpdate start checks immediately, regardless of
     * intervals and random delay.
     */
    fun disableIntervalTime(disableInterval: Boolean) {
        this.disableInterval = disableInterval
    }

    fun entityAdapter(returnType: Type, annotations: Array<out Annotation>): EntityAdapter<*, *> =
        nextEntityAdapter(null, returnType, annotations)

    fun <In : Any, Out> entityConverter(inType: Type, outType: Type): EntityConverter<In, Out>? =
        nextEntityConverter(null, inType, outType)

    @Deprecated(
        message = " use create(FileService::class.java)",
        replaceWith = ReplaceWith(" use create(FileService::class.java), this method will be remove on 2.4.0")
    )
    override fun fileService(): FileServiceImpl = proxyManager.fileService

    /**
     * Starts a query for one config code; the QueryBuilder receives this controller.
     */
    fun from(configCode: String): QueryBuilder {
        logger.debug("from", "from方法中配置项config_code : $configCode")
        return QueryBuilder.from(this, configCode)
    }

    override fun <T : Any> getComponent(clazz: Class<T>): T? = runtimeComponents.getService(clazz)

    /**
     * Returns 0 for codes never passed to create.
     */
    fun getConfigsCodeType(configId: String): Int {
        return if (configsCodeTypeCache.containsKey(configId)) {
            configsCodeTypeCache[configId]!!
        } else {
            0
        }
    }

    /**
     * One-shot read: the subscription is disposed right after subscribing, and a missing config
     * may trigger a request.
     */
    fun <E : Any> getData(configCodes: String, clsName: Class<*>, callback: AbsJSonCallBack<E>) {
        innerGetData(configCodes, clsName, callback, requestIfNotExists = true)
    }

    fun <E : Any> getDataList(configCodes: String, clazz: Class<E>, callback: AbsJSonCallBack<E>) {
        innerDataList(configCodes, clazz, callback, requestIfNotExists = true)
    }

    fun getExtConfigs() = extConfigcodes.toList()

    /**
     * A blank code logs an error and returns. Success and error both reach callback.onFile; the
     * error case passes a null config to errorHelper.errorCode. The subscription is disposed
     * immediately, whereas subscribeFile keeps it.
     */
    fun getFile(configCodes: String, callback: IFileCallBack) {
        if (configCodes.isBlank()) {
            logger.error(
                "Create",
                "getJSonConfig方法中配置项config_code参数没有设置，请检查设置..."
            )
            return
        }
        create(
            IFileService::class.java, configCodes, 2
        ).getFile().subscribe(
            { config -> callback?.onFile(errorHelper.errorCode(configCodes, config)) }, { callback?.onFile(errorHelper.errorCode(configCodes, null)) }).dispose()
    }

    /**
     * Reads one ROM version system property and falls back to a second when the first is null or
     * empty. Returns "" if the second is null too.
     */
    fun getOSVersion(): String? {
        var version = SystemProperty.get("ro.build.version.oplusrom")
        if (version.isNullOrEmpty()) {
            version = SystemProperty.get("ro.build.version.opporom")
        }
        return version ?: ""
    }

    fun getStatisticMap(): Map<String, String> = matchConditions.toMap()

    /**
     * Config code and type for a proxy class, as recorded by the proxy manager. Java callers see
     * this method as innerConfigInfo.
     */
    @JvmName("innerConfigInfo")
    fun configInfo(service: Class<*>): Pair<String, Int> = proxyManager.configInfo(service)

    /**
     * All update requests pass through here. A check starts at once when retrying, when intervals
     * are disabled, when kit mode is usable, or when any code in keyList, extConfigcodes or
     * aggConfigcodes has never been fetched. Otherwise, with random timing on, the request is
     * queued on discreteThread after a random delay; with it off, the check starts at once.
     * Returns whether a check started or was queued.
     */
    @JvmName("innerForceUpdate")
    fun innerForceUpdate(retryState: Boolean, keyList: List<String> = CopyOnWriteArrayList()): Boolean {
        var needRequest = false
        try {
            val totalList = CopyOnWriteArrayList<String>()
            totalList.addAll(keyList)

            if (!extConfigcodes.isNullOrEmpty()) totalList.addAll(extConfigcodes)
            if (!aggConfigcodes.isNullOrEmpty()) totalList.addAll(aggConfigcodes)

            if (!totalList.isNullOrEmpty()) {
                for (id in totalList) {
                    if (TextUtils.isEmpty(id)) continue
                    // Int.MIN_VALUE as the default means no max version was ever stored for this
                    // code. newEntityProvider also resets to this value when a config file has
                    // disappeared.
                    if (dirConfig.configMaxVersion(id, Int.MIN_VALUE) == Int.MIN_VALUE) {
                        logger.debug(
                            "CloudConfig",
                            "说明存在未拉取过的配置,不需要离散"
                        )
                        needRequest = true
                        break
                    }
                }
            }
        } catch (ex: Throwable) {
            // treated as if every config had been fetched before
        }

        if (retryState || disableInterval || kitHelper.canUseKitMode() || needRequest) {
            innerConfigUpdateListener.onCheckUpdateStatus(CheckUpdateStatus.StartImmediately)
            return dataCheckUpdate(keyList)
        }

        // Random timing path: first the manager's own rate limit, then lazy creation of the delay
        // thread and handler under lock.
        if (discreteTimeManager.enableRandomTimeRequest()) {
            // A refusal reports 100 % progress so listeners see the attempt end.
            if (!discreteTimeManager.isAllowRequestWithLimit()) {
                updateProgress(100)
                return false
            }
            try {
                synchronized(lock) {
                    if (mDelayHandler == null) {
                        if (discreteThread == null) {
                            // The thread name combines product id and creation time, so threads of
                            // different products can be told apart.
                            discreteThread = HandlerThread("${productId}_dd_" + System.currentTimeMillis())
                            logger.debug(
                                "Delay",
                                "state : ${discreteThread!!.state}"
                            )
                            discreteThread!!.start()
                        }
                        logger.debug(
                            "Delay",
                            "state : ${discreteThread!!.state}"
                        )
                        logger.debug(
                            "Delay",
                            "live : ${discreteThread!!.isAlive}"
                        )
                        logger.debug(
                            "Delay",
                            "looper : ${discreteThread!!.looper}"
                        )
                        // getLooper returns non-null only once the thread is alive. If either
                        // check fails, the request runs immediately and the half-made thread is
                        // discarded, so the next call tries to create it again.
                        if (discreteThread!!.isAlive && discreteThread!!.looper != null) {
                            mDelayHandler = Handler(discreteThread!!.looper, DispatchCallBack(this))
                        } else {
                            logger.debug(
                                "Delay",
                                "创建离散线程不成功"
                            )
                            innerConfigUpdateListener.onCheckUpdateStatus(CheckUpdateStatus.StartImmediately)
                            val result = dataCheckUpdate(keyList)
                            if (discreteThread != null) {
                                discreteThread!!.quitSafely()
                                discreteThread = null
                            }
                            if (mDelayHandler != null) {
                                mDelayHandler = null
                            }
                            return result
                        }
                    }
                }
                // Covers the handler being null after the lock is released, since destroy can
                // clear it; the request then starts immediately.
                if (mDelayHandler == null) {
                    logger.debug(
                        "Delay",
                        "没有准备好离散，直接发送请求"
                    )
                    innerConfigUpdateListener.onCheckUpdateStatus(CheckUpdateStatus.StartImmediately)
                    val result = dataCheckUpdate(keyList)
                    if (discreteThread != null) {
                        discreteThread!!.quitSafely()
                        discreteThread = null
                    }
                    return result
                }
            } catch (ex: Throwable) {
                // A failure while preparing the thread is logged, and the code below still uses
                // the handler if one exists.
                logger.error(
                    "Delay",
                    "离散线程异常",
                    ex
                )
            }

            val delayHandler = mDelayHandler
            // Only one delayed request may be pending; while one waits, new calls are refused with
            // a debug log.
            if (delayHandler != null && !delayHandler.hasMessages(CLOUD_HANDLER_WHAT_TAG)) {
                val currentTime = System.currentTimeMillis()
                // Queues when no task is marked running, claiming the flag, or when more than 120
                // s have passed since the last check. Example: flag set and last check 30 s ago
                // means refusal; at 130 s ago a new message is queued and the flag stays set.
                if (isTaskRunning.compareAndSet(false, true) || (currentTime - lastCheckUpdateTime) > MIN_UPDATE_INTERVAL) {
                    val mDelayMsg: Message? = delayHandler.obtainMessage()
                    mDelayMsg?.apply {
                        what = CLOUD_HANDLER_WHAT_TAG
                        // The key list travels in the message and reaches dataCheckUpdate through
                        // DispatchCallBack.
                        obj = keyList
                        // Delay in milliseconds for sendMessageDelayed, chosen by
                        // discreteTimeManager.
                        val localDiscreteTimes = discreteTimeManager.getDiscreteTime()
                        delayHandler.sendMessageDelayed(this, localDiscreteTimes)
                    }
                    innerConfigUpdateListener.onCheckUpdateStatus(CheckUpdateStatus.StartDiscretely)
                    // True here means queued, not started. lastCheckUpdateTime only moves when the
                    // delayed check actually starts.
                    return true
                }
                logger.debug(
                    "Delay",
                    "当前有任务尚未完成，请稍后重试。"
                )
            } else {
                logger.debug(
                    "Delay",
                    "正在延迟期间，请稍后重试。"
                )
            }
            updateProgress(100)
            return false
        }


        // Random timing is off, so the check starts now without delay.
        innerConfigUpdateListener.onCheckUpdateStatus(CheckUpdateStatus.StartImmediately)
        return dataCheckUpdate(keyList)
    }

    @Deprecated(
        "this api will not support anymore",
        replaceWith = ReplaceWith("this api will not support anymore")
    )
    /**
     * False when no provider was cached for the class's code.
     */
    fun isModuleInitialized(service: Class<*>): Boolean =
        this.configsCache[configInfo(service).first]?.hasInit() ?: false

    /**
     * False when no INetworkCallback is registered; Builder.build always registers one.
     */
    fun isNetworkAvailable(): Boolean =
        getComponent(INetworkCallback::class.java)?.isNetworkAvailable() ?: false

    /**
     * Empty input returns early. The checkUpdate flag is passed to innerForceUpdate as retryState,
     * so a merge with checkUpdate = true starts a check immediately, bypassing intervals and
     * random delay.
     */
    fun mergeConfigs(configs: List<String>, checkUpdate: Boolean = false) {
        if (configs.isEmpty()) return

        print("mergeConfigs list : $configs")
        // Only the missing codes are appended, and the whole list is then re-merged.
        if (!this.aggConfigcodes.containsAll(configs)) {
            this.aggConfigcodes.addAllAbsent(configs)
            dataSourceManager.mergeConfigList(aggConfigcodes)
        }
        if (checkUpdate) innerForceUpdate(checkUpdate)
    }

    /**
     * Returns whatever the build-time converter factory returns for the type, null included.
     */
    internal fun <T> newEntityConverter(
        type: Type,
        annotations: Array<out Annotation>
    ): EntityConverter<CoreEntity, T>? =
        entityConverterFactory.entityConverter(type, annotations, this)

    /**
     * @configType: 1 database, 2 file, 3 plugin file
     */
    internal fun newEntityProvider(configId: String, configType: Int, isFository: Boolean = false): EntityProvider<*>? {
        // the lookup result is unused, a new provider is always created
        if (!isFository) configsCache.containsKey(configId)
        // Builds a fresh provider for a code. The trace's type is filled from configType if unset,
        // then overridden by any type cached by create. Once initialised, a missing file for a
        // positive version resets both stored versions to Int.MIN_VALUE, so innerForceUpdate
        // treats the code as never fetched; missing or preload-marked configs are then preloaded.
        // The new provider replaces any cached one and is watched by the file service.
        val configTrace = dataSourceManager.stateListener.trace(configId)
        // Type 0 in the trace means no type has been recorded yet.
        if (configTrace.configType == 0) {
            configTrace.configType = configType
        }

        val isValidTrace = configTraceIsValid(configTrace)
        //判断configTrace是无的话,则需要重置dirConfig缓存版本号
        if (!isValidTrace && isInitialized() ) {
            dirConfig.updateConfigVersion(configId, Int.MIN_VALUE)
            dirConfig.updateConfigMaxVersion(configId, Int.MIN_VALUE)
        }

        // Preloading waits for initialisation; before it, preloadIfConfigUnExists would return
        // early anyway.
        if (isInitialized.get() && (configTrace.needPreload() || !isValidTrace)) {
            preloadIfConfigUnExists(configId)
        }
        configsCodeTypeCache.takeIf {
            it.containsKey(configId)
        }?.also {
            configTrace.configType = it[configId]!!
        }
        logger.debug(
            "CloudConfig",
            "configTrace.configType : ${configTrace.configType}"
        )
        logger.debug(
            "CloudConfig",
            "configTrace.configTrace : $configTrace"
        )
        val provider = this.providerFactory.newEntityProvider(context, configTrace)
        // The observer links later trace changes to this provider through the closure.
        configTrace.registerObserver(TangramConfigCtrlNewEntityProviderClosure1x1x1(configTrace, provider))
        proxyManager.fileService.watch(provider)
        configsCache[configId] = provider
        return provider
    }

    /**
     * Synchronized on this controller, like notifyProductUpdated and destroy. The condition change
     * is followed by a normal checkUpdate, so the 120 s gate and the other checkUpdate rules still
     * apply.
     */
    @Synchronized
    override fun notifyConditionDimenChanged(dimen: Int) {
        dataSourceManager.changeConditions(dimen).also {
            checkUpdate()
        }
    }

    @Synchronized
    override fun notifyProductUpdated(newVersion: Int) {
        print("notify Update :productId $productId, new version $newVersion")
        // Proceeds only with network and the gateway interval elapsed, or with kit mode. Example:
        // interval 90 s, last check 40 s ago and no kit mode means the notice is ignored.
        if (!((isNetworkAvailable() && isMinGatewayRequestInterval()) || kitHelper.canUseKitMode())) return
        // Only a version newer than the stored product version triggers any work.
        if (newVersion > dirConfig.productVersion()) {
            if (kitHelper.canUseKitMode()) {
                // Stamped before the asynchronous kit call, so gateway notices within the interval
                // are ignored while it runs.
                lastCheckUpdateTime = System.currentTimeMillis()
                kitHelper.notifyProductUpdated(newVersion, object : DataCallback<String?> {
                    override fun callback(data: String?) {
                        // Null or empty data means nothing new, so no update is requested.
                        if (!data.isNullOrEmpty()) {
                            print("notify Update 有新的数据 : $data")
                            innerForceUpdate(false)
                        }
                    }
                })
            } else {
                innerForceUpdate(false)
            }
        }
    }

    /**
     * Types 1, 2 and 3 map to database, file and plugin-file providers. A provider is rebuilt when
     * the cached one is missing or of another kind, so a type change replaces it. Other types are
     * only logged.
     */
    override fun onConfigItemChecked(configType: Int, configId: String, version: Int) {
        print(
            "onConfigChecked: NetWork configType:$configType, configId:$configId, version:$version",
            "ConfigState"
        )
        when (configType) {
            1 -> {
                // 防止重复赋值
                if (configsCache[configId] !is EntityDBProvider) {
                    newEntityProvider(configId, 1, true)
                }
            }
            2 -> {
                if (configsCache[configId] !is EntityFileProvider) {
                    newEntityProvider(configId, 2, true)
                }
            }
            3 -> {
                if (configsCache[configId] !is EntityPluginFileProvider) {
                    newEntityProvider(configId, 3, true)
                }
            }
            else -> {
                print(
                    "NewWork excation configType：$configType,configId:$configId,version:$version",
                    "ConfigCheck"
                )
            }
        }
    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        getComponent(ExceptionHandler::class.java)?.onUnexpectedException(msg, throwable)
    }

    /**
     * Forwards parsing of proxy method parameters to the proxy manager.
     */
    internal fun <H : Any> parseParamsHandler(
        method: Method,
        p: Int,
        type: Type,
        annotations: Array<Annotation>,
        annotation: Annotation
    ): ParameterHandler<H>? {
        return proxyManager.parseParamsHandler(method, p, type, annotations, annotation)
    }

    /**
     * Does nothing until initialised. The third argument tells the manager whether a request can
     * be made now, through network or kit mode.
     */
    internal fun preloadIfConfigUnExists(configId: String) {
        if (!isInitialized.get()) {
            return
        }
        dataSourceManager.preloadIfConfigUnExists(
            context,
            configId,
            isNetworkAvailable() || kitHelper.canUseKitMode()
        )
    }

    /**
     * Example: product "p" with stored version 7 gives (CLOUD_CONFIG_VER, "p:7").
     */
    fun productGatewayHeader(): Pair<String, String> = CLOUD_CONFIG_VER to "$productId:${dirConfig.productVersion()}"
    override fun productVersion(): Pair<String, Int> = productId to dirConfig.productVersion()

    override fun recordCustomEvent(
        context: Context,
        categoryId: String,
        eventId: String,
        map: Map<String, String>
    ) {
        // Forwards with a fixed numeric event id; does nothing when no StatisticHandler is
        // registered.
        getComponent(StatisticHandler::class.java)?.recordCustomEvent(context, 20246, categoryId, eventId, map)
    }

    /**
     * Registers into the runtime component registry that getComponent reads. Builder.build uses
     * this before init.
     */
    override fun <T> regComponent(clazz: Class<T>, impl: T) {
        runtimeComponents.registerService(clazz, impl)
    }

    /**
     * Reads the current value, which updateRegionCode may have replaced.
     */
    fun regionCode(): String = matchConditions.regionCode

    fun registerAnnotationParser(annotationParser: AnnotationParser) {
        proxyManager.registerAnnotationParser(annotationParser)
    }

    /**
     * use [registerConfigParser]
     */
    @Deprecated(
        message = " use registerConfigParser",
        replaceWith = ReplaceWith(" use registerConfigParser")
    )
    fun registerModuleParser(configParser: ConfigParser? = null, vararg clazz: Class<*>) {
        registerConfigParser(configParser, *clazz)
    }

    /**
     * @clazz: proxy class
     * @configParser: ignored when null or ConfigParser.DEFAULT
     */
    fun registerConfigParser(configParser: ConfigParser? = null, vararg clazz: Class<*>) {
        // Null and ConfigParser.DEFAULT are ignored, so passing either leaves existing parser
        // registrations untouched.
        configParser?.takeIf {
            it != ConfigParser.DEFAULT
        }?.also {
            proxyManager.registerConfigParser(
                it,
                apiEnv,
                logger,
                *clazz
            )
        }
    }

    /**
     * Like getData, but the subscription stays open instead of being disposed.
     */
    fun <E : Any> subcribeData(
        configCodes: String,
        clsName: Class<*>,
        callback: AbsJSonCallBack<E>
    ) {
        innerGetData(configCodes, clsName, callback, true, true)
    }

    fun <E : Any> subscribeDataList(
        configCodes: String,
        clazz: Class<E>,
        callback: AbsJSonCallBack<E>
    ) {
        innerDataList(configCodes, clazz, callback, true, true)
    }

    /**
     * Same as getFile, but the subscription is left open.
     */
    fun subscribeFile(configCodes: String, callback: IFileCallBack) {
        if (configCodes.isBlank()) {
            logger.error(
                "Create",
                "getJSonConfig方法中配置项config_code参数没有设置，请检查设置..."
            )
            return
        }
        create(
            IFileService::class.java, configCodes, 2
        ).getFile().subscribe(
            { config -> callback?.onFile(errorHelper.errorCode(configCodes, config)) }, { callback?.onFile(errorHelper.errorCode(configCodes, null)) })
    }

    /**
     * Delegates to the data source manager; an empty list is passed on as is.
     */
    fun syncKitConfigs(keyList: List<String> = CopyOnWriteArrayList()): Boolean {
        return dataSourceManager.syncKitConfigs(context, keyList)
    }

    fun trace(configId: String): ConfigTrace = dataSourceManager.stateListener.trace(configId)

    /**
     * Sends progress to listeners with a placeholder version info. 1 marks the start of a check
     * request, and 100 marks it ending without a check.
     */
    fun updateProgress(percent: Int) {
        innerConfigUpdateListener.onConfigUpdateProgress(
            CheckupdateInfo(percent), ConfigVersionInfo("noneedupdate", -1, 0, 0, 0)
        )
    }

    /**
     * Changes the region in the matchConditions held here, which regionCode and getStatisticMap
     * read.
     */
    fun updateRegionCode(countryCode: String) {
        matchConditions.regionCode = countryCode
    }

    /**
     * Collects settings for one product, then builds or reuses its controller. Setters return the
     * builder for chaining, and build requires productId to be set.
     */
    class Builder {
        private var apiEnv: Env = Env.RELEASE
        private var logHooker: TrackLogger.LogHook? = null
        private var logLevel: LogLevel = LogLevel.LEVEL_ERROR
        private var areaCode: AreaCode = AreaCode.CN
        private var areaHost: AreaHost? = null
        private var exceptionHandler: ExceptionHandler? = null
        private var statisticHandler: StatisticHandler? = null
        private var productId = ""
        private var configDir = ""
        /**
         * Passed to the controller by reference, so entries from hardcodeConfigs and
         * localAssetConfigs all end up in the same list.
         */
        private var localConfigs = CopyOnWriteArrayList<IHardcodeSources>()
        private var statisticRatio = 100
        private var configParser: ConfigParser = ConfigParser.DEFAULT
        private var defaultModule: Array<out Class<*>>? = null
        private var dataProviderFactory: EntityProvider.Factory<*> =
            EntityProvider.DEFALUT
        private var entityConverterFactory: EntityConverter.Factory =
            EntityConverterImpl.DEFAULT
        /**
         * Starts with the built-in adapter factory, so custom factories added later are tried
         * after it.
         */
        private var entityAdaptFactories =
            CopyOnWriteArrayList<EntityAdapter.Factory>().also { it.add(EntitiesAdapterImpl.FACTORY) }
        private var apkBuildInfo = ApkBuildInfo()
        private var httpClient: ICloudHttpClient =
            ICloudHttpClient.DEFAULT
        private var fireUntilFetched: Boolean = false
        private var networkCallback: INetworkCallback = INetworkCallback.DEFAULT
        private var mIRetryPolicy: IRetryPolicy? = null
        private var configUpdateListener: IConfigUpdateListener =
            IConfigUpdateListener.DEFAULT
        private var switch: Boolean = false
        private var mProcessName: String = ""
        private var isGatewayUpdate: Boolean = false
        private var assetConfigs: Array<out String>? = null
        private var enableRandomTimeRequest: Boolean = false
        private var mAppName: String = ""
        /**
         * Zero means the installed version code is used instead.
         */
        private var version: Int = 0
        private var idProvider: IIdProvider =
            IIdProvider.DEFAULT
        private var versionName: String = ""
        private var defaultIntervalParams: String = ""
        private var defaultConfigCodes:List<String> =
            CopyOnWriteArrayList<String>()
        private var enableRegOberverKitChange = false

        /**
         * A debug env raises the log level to verbose; a later logLevel call can lower it again.
         */
        fun apiEnv(env: Env): Builder {
            this.apiEnv = env
            if (env.isDebug()) {
                this.logLevel(LogLevel.LEVEL_VERBOSE)
            }
            return this
        }

        fun logLevel(logLevel: LogLevel): Builder {
            this.logLevel = logLevel
            return this
        }

        fun logHook(hook: TrackLogger.LogHook): Builder {
            this.logHooker = hook
            return this
        }

        fun areaCode(areaCode: AreaCode): Builder {
            this.areaCode = areaCode
            return this
        }

        fun productId(productId: String): Builder {
            this.productId = productId
            return this
        }

        /**
         * 固定更新域名,覆盖用户areaCode的配置
         */
        fun configUpdateUrl(url: String): Builder {
            // Replaces any host set earlier; whichever of areaHost and configUpdateUrl is called
            // last wins.
            this.areaHost = FixedAreaCodeHost(url)
            return this
        }

        fun areaHost(areaHost: AreaHost): Builder {
            this.areaHost = areaHost
            return this
        }

        fun exceptionHandler(exceptionHandler: ExceptionHandler): Builder {
            this.exceptionHandler = exceptionHandler
            return this
        }

        @Deprecated(
            "this api will not support anymore",
            replaceWith = ReplaceWith("this api will not support anymore")
        )
        /**
         * Holds back the initialised flag until a fetch path sets it (see cloudInit).
         */
        fun fireUntilFetched(): Builder {
            this.fireUntilFetched = true
            return this
        }

        // the handler and the ratio are not applied
        @JvmOverloads
        fun statisticHandler(
            statisticHandler: StatisticHandler,
            sampleRatio: Int = 100
        ): Builder {
            return this
        }

        /**
         * Asset names are turned into hardcoded sources only in build.
         */
        fun localAssetConfigs(vararg localConfigs: String): Builder {
            this.assetConfigs = localConfigs
            return this
        }

        fun hardcodeConfigs(vararg configs: IHardcodeSources): Builder {
            this.localConfigs.addAll(configs)
            return this
        }

        /**
         * A null parser keeps the earlier one, while the classes replace any earlier default list.
         */
        fun defaultConfigs(configParser: ConfigParser? = null, vararg clazz: Class<*>): Builder {
            this.defaultModule = clazz
            configParser?.also {
                this.configParser = it
            }
            return this
        }

        fun defaultConfigs(vararg clazz: Class<*>): Builder {
            this.defaultModule = clazz
            return this
        }

        fun configDir(dir: String): Builder {
            this.configDir = dir
            return this
        }

        fun entityProviderFactory(factory: EntityProvider.Factory<*>): Builder {
            this.dataProviderFactory = factory
            return this
        }

        fun convertFactory(factory: EntityConverter.Factory): Builder {
            this.entityConverterFactory = factory
            return this
        }

        fun addAdapterFactory(factory: EntityAdapter.Factory): Builder {
            this.entityAdaptFactories.add(factory)
            return this
        }

        fun setBuildInfo(params: ApkBuildInfo): Builder {
            this.apkBuildInfo = params
            return this
        }

        fun setHttpClient(client: ICloudHttpClient): Builder {
            this.httpClient = client
            return this
        }

        fun networkCallback(networkCallback: INetworkCallback): Builder {
            this.networkCallback = networkCallback
            return this
        }

        fun setRetryPolicy(mIRetryPolicy: IRetryPolicy): Builder {
            this.mIRetryPolicy = mIRetryPolicy
            return this
        }

        fun updateCallback(updateListener: IConfigUpdateListener): Builder {
            this.configUpdateListener = updateListener
            return this
        }

        /**
         * Applies to the shared scheduler right away, not at build time, and affects every
         * controller that uses it.
         */
        fun executorService(executorService: ExecutorService): Builder {
            Scheduler.ioExecutor(executorService)
            return this
        }

        fun setNetWorkChangeUpdate(): Builder {
            this.switch = true
            return this
        }

        fun setProcessName(processName: String): Builder {
            mProcessName = processName
            return this
        }

        /**
         * 配置是否需要强制使用内存存在时使用网关
         */
        fun setGatewayUpdate(): Builder {
            this.isGatewayUpdate = true
            return this
        }

        /**
         * 配置是否开启更新随机时间
         */
        fun enableRandomTimeRequest(enableRandomTimeRequest: Boolean): Builder {
            this.enableRandomTimeRequest = enableRandomTimeRequest
            return this
        }


        fun setAppName(appName: String): Builder {
            mAppName = appName
            return this
        }

        fun setVersion(version: Int): Builder {
            this.version = version
            return this
        }

        fun setProvider(
            provider: IIdProvider
        ): Builder {
            idProvider = provider
            return this
        }

        fun setVersionName(verName: String): Builder = this.also {
            versionName = verName
        }

        fun setDefaultIntervalParams(defaultParams: String): Builder {
            this.defaultIntervalParams = defaultParams
            return this
        }

        /**
         * Sets the companion interval immediately for all controllers; setIntervalTime(60) gives
         * 60000 ms.
         */
        fun setIntervalTime(min: Int): Builder {
            MIN_REQUEST_INTERVAL_GATEWAY = min * 1000
            LogUtils.d(
                "CloudConfigCtrl",
                "MIN_REQUEST_INTERVAL_GATEWAY is ${MIN_REQUEST_INTERVAL_GATEWAY / 1000} seconds"
            )
            return this
        }

        fun setDefaultConfigs(configs: List<String>): Builder {
            this.defaultConfigCodes = configs
            return this
        }

        fun enableRegOberverKitChange(enable: Boolean): Builder {
            this.enableRegOberverKitChange = enable
            return this
        }

        /**
         * An empty name falls back to the process lookup, and then to "".
         */
        private fun verifyProcessName(ctx: Context, processName: String): String {
            return if (processName.length > 0) processName else (ProcessProperties.getProcessName(ctx)
                ?: "")
        }

        /**
         * One instance exists per BuildKey while it is reachable and not destroyed. A later build
         * with the same key returns it and applies only the logger hook, the parser and the
         * default configs, and only logs other differing settings.
         */
        @Synchronized
        fun build(ctx: Context): TangramConfigCtrl {
            // A blank product id is rejected before anything else is touched.
            if (productId.isBlank()) throw IllegalArgumentException("ensure you have set correct product id before use configs!")
            val storageContext = getStorageContext(ctx) ?: ctx
            val buildKey = apkBuildInfo.buildKey(productId)
            // A live cached controller for the same key is returned after mergeInstance. A cleared
            // weak reference falls through, and a new controller is built.
            ccMap[buildKey]?.get()?.let {
                mergeInstance(it)
                return it
            }
            // Without an explicit host, debug environments use the env's fixed test URL and the
            // others use the area code's host.
            if (areaHost == null) {
                areaHost = if (apiEnv.isDebug()) {
                    FixedAreaCodeHost(apiEnv.testUpdateUrl())
                } else {
                    areaCode.areaHost()
                }
            }
            
            // Each asset name becomes a hardcoded source that reads from the storage context.
            assetConfigs?.also { configs ->
                localConfigs.addAll(
                    configs.map { TangramConfigCtrlBuilderBuildClosure3x1(storageContext, it) }.toList()
                )
            }

            // 更新日志开关
            if (AppInfoUtil.getLogEnable()) {
                logLevel = LogLevel.LEVEL_VERBOSE
            }
            // The hook, when set, is installed on the logger before LogUtils is attached to it.
            val logger = TrackLogger(logLevel, "NearX.CloudConfig($productId)")
                .also {
                    logHooker?.apply { it.setLogHook(this) }
                    LogUtils.attach(it)
                }
            // The resolved name is stored back, so SPUtils and both condition builders use the
            // same process name.
            mProcessName = verifyProcessName(storageContext, mProcessName)
            SPUtils.init(storageContext, mProcessName)

            var resolution = AppInfoUtil.getExResolution(storageContext, logger, productId)
            // buildCustomParams and buildCustomParames differ only in the app name: the first
            // prefers setAppName and then the package name, while the second uses the device's app
            // name.
            val ctrl = TangramConfigCtrl(
                getStorageContext(storageContext) ?: storageContext,
                apiEnv,
                logger,
                statisticRatio,
                dataProviderFactory,
                entityConverterFactory,
                entityAdaptFactories,
                localConfigs,
                defaultModule?.toList() ?: CopyOnWriteArrayList(),
                productId,
                configDir,
                buildCustomParams(apkBuildInfo,storageContext, resolution),
                buildCustomParames(apkBuildInfo,storageContext, resolution),
                fireUntilFetched = fireUntilFetched,
                networkChangeUpdateSwitch = switch,
                processName = mProcessName,
                isGatewayUpdate = isGatewayUpdate,
                enableRandomTimeRequest = enableRandomTimeRequest,
                provider = idProvider,
                defaultIntervalParams = defaultIntervalParams,
                defaultConfigcodes = defaultConfigCodes,
                enableRegOberverKitChange = enableRegOberverKitChange
            )
            // statistics init
            ctrl.regComponent(
                StatisticHandler::class.java,
                this.statisticHandler ?: DefaultStatisticHandler(storageContext, logger)
            )
            // Components are registered before init because cloudInit looks up AreaHost,
            // IRetryPolicy and IConfigUpdateListener. Off the main thread init runs inline, so a
            // later registration would be missed.
            this.exceptionHandler?.also { ctrl.regComponent(ExceptionHandler::class.java, it) }
            ctrl.regComponent(ICloudHttpClient::class.java, this.httpClient)
            // Non-null here because the block above fills areaHost when it is unset.
            ctrl.regComponent(AreaHost::class.java, this.areaHost!!)
            ctrl.regComponent(
                IRetryPolicy::class.java, mIRetryPolicy ?: DefaultRetryPolicy()
            )

            ctrl.regComponent(INetworkCallback::class.java, this.networkCallback)
            ctrl.regComponent(IConfigUpdateListener::class.java, this.configUpdateListener)
            // Only a non-empty default class list gets the parser registered.
            defaultModule?.takeIf { it.isNotEmpty() }?.also {
                ctrl.registerConfigParser(this.configParser, *it)
            }

            Statistics.init(storageContext)
            // Stored in ccMap only after init returns; off the main thread, that includes the
            // whole startup.
            ctrl.init()
            ccMap[buildKey] = WeakReference(ctrl)
            return ctrl
        }

        /**
         * Example: region " cn " becomes "CN", adg 123456 becomes 3456, and an empty brand falls
         * back to Build.BRAND. The first call fills versionName from the device, and the second
         * builder then reuses it.
         */
        private fun buildCustomParams(buildInfo: ApkBuildInfo,context:Context, resolution: CommonConditions): MatchConditions {
            val customParams = buildInfo.customParams
            val deviceInfo = DeviceInfo(context)
            val versionCode = deviceInfo.getVersionCode()
            val version = if (this.version>0) this.version else versionCode
            if (this.versionName.isNullOrEmpty()) {
                this.versionName = deviceInfo.getVersionName()
            }
            val processName = verifyProcessName(context, mProcessName)
            val appName = if (mAppName.length > 0) mAppName else deviceInfo.getPackageName()
            return MatchConditions(
                processName,
                buildInfo.region.trim().uppercase(Locale.getDefault()),
                appName,
                version,
                buildInfo.getBuildNo(),
                buildInfo.getChannelId(),
                if (buildInfo.brand.isEmpty()) Build.BRAND else buildInfo.brand,
                romVersion = deviceInfo.getRomVersion(),
                adg = buildInfo.adg % 10000,
                customParams = customParams.toMap(),
                versionName = this.versionName,
                gwidth = resolution.getResolutionWidth(),
                gHeight = resolution.getResolutionHeight()
            )
        }

        private fun buildCustomParames(buildInfo: ApkBuildInfo,context:Context, resolution: CommonConditions): MatchConditions {
            val customParams = buildInfo.customParams
            val deviceInfo = DeviceInfo(context)
            val versionCode = deviceInfo.getVersionCode()
            val version = if (this.version>0) this.version else versionCode
            if (this.versionName.isNullOrEmpty()) {
                this.versionName = deviceInfo.getVersionName()
            }
            val processName = verifyProcessName(context, mProcessName)
            return MatchConditions(
                processName,
                buildInfo.region.trim().uppercase(Locale.getDefault()),
                deviceInfo.getAppName(),
                version,
                buildInfo.getBuildNo(),
                buildInfo.getChannelId(),
                if (buildInfo.brand.isEmpty()) Build.BRAND else buildInfo.brand,
                romVersion = deviceInfo.getRomVersion(),
                adg = buildInfo.adg % 10000,
                customParams = customParams.toMap(),
                versionName = this.versionName,
                gwidth = resolution.getResolutionWidth(),
                gHeight = resolution.getResolutionHeight()
            )
        }

        /**
         * Reconciles a reused controller with this builder. A differing env, factory or component
         * is only logged. The log hook, a non-default parser for the default classes and the
         * default classes themselves are applied.
         */
        private fun mergeInstance(ctrl: TangramConfigCtrl) {
            if (apiEnv.ordinal != ctrl.apiEnv.ordinal) {
                ctrl.error("you have set different apiEnv with same cloudInstance[$productId], current env is ${ctrl.apiEnv}")
            }

            this.httpClient.takeIf {
                it != ctrl.getComponent(ICloudHttpClient::class.java)
            }?.also {
                ctrl.error("you have reset httpClient with cloudInstance[$productId]")
            }

            this.exceptionHandler?.takeIf {
                it != ctrl.getComponent(ExceptionHandler::class.java)
            }?.also {
                ctrl.error("you have reset ExceptionHandler with cloudInstance[$productId]")
            }

            this.statisticHandler?.takeIf {
                it != ctrl.getComponent(StatisticHandler::class.java)
            }?.also {
                ctrl.error("you have reset StatisticHandler with cloudInstance[$productId]")
            }

            this.mIRetryPolicy?.takeIf {
                it != ctrl.getComponent(IRetryPolicy::class.java)
            }?.also {
                ctrl.error("you have reset IRetryPolicy with cloudInstance[$productId]")
            }

            this.networkCallback.takeIf {
                it != ctrl.getComponent(INetworkCallback::class.java)
            }?.also {
                ctrl.error("you have reset INetworkCallback with cloudInstance[$productId]")
            }

            dataProviderFactory.takeIf {
                it != ctrl.providerFactory
            }?.also {
                ctrl.error("you have set different dataProviderFactory with same cloudInstance[$productId]..")
            }
            entityConverterFactory.takeIf {
                it != ctrl.entityConverterFactory
            }?.also {
                ctrl.error("you have set different entityConverterFactory with same cloudInstance[$productId]..")
            }
            // List equality compares elements in order, so a new builder with the same factories
            // added in the same order matches.
            entityAdaptFactories.takeIf {
                it != ctrl.adapterFactories
            }?.also {
                ctrl.error("you have set different entityAdaptFactories with same cloudInstance[$productId]..")
            }

            this.logHooker?.apply { ctrl.logger.setLogHook(this) }

            defaultModule?.takeIf { it.isNotEmpty() }?.also {clazzs->
                if (configParser!=ConfigParser.DEFAULT) {
                    ctrl.registerConfigParser(this.configParser, *clazzs)
                }
            }

            // Null or empty defaults make this a no-op; otherwise it may start an update request.
            ctrl.appendDefaultConfigs(this.defaultModule)
            ctrl.logger.info("CloudConfig","use cached cloudConfig Instance...")
        }
    }

    /**
     * Reads the flag that cloudInit sets.
     */
    internal fun isInitialized() = isInitialized.get()
    fun getInnerConfigUpdateListener() = innerConfigUpdateListener

    fun getDataMgr(): DataSourceManager = dataSourceManager

}
