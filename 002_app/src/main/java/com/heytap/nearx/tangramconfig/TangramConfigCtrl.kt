/*
 * Builds, caches and drives one cloud-configuration controller per product build key. The Builder
 * checks settings, reuses a live instance from the weak-reference map or constructs a new one,
 * registers runtime components such as statistics, HTTP client, area host, retry policy, network
 * callback and update listener, and then calls init, which runs cloudInit. cloudInit validates
 * hardcoded and default configs through DataSourceManager and then decides whether to request an
 * update now, later or not at all. Every update request passes through innerForceUpdate into
 * dataCheckUpdate, throttled by lastCheckUpdateTime and optionally delayed at random on a
 * HandlerThread served by DispatchCallBack. Typed access goes through ProxyManager proxies, cached
 * EntityProvider objects and ordered adapter and converter factory chains.
 */
package com.heytap.nearx.tangramconfig

import app.core.v100800.LoggerHelper
import app.core.v100800.LogHooker

import android.content.Context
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
import com.heytap.nearx.tangramconfig.util.ScreenUtil
import com.heytap.nearx.tangramconfig.util.SystemProperty
import com.heytap.nearx.tangramconfig.util.getStorageContext
import com.heytap.nearx.tangramconfig.util.isMainThread

import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.max

/**
 * The constructor is private, so instances come only from Builder.build, which registers
 * components before calling init. Builder fills matchConditions from buildCustomParams and
 * matchConditiones from buildCustomParames; the two differ only in where the app name comes from.
 * Both go to DirConfig, and only matchConditions goes to DataSourceManager. The class serves both
 * as the control interface (update checks, components, destroy) and as the config access interface
 * (create, conditions, versions).
 */
class TangramConfigCtrl private constructor(
        val context: Context,
        val apiEnv: Env,
        val logger: LoggerHelper,
        statisticRatio: Int,
        private val providerFactory: EntityProvider.Factory<*>,
        private val entityConverterFactory: EntityConverter.Factory,
        private val adapterFactories: MutableList<EntityAdapter.Factory>,
        private val localConfigs: MutableList<IHardcodeSources>,
        private val defaultConfigs: MutableList<Class<*>>,
        val productId: String,
        configDir: String,
        private var matchConditions: MatchConditions,
        private val matchConditiones: MatchConditions,
        val fireUntilFetched: Boolean = false,
        val networkChangeUpdateSwitch: Boolean = false,
        processName: String,
        var isGatewayUpdate: Boolean = false,
        var enableRandomTimeRequest: Boolean = false,
        val idProvider: IIdProvider,
        val defaultIntervalParams: String,
        defaultConfigCodes: List<String>
) : ICloudConfigCtrl, ICloudConfig {
    /**
     * Holds one core-entity factory, so nextEntityConverter has a single candidate and throws if
     * that factory returns null.
     */
    private val converterFactories: List<EntityConverter.ConverterFactory> = listOf(EntityConverterImpl.getCoreEntityFactory())
    private val proxyManager = ProxyManager(this)
    /**
     * Class-keyed registry behind regComponent and getComponent; lookups return null for classes
     * never registered.
     */
    private val runtimeComponents: NearXServiceManager = NearXServiceManager()
    /**
     * Maps a config id to its EntityProvider. newEntityProvider fills it, onConfigItemChecked
     * replaces an entry whose provider class no longer matches the reported type,
     * isModuleInitialized reads it, and destroy clears it.
     */
    private val configsCache: ConcurrentHashMap<String, EntityProvider<*>> = ConcurrentHashMap()
    /**
     * Config code to the type given to create. The first type recorded for a code is kept.
     * newEntityProvider uses it to override the trace type, and getConfigsCodeType reports it, or
     * 0 when absent.
     */
    private val configsCodeTypeCache: ConcurrentHashMap<String, Int> = ConcurrentHashMap()
    /**
     * Kotlin runs property initializers in declaration order, and dataSourceManager, kitHelper and
     * errorHelper below all read dirConfig. Moving this line after any of them would hand them a
     * null field.
     */
    internal val dirConfig: DirConfig = DirConfig(context, apiEnv, productId, configDir, matchConditions, logger, networkChangeUpdateSwitch, processName, matchConditiones)
    val dataSourceManager: DataSourceManager = DataSourceManager.create(this, productId, statisticRatio, dirConfig, matchConditions, defaultConfigCodes)
    /**
     * Set only inside the cloudInit callback. Until it is true, preloadIfConfigUnExists returns at
     * once and newEntityProvider skips preloading.
     */
    private val isInitialized: AtomicBoolean = AtomicBoolean(false)
    /**
     * Guards the lazy creation of discreteDelayThread and mDelayHandler in innerForceUpdate, so
     * concurrent callers build at most one pair.
     */
    private val lock: Any = Any()
    /**
     * Both keys are namespaced by product so instances do not share timing data; productId "p"
     * yields "p-intervalParameter" and "p-lastCheckUpdateTime". They go to
     * discreteTimeManager.initProductTimeParams.
     */
    private val intervalParamsKey: String = "$productId-intervalParameter"
    private val lastCheckUpdateTimeKey: String = "$productId-lastCheckUpdateTime"
    internal val discreteTimeManager: DiscreteTimeManager = DiscreteTimeManager(this)
    /**
     * Set to true when a delayed request is queued. It is reset to false only where a request
     * reports failure: in DispatchCallBack and in the cloudInit branch after a failed
     * innerForceUpdate.
     */
    internal var isTaskRunning = AtomicBoolean(false)
    /**
     * When true, checkUpdate skips its interval checks and innerForceUpdate skips the random
     * delay.
     */
    private var disableInterval = false
    /**
     * Codes merged through mergeConfigs. The next field holds codes passed to create with an
     * explicit id. innerForceUpdate scans both lists for never-fetched configs.
     */
    private val aggConfigcodes = CopyOnWriteArrayList<String>()
    private val extConfigcodes = CopyOnWriteArrayList<String>()
    private var mNetStateChangeReceiver: NetStateChangeReceiver? = null
    private var discreteDelayThread: HandlerThread? = null
    private var mDelayHandler: Handler? = null
    /**
     * Millisecond timestamp of the last check that returned true, or of a kit-mode product
     * notification. All three interval checks measure against it. It starts at 0, so the first
     * check always passes those checks.
     */
    private var lastCheckUpdateTime: Long = 0
    val kitHelper: KitHelper = KitHelper(this, dirConfig)
    val errorHelper: ErrorHelper = ErrorHelper(this, dirConfig)
    /**
     * Fans status and progress events out to listeners; cloudInit adds the IConfigUpdateListener
     * registered by the Builder.
     */
    val innerConfigUpdateListener: InnerConfigUpdateListener = InnerConfigUpdateListener(this)

    companion object {
        // All three intervals are in milliseconds: 15 000, 120 000 and a default of 90 000. The
        // gateway interval is a mutable companion field shared by every instance and set by
        // Builder.setIntervalTime.
        const val CONFIGID_NOT_EXIST_INTERVAL = 15 * 1000
        const val MIN_UPDATE_INTERVAL = 120 * 1000
        var MIN_REQUEST_INTERVAL_GATEWAY = 1000 * 90
        // Message.what used both to queue and to detect a pending delayed update request on
        // mDelayHandler.
        const val CLOUD_HANDLER_WHAT_TAG = 1

        // Build key to a weakly held controller. Builder.build returns a live entry instead of
        // constructing again, and destroy removes this instance's entry. The weak reference lets
        // an unused controller be collected, after which build creates a new one.
        internal val ccMap: ConcurrentHashMap<BuildKey, WeakReference<TangramConfigCtrl>> by lazy(TangramConfigCtrlCompanionCcMapClosure2)
        // Header name emitted by productGatewayHeader.
        const val CLOUD_CONFIG_VER = "TAP-APP-CONF-VER"
    }

    /**
     * Pairs the product id with the product version stored by dirConfig.
     */
    override fun productVersion(): Pair<String,Int> {
        return Pair(productId,dirConfig.productVersion())
    }


    /**
     * Runs when Builder.build hands back a cached instance. The ids of the extra config classes
     * are registered with dataSourceManager, and a null or empty array does nothing. A request
     * follows unless gateway updates are on and dirConfig already reports a non-zero product
     * version. For example, isGatewayUpdate=true with version 4 skips the request, while version 0
     * requests.
     */
    private fun appendDefaultConfigs(cs: Array<out Class<*>>?) {
        cs?.let {
            if (it.isNotEmpty()) {
                dataSourceManager.onConfigBuild(it.map { clazz ->
                    innerConfigInfo(clazz).first
                })
                if (!isGatewayUpdate || dirConfig.productVersion() == 0) {
                    innerForceUpdate(false)
                } else {
                    logger.info("appendDefaultConfigs", "\u4f7f\u7528\u5185\u5b58\u5df2\u6709tangram\uff0c\u521d\u59cb\u5316\u4e0d\u8fdb\u884c\u8bf7\u6c42\u66f4\u65b0")
                }
            }

        }

    }

    /**
     * cloudInit is moved off the main thread through Scheduler.executeIO. From any other thread it
     * runs inline, so Builder.build blocks until it finishes. dirConfig.needCompatibles always
     * runs before cloudInit.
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

    private fun cloudInit() {
        // Logs the fixed text "unspecified" as the SDK version, followed by the package name from
        // matchConditions.
        Log.d("NearX.CloudConfig", "cloudInit sdk version : unspecified app name : " + matchConditions.package_name)
        SPUtils.init(context, matchConditions.processName)
        // Timing parameters are loaded before any update path below can consult
        // discreteTimeManager.
        discreteTimeManager.initProductTimeParams(enableRandomTimeRequest, intervalParamsKey,
                lastCheckUpdateTimeKey, defaultIntervalParams)
        kitHelper.init()
        // The area host and the retry policy receive this controller. Builder.build registers both
        // before calling init, so these lookups find them; a null lookup skips the step.
        getComponent(AreaHost::class.java)?.onAttach(this)
        TrackExceptionState.registerExceptionCollector(context, "unspecified")
        getComponent(IRetryPolicy::class.java)?.attach(this, context, matchConditions.toMap())
        getComponent(IConfigUpdateListener::class.java)?.let { listener ->
            innerConfigUpdateListener.addConfigUpdateListener(listener)
        }

        // Validation gets the hardcoded sources plus the config ids of the default classes. The
        // lambda's second argument must be invoked to notify state listeners. Without
        // fireUntilFetched, the instance is marked initialized before that notification. With it,
        // initialization is left to the branches below.
        dataSourceManager.validateLocalConfigs(context, localConfigs, defaultConfigs.map {
            innerConfigInfo(it).first
        }) { _, stateListener ->
            if (!fireUntilFetched) {
                isInitialized.set(true)
            }
            stateListener()
            // Four outcomes follow. With network, gateway updates and a non-zero version, nothing
            // is requested unless kit mode is usable. With network and version 0, dataCheckUpdate
            // runs at once, skipping throttling and the random delay. With network and any other
            // case, innerForceUpdate runs and may delay. Without network, kit mode fetches or
            // failure is reported.
            if (isNetworkAvailable()) {

                if (isGatewayUpdate && dirConfig.productVersion() != 0) {
                    logger.info("InitCheckUpdate", "\u672c\u5730\u5b58\u5728\u914d\u7f6e\u5e76\u4e14\u5df2\u6709\u7f51\u5173\uff0c\u521d\u59cb\u5316\u4e0d\u8fdb\u884c\u8bf7\u6c42\u66f4\u65b0")
                    if (kitHelper.canUseKitMode()) {
                        dataCheckUpdate(false)
                    }
                } else {
                    logger.info("InitCheckUpdate", "\u521d\u59cb\u5316\u8fdb\u884c\u8bf7\u6c42\u66f4\u65b0")
                    if (dirConfig.productVersion() == 0) {
                        logger.info("InitCheckUpdate", "\u672c\u5730\u65e0\u7f13\u5b58\uff0c\u521d\u59cb\u5316\u8fdb\u884c\u8bf7\u6c42\u66f4\u65b0")
                        dataCheckUpdate(false)
                    } else {
                        // true also covers a request that was only queued for later. On false the
                        // running flag is cleared and dataSourceManager is told the check failed.
                        val result = innerForceUpdate(false)
                        isInitialized.compareAndSet(false, true)
                        if (!result) {
                            isTaskRunning.set(false)
                        }
                        // The member print shadows kotlin.io.print, so this line goes to
                        // logger.info with tag "CloudConfig" rather than to stdout.
                        print("on ConfigInstance initialized , net checkUpdating ${if (result) "success" else "failed"}, and fireUntilFetched[$fireUntilFetched]\n")
                        if (!result) {
                            dataSourceManager.callOnCheckFailed()
                        }

                    }

                }
            } else {
                // Offline, the instance is still marked initialized so preloading can proceed once
                // configs arrive.
                isInitialized.compareAndSet(false, true)
                if (kitHelper.canUseKitMode()) {
                    dataCheckUpdate(false)
                } else {
                    dataSourceManager.callOnCheckFailed()
                }
            }

        }
    }

    fun getDataMgr() = dataSourceManager

    /**
     * Checks with an empty key list and stamps lastCheckUpdateTime only when the check returns
     * true.
     */
    private fun dataCheckUpdate(force: Boolean): Boolean {
        return dataSourceManager.checkUpdate(context, CopyOnWriteArrayList())
                .apply {
                    if (this) {
                        lastCheckUpdateTime = System.currentTimeMillis()
                    }
                }
    }

    internal fun isInitialized(): Boolean {
        return isInitialized.get()
    }

    /**
     * Callers use first of the returned pair as the config id.
     */
    fun innerConfigInfo(service: Class<*>): Pair<String, Int> = proxyManager.configInfo(service)

    /**
     * Passes when more than 15 s have elapsed since the last successful check; for example, last
     * at 10 000 and now at 26 000 gives 16 000, which passes. error is the private warning helper
     * here, not the stdlib error that throws, so the method reaches return false.
     */
    private fun isConfigNotExistMinInterval(): Boolean {
        if (System.currentTimeMillis() - lastCheckUpdateTime > CONFIGID_NOT_EXIST_INTERVAL) {
            print("over 15 seconds, if some configs not exist in local ,will checkupdate .", "Update($productId)")
            return true
        } else {
            error("you has already requested in last 15 seconds from CheckUpdate", "Update($productId)")
        }
        return false
    }

    /**
     * force bypasses the 120 s window. Otherwise, a last success 100 s ago fails and logs a
     * warning; 130 s ago passes.
     */
    private fun isMinCheckUpdateInterval(force: Boolean): Boolean {
        if (System.currentTimeMillis() - lastCheckUpdateTime > MIN_UPDATE_INTERVAL || force) {
            return true
        } else {
            error("you has already requested in last ${MIN_UPDATE_INTERVAL / 1000} seconds from CheckUpdate", "Update($productId)")
        }
        return false
    }

    /**
     * Uses the shared gateway interval, 90 s unless Builder.setIntervalTime changed it.
     */
    private fun isMinGatewayRequestInterval(): Boolean {
        if (System.currentTimeMillis() - lastCheckUpdateTime > MIN_REQUEST_INTERVAL_GATEWAY) {
            return true
        } else {
            error("you has already requested in last ${MIN_REQUEST_INTERVAL_GATEWAY / 1000} seconds [Gateway version checker] form Gateway", "Update($productId)")
        }
        return false
    }


    override fun <T> regComponent(clazz: Class<T>, o: T) {
        runtimeComponents.registerService(clazz, o)
    }

    override fun <T : Any> getComponent(clazz: Class<T>): T? = runtimeComponents.getService(clazz)

    fun regionCode() = matchConditions.regionCode

    /**
     * Changes regionCode on the matchConditions object held here; no update request is made.
     */
    fun updateRegionCode(countryCode: String) {
        matchConditions.regionCode = countryCode
    }

    /**
     * Synchronized with notifyProductUpdated and destroy. After changing the conditions,
     * checkUpdate still applies its interval rules, so the request may be skipped.
     */
    @Synchronized
    override fun notifyConditionDimenChanged(keyCondition: Int) {
        dataSourceManager.changeConditions(keyCondition)
        checkUpdate()
    }

    /**
     * && binds tighter than ||, so the guard reads (network available and gateway interval passed)
     * or kit mode usable; kit mode bypasses both. Only a version newer than the stored one acts.
     * For example, stored 5 with newest 6 updates, while newest 5 does nothing. In kit mode the
     * timestamp is stamped before the asynchronous fetch, and innerForceUpdate runs only when the
     * callback gets a non-empty result.
     */
    @Synchronized
    override fun notifyProductUpdated(newest: Int) {
        print("notify Update :productId $productId, new version $newest")
        if (isNetworkAvailable() && isMinGatewayRequestInterval() || kitHelper.canUseKitMode()) {
            if (newest > dirConfig.productVersion()) {
                if (kitHelper.canUseKitMode()) {
                    lastCheckUpdateTime = System.currentTimeMillis()
                    kitHelper.notifyProductUpdated(newest, object : DataCallback<String> {
                        override fun callback(result: String?) {
                            if (!result.isNullOrEmpty()) {
                                print("notify Update \u6709\u65b0\u7684\u6570\u636e : $result")
                                innerForceUpdate(false)
                            }
                        }
                    })
                } else {
                    innerForceUpdate(false)
                }
            }
        }
    }

    /**
     * Central dispatcher for update requests. It returns the check result when the request runs
     * now, true when a delayed message is queued, and false when the request is dropped. Only
     * keyList is sent with the request; the merged and external codes only influence whether a
     * delay is used.
     */
    fun innerForceUpdate(force: Boolean, keyList: List<String> = CopyOnWriteArrayList()): Boolean {
        // Configs that were never fetched are requested immediately instead of after a random delay.
        var needUpdateDiscrete = true
        try {
            // Int.MIN_VALUE is passed as the fallback, so getting it back marks a key with no
            // stored version, and the first such key ends the scan. Empty keys are skipped. An
            // exception leaves the flag as last set, so the request goes on.
            var list: List<String> = keyList
            if (extConfigcodes.isNotEmpty()) {
                list = extConfigcodes.toList() + list
            }
            if (aggConfigcodes.isNotEmpty()) {
                list = aggConfigcodes.toList() + list
            }
            if (list.isNotEmpty()) {
                for (key in list) {
                    if (!TextUtils.isEmpty(key)) {
                        if (dirConfig.configMaxVersion(key, Int.MIN_VALUE) == Int.MIN_VALUE) {
                            logger.info("CloudConfig", "\u8bf4\u660e\u5b58\u5728\u672a\u62c9\u53d6\u8fc7\u7684\u914d\u7f6e,\u4e0d\u9700\u8981\u79bb\u6563")
                            needUpdateDiscrete = false
                            break
                        }
                    }
                }

            }

        } catch (e: Throwable) {
        }

        // Immediate path: forced calls, disabled intervals, usable kit mode or a never-fetched
        // config all send the request now with status StartImmediately.
        if (force || disableInterval || kitHelper.canUseKitMode() || !needUpdateDiscrete) {
            innerConfigUpdateListener.onCheckUpdateStatus(CheckUpdateStatus.StartImmediately)
            return dataCheckUpdate(keyList)
        }
        if (discreteTimeManager.enableRandomTimeRequest()) {
            // When the limit denies the request, control falls through to updateProgress(100) and
            // returns false.
            if (discreteTimeManager.isAllowRequestWithLimit()) {
                try {
                    synchronized(lock) {
                        if (mDelayHandler == null) {
                            if (discreteDelayThread == null) {
                                // The thread name combines product id and creation time, for
                                // example "p_dd_1700000000000", so instances stay distinguishable.
                                discreteDelayThread = HandlerThread("${productId}_dd_${System.currentTimeMillis()}")
                                logger.info("Delay", "state : ${discreteDelayThread!!.state}")
                                discreteDelayThread!!.start()
                            }
                            logger.info("Delay", "state : ${discreteDelayThread!!.state}")
                            logger.info("Delay", "live : ${discreteDelayThread!!.isAlive}")
                            logger.info("Delay", "looper : ${discreteDelayThread!!.looper}")
                            // If the thread has no running looper, the request is sent at once and
                            // the thread reference is cleared, so the next call tries to create a
                            // new thread.
                            if (!discreteDelayThread!!.isAlive || discreteDelayThread!!.looper == null) {
                                logger.info("Delay", "\u521b\u5efa\u79bb\u6563\u7ebf\u7a0b\u4e0d\u6210\u529f")
                                innerConfigUpdateListener.onCheckUpdateStatus(CheckUpdateStatus.StartImmediately)
                                val result = dataCheckUpdate(keyList)
                                if (discreteDelayThread != null) {
                                    discreteDelayThread!!.quitSafely()
                                    discreteDelayThread = null
                                }
                                if (mDelayHandler != null) {
                                    mDelayHandler = null
                                }
                                return result
                            } else {
                                // The handler runs DispatchCallBack on the delay thread; once it
                                // exists, later calls skip this whole block.
                                mDelayHandler = Handler(discreteDelayThread!!.looper, DispatchCallBack(this))
                            }
                        }
                    }
                    // Falls back to an immediate request when no handler came out of the locked
                    // block.
                    if (mDelayHandler == null) {
                        logger.info("Delay", "\u6ca1\u6709\u51c6\u5907\u597d\u79bb\u6563\uff0c\u76f4\u63a5\u53d1\u9001\u8bf7\u6c42")
                        innerConfigUpdateListener.onCheckUpdateStatus(CheckUpdateStatus.StartImmediately)
                        val result = dataCheckUpdate(keyList)
                        if (discreteDelayThread != null) {
                            discreteDelayThread!!.quitSafely()
                            discreteDelayThread = null
                        }
                        return result
                    }
                } catch (e: Throwable) {
                    logger.error("Delay", "\u79bb\u6563\u7ebf\u7a0b\u5f02\u5e38", e)
                }
                // Reached even when the try block above threw, in which case mDelayHandler may
                // still be null; the request is then not queued.
                if (mDelayHandler?.hasMessages(CLOUD_HANDLER_WHAT_TAG) == false) {
                    val curTime = System.currentTimeMillis()
                    // Queues when no task is marked running, which flips the flag to true, or when
                    // more than 120 s have passed since the last success, which overrides a stale
                    // flag. For example, flag true with the last success 200 s ago still queues.
                    if (isTaskRunning.compareAndSet(false, true) || curTime - lastCheckUpdateTime > MIN_UPDATE_INTERVAL) {
                        mDelayHandler?.apply {
                            val msg = obtainMessage()
                            if (msg != null) {
                                msg.what = CLOUD_HANDLER_WHAT_TAG
                                msg.obj = keyList
                                // The delay from getDiscreteTime is used as milliseconds by
                                // sendMessageDelayed.
                                val delayTime = discreteTimeManager.getDiscreteTime()
                                mDelayHandler?.sendMessageDelayed(msg, delayTime)
                            }
                        }
                        innerConfigUpdateListener.onCheckUpdateStatus(CheckUpdateStatus.StartDiscretely)
                        // true here means queued, not fetched; the result arrives later through
                        // DispatchCallBack.
                        return true
                    } else {
                        logger.info("Delay", "\u5f53\u524d\u6709\u4efb\u52a1\u5c1a\u672a\u5b8c\u6210\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002")
                    }
                } else {
                    logger.info("Delay", "\u6b63\u5728\u5ef6\u8fdf\u671f\u95f4\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002")
                }
            }
            // Reports completion to listeners so the progress started elsewhere is closed even
            // though nothing was requested.
            updateProgress(100)
            return false

        } else {
            innerConfigUpdateListener.onCheckUpdateStatus(CheckUpdateStatus.StartImmediately)
            return dataCheckUpdate(keyList)
        }
    }

    /**
     * Affects both the interval checks in checkUpdate and the delay decision in innerForceUpdate.
     */
    fun disableIntervalTime(disableInterval: Boolean) {
        this.disableInterval = disableInterval
    }

    override fun checkUpdate(): Boolean {
        return checkUpdate(false)
    }

    /**
     * Progress starts at 1. The first guard reads ((network or kit mode) and interval passed) or
     * disableInterval. Failing that, a request still goes out when 15 s have passed and some
     * config is missing locally. For example, a last success 60 s ago fails the 120 s window but
     * passes the second branch if a config is missing.
     */
    internal fun checkUpdate(force: Boolean): Boolean {
        updateProgress(1)
        if ((isNetworkAvailable()||kitHelper.canUseKitMode()) && isMinCheckUpdateInterval(force) || disableInterval) {
            return innerForceUpdate(force)
        } else if (isConfigNotExistMinInterval() && dataSourceManager.configIsNotAllExist()) {
            return innerForceUpdate(force)
        } else {
            updateProgress(100)
            return false
        }
    }

    /**
     * Listeners receive the progress value with a fixed version info.
     */
    fun updateProgress(progress: Int) {
        innerConfigUpdateListener.onConfigUpdateProgress(CheckupdateInfo(progress),
                ConfigVersionInfo("noneedupdate", -1, 0, 0, 0))
    }


    /**
     * false when no provider is cached for the service's config id yet.
     */
    fun isModuleInitialized(service: Class<*>): Boolean {
        val config = configsCache[innerConfigInfo(service).first]
        return config?.hasInit() ?: false
    }

    /**
     * false when no INetworkCallback has been registered.
     */
    fun isNetworkAvailable(): Boolean {
        return getComponent(INetworkCallback::class.java)?.isNetworkAvailable()
                ?: false
    }

    override fun conditions(): Map<String, String> {
        return dataSourceManager.matchConditionsMap()
    }

    /**
     * Product id and code are joined by an underscore, for example "p" and "c" give "p_c".
     */
    override fun configCodeVersion(configCode: String): Pair<String, Int> {
        return Pair("${productId}_$configCode", dirConfig.configVersion(configCode))
    }

    fun configStateListener(): IConfigStateListener {
        return dataSourceManager.stateListener
    }

    /**
     * The proxy's config id and type come from the service class through ProxyManager.
     */
    override fun <T : Any> create(service: Class<T>): T {
        return proxyManager.newProxy(service)
    }

    /**
     * A non-empty id is added once to extConfigcodes, so innerForceUpdate scans it, and is bound
     * to the service in ProxyManager. An empty id only logs an error. The type cache then keeps
     * the first type seen for the id.
     */
    fun <T : Any> create(service: Class<T>, configId: String, configType: Int = 0): T {
        if (configId.isNotEmpty()) {
            logger.info("Create", "create\u65b9\u6cd5\u4e2d\u914d\u7f6e\u9879config_code : $configId")
            if (!extConfigcodes.contains(configId)) {
                extConfigcodes.add(configId)
            }
            (proxyManager.registerConfigInfo(service, configId, configType))
        } else {
            logger.error("Create", "create\u65b9\u6cd5\u4e2d\u914d\u7f6e\u9879config_code \u53c2\u6570\u6ca1\u6709\u8bbe\u7f6e\uff0c\u8bf7\u68c0\u67e5\u8bbe\u7f6e...")
        }
        // ConcurrentHashMap.contains checks values, not keys, so the key is looked up.
        if (!configsCodeTypeCache.containsKey(configId)) {
            configsCodeTypeCache[configId] = configType
        }
        return proxyManager.newProxy(service, configId, configType)
    }

    /**
     * Starts a query on the given config code against this controller.
     */
    fun from(configCode: String): QueryBuilder {
        logger.info("from", "from\u65b9\u6cd5\u4e2d\u914d\u7f6e\u9879config_code : $configCode")
        return QueryBuilder.from(this, configCode)
    }

    /**
     * Any pending delayed request is removed first. The delay thread is quit and both references
     * are cleared only if the thread is still alive. Then the caches, proxies and data source are
     * torn down. The ccMap entry is removed only while it still points to this instance, so a
     * newer controller under the same key survives.
     */
    @Synchronized
    override fun destroy() {
        if (mDelayHandler != null) {
            mDelayHandler!!.removeMessages(CLOUD_HANDLER_WHAT_TAG)
            if (discreteDelayThread != null && discreteDelayThread!!.isAlive) {
                discreteDelayThread!!.quit()
                discreteDelayThread = null
                mDelayHandler = null
            }
        }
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
     * The cast to ParameterHandler<H> is unchecked; callers choose H to match what ProxyManager
     * returns.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <H : Any> parseParamsHandler(
            method: Method, parameterIndex: Int, type: Type,
            annotations: Array<out Annotation>, annotation: Annotation
    ): ParameterHandler<H> {
        return proxyManager.parseParamsHandler(
                method, parameterIndex, type,
                annotations, annotation
        ) as ParameterHandler<H>
    }

    override fun fileService(): FileServiceImpl = proxyManager.getFileService()

    /**
     * Forwards to the registered StatisticHandler with a fixed numeric code; nothing happens when
     * none is registered.
     */
    override fun recordCustomEvent(context: android.content.Context,
                                   categoryId: String, eventId: String,
                                   map: MutableMap<String, String>) {
        getComponent(StatisticHandler::class.java)?.recordCustomEvent(context,
                20246, categoryId, eventId, map)
    }



    /**
     * Appends to the same list cloudInit hands to validateLocalConfigs and returns this for
     * chaining.
     */
    fun appendHardcodeSource(iSource: IHardcodeSources): TangramConfigCtrl {
        localConfigs.add(iSource)
        return this
    }

    /**
     * Order matters because nextEntityAdapter returns the first factory that yields an adapter. A
     * factory already present is ignored. With two factories, idx 5 appends at the end, idx 1
     * inserts in the middle, and idx -1 is clamped to the front.
     */
    fun appendEntityAdapter(idx: Int, entityAdapterFactory: EntityAdapter.Factory) {
        if (!adapterFactories.contains(entityAdapterFactory)) {
            if (idx >= adapterFactories.size) {
                adapterFactories.add(entityAdapterFactory)
            } else {
                adapterFactories.add(max(0, idx), entityAdapterFactory)
            }
        }
    }

    fun trace(configId: String): ConfigTrace =
            dataSourceManager.stateListener.trace(configId)

    override fun debuggable(): Boolean {
        return apiEnv.isDebug()
    }

    /**
     * Type 1 expects a DB provider, 2 a file provider and 3 a plugin file provider. A cached
     * provider of another class, or none, is replaced through newEntityProvider with forceNew.
     * Other types are only logged.
     */
    override fun onConfigItemChecked(type: Int, configId: String, version: Int) {
        print("onConfigChecked: NetWork configType:$type, configId:$configId, version:$version", "ConfigState")
        when (type) {
            1 -> {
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
                print("NewWork excation configType\uff1a$type,configId:$configId,version:$version", "ConfigCheck")
            }
        }

    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        getComponent(ExceptionHandler::class.java)?.onUnexpectedException(msg, throwable)
    }

    /**
     * Searches the adapter factories from the start.
     */
    fun entityAdapter(returnType: Type, annotations: Array<Annotation>)
            : EntityAdapter<*, *> = nextEntityAdapter(null, returnType, annotations)


    /**
     * indexOf(null) is -1, so without skipPast the search starts at 0; otherwise it starts right
     * after skipPast. The first non-null adapter wins. If none matches, IllegalArgumentException
     * lists the skipped and tried factory class names.
     */
    private fun nextEntityAdapter(skipPast: EntityAdapter.Factory?,
                                  returnType: Type, annotations: Array<Annotation>)
            : EntityAdapter<*, *> {
        require(returnType != null) { "returnType == null" }
        require(annotations != null) { "annotations == null" }
        var start = adapterFactories.indexOf(skipPast) + 1
        for (i in start until adapterFactories.size) {
            val adapter = adapterFactories[i].get(returnType, annotations, this)
            if (adapter != null) {
                return adapter
            }
        }

        val builder = StringBuilder("Could not locate call adapter for ").append(returnType).append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until adapterFactories.size) {
            builder.append("\n   * ").append(adapterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    fun <In, Out> entityConverter(inType: Type, outType: Type)
            : EntityConverter<In, Out> = nextEntityConverter(null, inType, outType)

    /**
     * Works like nextEntityAdapter over converterFactories, from inType to outType.
     */
    private fun <In, Out> nextEntityConverter(skipPast: EntityConverter.ConverterFactory?,
                                              inType: Type, outType: Type): EntityConverter<In, Out> {

        var start = converterFactories.indexOf(skipPast) + 1
        for (i in start until converterFactories.size) {
            val converter =
                    converterFactories[i].createConverter(this, inType, outType)
            if (converter != null) {
                return converter
            }
        }

        val builder = StringBuilder("Could not locate converter from ")
                .append(inType).append(" to ").append(outType).append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ").append(converterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until converterFactories.size) {
            builder.append("\n   * ").append(converterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    /**
     * Uses the entityConverterFactory given to the Builder, not the converterFactories list.
     */
    internal fun <T : Any> newEntityConverter(type: Type, annotations: Array<Annotation>)
            : EntityConverter<CoreEntity?, T> {
        return entityConverterFactory
                .entityConverter(type, annotations, this)
    }

    /**
     * The trace keeps any type it already has and otherwise takes the given one. Preloading is
     * checked before the create-time type overrides the trace. The new provider observes the
     * trace, is watched by the file service and replaces any cached provider for the id.
     */
    internal fun newEntityProvider(
            moduleId: String, type: Int, forceNew: Boolean = false
    ): EntityProvider<out Any> {
        if (!(forceNew || !configsCache.containsKey(moduleId))) {

        }
        val trace = trace(moduleId)
        if (trace.configType == 0) {
            trace.configType = type
        }
        if (isInitialized.get() && trace.needPreload()) {
            preloadIfConfigUnExists(moduleId)
        }

        if (configsCodeTypeCache.containsKey(moduleId)) {
            trace.configType = configsCodeTypeCache[moduleId]!!
        }
        logger.info("CloudConfig", "configTrace.configType : ${trace.configType}")
        logger.info("CloudConfig", "configTrace.configTrace : $trace")
        return providerFactory.newEntityProvider(context, trace).let { cp ->
            trace.registerObserver(TangramConfigCtrlNewEntityProviderClosure1x1x1(trace, cp))
            proxyManager.getFileService().watch(cp)
            configsCache[moduleId] = cp
            return@let cp
        }

    }

    /**
     * Same as the other overload but sends the given keys; the timestamp moves only on true.
     */
    private fun dataCheckUpdate(
            keyList: List<String>
    ) = dataSourceManager.checkUpdate(context, keyList)
            .apply {
                if (this) {
                    lastCheckUpdateTime = System.currentTimeMillis()
                }
            }

    /**
     * Reads the first ROM property and falls back to the second when it is null or empty, then to
     * "".
     */
    fun getOSVersion(): String {
        val prop = SystemProperty
        val os = prop.get("ro.build.version.oplusrom")
        return when {
            os.isNullOrEmpty() -> prop.get("ro.build.version.opporom")?:""
            else -> os
        }
    }

    /**
     * Does nothing until initialized. The flag tells dataSourceManager whether a fetch is possible
     * at all, through network or kit mode.
     */
    internal fun preloadIfConfigUnExists(configId: String) {
        if (!isInitialized.get()) {
            return
        }
        dataSourceManager.preloadIfConfigUnExists(
                context, configId, isNetworkAvailable() || kitHelper.canUseKitMode()
        )
    }


    fun getStatisticMap(): Map<String, String> {
        return matchConditions.toMap()
    }


    /**
     * Shadows the stdlib error(), which throws; calls inside this class only log a warning and
     * return.
     */
    private fun error(msg: Any, tag: String = "CloudConfig") {
        logger.warn(tag,msg.toString(), null)
    }

    private fun print(msg: Any, tag: String = "CloudConfig") {
        logger.info(tag,msg.toString())
    }

    fun registerAnnotationParser(annotationParser: AnnotationParser) {
        proxyManager.registerAnnotationParser(annotationParser)
    }

    /**
     * Null and DEFAULT parsers are ignored, so only custom parsers reach ProxyManager.
     */
    fun registerConfigParser(parser: ConfigParser? = null, vararg clazz: Class<*>) {
        if (parser != null && parser != ConfigParser.DEFAULT) {
            proxyManager.registerConfigParser(parser, apiEnv, logger, *clazz)
        }
    }

    fun registerModuleParser(parser: ConfigParser? = null, vararg clazz: Class<*>) {
        registerConfigParser(parser, *clazz)
    }

    /**
     * An empty list returns at once. With aggConfigcodes [a, b] and configs [b, c], only c is
     * added, and the whole list [a, b, c] is handed to dataSourceManager. force then sends
     * innerForceUpdate without throttling or delay.
     */
    fun mergeConfigs(configs: List<String>, force: Boolean = false) {
       if (configs.isEmpty()) {
            return
        }
        print("mergeConfigs list : $configs")
        // The list is extended only when at least one code is new, and only the new codes are
        // appended.
        if (!aggConfigcodes.containsAll(configs)) {
            aggConfigcodes.addAllAbsent(configs)
            dataSourceManager.mergeConfigList(aggConfigcodes)
        }
        if (force) {
            innerForceUpdate(force)
        }
    }

    /**
     * One-shot read: the subscription is disposed right after subscribing; subcribeData keeps it
     * alive.
     */
    fun <E> getData(configCodes: String, clsName: Class<*>, callback: AbsJSonCallBack<E>) {
        innerGetData(configCodes, clsName, callback, false, true)

    }

    fun <E> subcribeData(configCodes: String, clsName: Class<*>, callback: AbsJSonCallBack<E>) {
        innerGetData(configCodes, clsName, callback, true, true)

    }

    fun <E> getDataList(configCodes: String,
                        clazz: Class<E>, callback: AbsJSonCallBack<E>) {
        innerDataList(configCodes, clazz, callback, false, true)

    }

    fun <E> subscribeDataList(configCodes: String,
                              clazz: Class<E>, callback: AbsJSonCallBack<E>) {
        innerDataList(configCodes, clazz, callback, true, true)
    }

    /**
     * The proxy is created with type 2, which records the code in extConfigcodes and the type
     * cache. The success closure shares the checkUpdate reference. Errors reach the callback with
     * code -1. Without keepAlive the subscription is disposed as soon as subscribe returns.
     */
    private fun <E> innerDataList(configCodes: String?,
                                  clazz: Class<E>, callback: AbsJSonCallBack<E>?,
                                  keepAlive: Boolean = false, update: Boolean = true
    ) {
        if (configCodes.isNullOrBlank()) {
            logger.error("Create", "getJSonConfig\u65b9\u6cd5\u4e2d\u914d\u7f6e\u9879config_code\u53c2\u6570\u6ca1\u6709\u8bbe\u7f6e\uff0c\u8bf7\u68c0\u67e5\u8bbe\u7f6e...")
            return
        }
        val checkUpdate = AtomicReference<Boolean?>(true)
        val disposable = create(IJSonFileService::class.java, configCodes, 2)
                .getJSonFile().subscribe(
                        TangramConfigCtrlInnerDataListClosure(callback, update, this, checkUpdate, configCodes, clazz),
                        { throwable ->
                            logger.error("CloudConfig", "CloudConfig JSon \u83b7\u53d6\u6570\u636e ${throwable.localizedMessage} ${throwable.message}${throwable.stackTrace}")
                            callback?.onError(-1, throwable)
                        })
        if (!keepAlive) {
            disposable.dispose()
        }

    }


    /**
     * Same flow as innerDataList, but the target class is untyped. The default update is false,
     * while both public callers pass true.
     */
    private fun <E> innerGetData(configCodes: String?,
                                 clazz: Class<*>, callback: AbsJSonCallBack<E>?,
                                 keepAlive: Boolean = false, update: Boolean = false
    ) {
        if (configCodes.isNullOrBlank()) {
            logger.error("Create", "getJSonConfig\u65b9\u6cd5\u4e2d\u914d\u7f6e\u9879config_code\u53c2\u6570\u6ca1\u6709\u8bbe\u7f6e\uff0c\u8bf7\u68c0\u67e5\u8bbe\u7f6e...")
            return
        }
        val checkUpdate = AtomicReference<Boolean?>(true)
        val disposable = create(IJSonFileService::class.java, configCodes, 2)
                .getJSonFile().subscribe(
                        TangramConfigCtrlInnerGetDataClosure(callback, update, this, checkUpdate, configCodes, clazz),
                        { throwable ->
                            logger.error("CloudConfig", "CloudConfig JSon \u83b7\u53d6\u6570\u636e ${throwable.localizedMessage} ${throwable.message}${throwable.stackTrace}")
                            callback?.onError(-1, throwable)
                        })
        if (!keepAlive) {
            disposable.dispose()
        }

    }

    /**
     * Delegates kit-mode synchronisation of the given keys to dataSourceManager.
     */
    fun syncKitConfigs(keyList: List<String> = CopyOnWriteArrayList()): Boolean {
        return dataSourceManager.syncKitConfigs(context, keyList)
    }

    /**
     * One-shot file read. Success passes the file to errorHelper.errorCode, and an error passes
     * null, so the callback gets a result either way.
     */
    fun getFile(configCodes: String, callback: IFileCallBack) {
        if (configCodes.isBlank()) {
            logger.error("Create", "getJSonConfig\u65b9\u6cd5\u4e2d\u914d\u7f6e\u9879config_code\u53c2\u6570\u6ca1\u6709\u8bbe\u7f6e\uff0c\u8bf7\u68c0\u67e5\u8bbe\u7f6e...")
            return
        }
        val disposable = create(IFileService::class.java, configCodes, 2)
                .getFile().subscribe({ file ->
                    errorHelper.let {
                        callback?.onFile(it.errorCode(configCodes, file))
                    }
                }, { throwable ->
                    errorHelper.let {
                        callback?.onFile(it.errorCode(configCodes, null))
                    }
                })
        disposable.dispose()
    }
    /**
     * Same as getFile, but the subscription is not disposed, so later emissions keep reaching the
     * callback.
     */
    fun subscribeFile(configCodes: String, callback: IFileCallBack) {
        if (configCodes.isBlank()) {
            logger.error("Create", "getJSonConfig\u65b9\u6cd5\u4e2d\u914d\u7f6e\u9879config_code\u53c2\u6570\u6ca1\u6709\u8bbe\u7f6e\uff0c\u8bf7\u68c0\u67e5\u8bbe\u7f6e...")
            return
        }
        create(IFileService::class.java, configCodes, 2)
                .getFile().subscribe({ file ->
                    errorHelper.let {
                        callback?.onFile(it.errorCode(configCodes, file))
                    }
                }, { throwable ->
                    errorHelper.let {
                        callback?.onFile(it.errorCode(configCodes, null))
                    }
                })
    }


    /**
     * Returns a snapshot copy, so later create calls do not change it.
     */
    fun getExtConfigs() = extConfigcodes.toList()

    fun getConfigsCodeType(configCode: String): Int {
       return if (configsCodeTypeCache.containsKey(configCode)) {
            configsCodeTypeCache[configCode]!!
        } else 0
    }

    /**
     * For product "p" at version 7, the header is ("TAP-APP-CONF-VER", "p:7").
     */
    fun productGatewayHeader(): Pair<String, String> {
        return Pair(CLOUD_CONFIG_VER, "$productId:${dirConfig.productVersion()}")
    }

    /**
     * Collects settings for build. Only productId is required; every other field has a default. A
     * later build for the same build key returns the cached controller, and most settings are then
     * only compared, not applied.
     */
    class Builder {
        private var assetConfigs: Array<out String>? = null
        private var statisticHandler: StatisticHandler? = null
        private var exceptionHandler: ExceptionHandler? = null
        private var apiEnv: Env = Env.RELEASE
        /**
         * apiEnv raises this to verbose for debug environments, so calling logLevel afterwards
         * overrides that choice.
         */
        private var logLevel: LogLevel = LogLevel.LEVEL_ERROR
        private var logHooker: LogHooker? = null
        private var areaCode: AreaCode = AreaCode.CN
        private var areaHost: AreaHost? = null
        private var version: Int = 0
        private var productId: String = ""
        private var configDir = ""
        private var localConfigs = CopyOnWriteArrayList<IHardcodeSources>()

        /**
         * Passed to DataSourceManager when the controller is constructed.
         */
        private var statisticRatio: Int = 100
        private var dataProviderFactory: EntityProvider.Factory<*> = EntityProvider.DEFALUT
        private var entityConverterFactory: EntityConverter.Factory =
                EntityConverterImpl.DEFAULT
        /**
         * EntitiesAdapterImpl.FACTORY is at index 0, so it is tried before any factory added with
         * addAdapterFactory.
         */
        private var entityAdaptFactories = CopyOnWriteArrayList<EntityAdapter.Factory>()
                .apply {
                    add(EntitiesAdapterImpl.FACTORY)
                }
        private var apkBuildInfo: ApkBuildInfo = ApkBuildInfo()
        private var defaultModule: Array<out Class<*>>? = null
        private var idProvider: IIdProvider = IIdProvider.DEFAULT

        private var fireUntilFetched: Boolean = false
        private var networkChangeUpdate: Boolean = false
        private var mIRetryPolicy: IRetryPolicy? = null
        private var httpClient: ICloudHttpClient = ICloudHttpClient.DEFAULT
        private var networkCallback: INetworkCallback = INetworkCallback.DEFAULT
        private var configUpdateListener: IConfigUpdateListener = IConfigUpdateListener.DEFAULT
        private var versionName: String = ""
        private var mProcessName: String = ""
        private var mAppName: String = ""
        private var isGatewayUpdate: Boolean = false
        private var enableRandomTimeRequest = false
        private var defaultIntervalParams = ""

        private var defaultConfigCodes: List<String> = CopyOnWriteArrayList<String>()

        private var configParser: ConfigParser = ConfigParser.DEFAULT


        /**
         * A debug environment also switches logging to verbose; a later logLevel call wins.
         */
        fun apiEnv(env: Env): Builder {
            this.apiEnv = env
            if (env.isDebug()) {
                logLevel(LogLevel.LEVEL_VERBOSE)
            }
            return this
        }

        fun logLevel(logLevel: LogLevel): Builder {
            this.logLevel = logLevel
            return this
        }

        fun logHook(hook: LogHooker): Builder {
            this.logHooker = hook
            return this
        }

        fun setAppName(appName: String): Builder {
            mAppName = appName
            return this
        }

        /**
         * Each asset name becomes a hardcoded source during build.
         */
        fun localAssetConfigs(vararg localConfigs: String): Builder {
            assetConfigs = localConfigs
            return this
        }

        fun areaCode(areaCode: AreaCode): Builder {
            this.areaCode = areaCode
            return this
        }

        fun areaHost(areaHost: AreaHost): Builder {
            this.areaHost = areaHost
            return this
        }

        /**
         * Only values above 0 override the device version code in buildCustomParams.
         */
        fun setVersion(version: Int): Builder {
            this.version = version
            return this
        }

        @JvmOverloads
        fun statisticHandler(statisticHandler: StatisticHandler,
                             statisticRatio: Int = 100): Builder {
            return this
        }

        fun setProcessName(processName: String): Builder {
            mProcessName = processName
            return this
        }

        fun configDir(dir: String): Builder {
            this.configDir = dir
            return this
        }

        fun exceptionHandler(exceptionHandler: ExceptionHandler): Builder {
            this.exceptionHandler = exceptionHandler
            return this
        }

        /**
         * Sets the executor on the shared Scheduler, so it affects every controller, not just this
         * builder.
         */
        fun executorService(executorService: ExecutorService): Builder {
            Scheduler.ioExecutor(executorService)
            return this
        }

        fun convertFactory(factory: EntityConverter.Factory): Builder {
            this.entityConverterFactory = factory
            return this
        }

        /**
         * Replaces the default modules. The parser is replaced only when cp is not null.
         */
        fun defaultConfigs(cp: ConfigParser? = null, vararg clazz: Class<*>): Builder {
            this.defaultModule = clazz
            if (cp != null) {
                configParser = cp
            }
            return this
        }

        fun hardcodeConfigs(vararg configs: IHardcodeSources): Builder {
            this.localConfigs.addAll(configs.asList())
            return this
        }

        fun enableRandomTimeRequest(enableRandomTimeRequest: Boolean): Builder {
            this.enableRandomTimeRequest = enableRandomTimeRequest
            return this
        }

        fun productId(productId: String): Builder {
            this.productId = productId
            return this
        }

        /**
         * Replaces any earlier default module array instead of adding to it.
         */
        fun defaultConfigs(vararg clazz: Class<*>): Builder {
            this.defaultModule = clazz
            return this
        }

        fun entityProviderFactory(factory: EntityProvider.Factory<*>): Builder {
            dataProviderFactory = factory
            return this
        }

        fun addAdapterFactory(factory: EntityAdapter.Factory): Builder {
            entityAdaptFactories.add(factory)
            return this
        }

        fun setProvider(provider: IIdProvider): Builder {
            idProvider = provider
            return this
        }


        fun fireUntilFetched(): Builder {
            this.fireUntilFetched = true
            return this
        }

        fun setNetWorkChangeUpdate(): Builder {
            this.networkChangeUpdate = true
            return this
        }

        fun setRetryPolicy(mIRetryPolicy: IRetryPolicy): Builder {
            this.mIRetryPolicy = mIRetryPolicy
            return this
        }

        fun setBuildInfo(params: ApkBuildInfo): Builder {
            this.apkBuildInfo = params
            return this
        }

        fun networkCallback(networkCallback: INetworkCallback): Builder {
            this.networkCallback = networkCallback
            return this
        }

        /**
         * Sets a fixed host, so build skips choosing a host from the environment or area code.
         */
        fun configUpdateUrl(url: String): Builder {
            this.areaHost = FixedAreaCodeHost(url)
            return this
        }

        /**
         * Takes seconds and writes the shared companion field, for example 30 becomes 30 000 ms
         * for every instance.
         */
        fun setIntervalTime(intervalTime: Int): Builder {
            MIN_REQUEST_INTERVAL_GATEWAY = intervalTime * 1000
            LogUtils.d("CloudConfigCtrl", "MIN_REQUEST_INTERVAL_GATEWAY is ${MIN_REQUEST_INTERVAL_GATEWAY / 1000} seconds")
            return this
        }

        fun updateCallback(updateListener: IConfigUpdateListener): Builder {
            this.configUpdateListener = updateListener
            return this
        }


        fun setVersionName(verName: String): Builder {
            this.versionName = verName
            return this
        }

        fun setGatewayUpdate(): Builder {
            this.isGatewayUpdate = true
            return this
        }

        fun setDefaultIntervalParams(defaultParams: String): Builder {
            this.defaultIntervalParams = defaultParams
            return this
        }

        fun setDefaultConfigs(configs: List<String>): Builder {
            this.defaultConfigCodes = configs
            return this
        }


        /**
         * Region is trimmed and upper-cased, so " cn " becomes "CN". adg keeps its last four
         * digits, so 123456 becomes 3456. An empty brand falls back to Build.BRAND. An empty
         * versionName is filled from the device and stored in the builder field. The app name
         * comes from setAppName, or else from the package name.
         */
        private fun buildCustomParams(apkBuildInfo: ApkBuildInfo, context: Context): MatchConditions {
            val deviceInfo = DeviceInfo(context)
            val version = if (version > 0) version else deviceInfo.versionCode
            if (versionName.isEmpty()) {
                versionName = deviceInfo.versionName
            }
            val resolution: CommonConditions = ScreenUtil.getExResolution(context)
            var processname = "";
            if (mProcessName.isNotEmpty()) {
                processname = mProcessName;
            } else {
                processname = ProcessProperties.getProcessName(context) ?: "";
            }
            var appName = mAppName;
            if (mAppName.isNotEmpty()) {
                appName = mAppName;
            } else {
                appName = deviceInfo.packageName;
            }
            return MatchConditions(
                    processname,
                    apkBuildInfo.region.trim().toUpperCase(),
                    appName,
                    version,
                    apkBuildInfo.buildNo,
                    apkBuildInfo.channelId,
                    apkBuildInfo.brand.ifEmpty { Build.BRAND },
                    romVersion = deviceInfo.romVersion,
                    adg = apkBuildInfo.adg % 10000,
                    customParams = apkBuildInfo.customParams.toMutableMap(),
                    versionName = versionName,
                    resolutionWidth = resolution.resolutionWidth,
                    resolutionHeight = resolution.resolutionHeight,
            )
        }


        /**
         * Same as buildCustomParams except that the app name comes from deviceInfo.appName. It
         * runs second, so versionName is already filled.
         */
        private fun buildCustomParames(apkBuildInfo: ApkBuildInfo, context: Context): MatchConditions {
            val deviceInfo = DeviceInfo(context)
            val version = if (version > 0) version else deviceInfo.versionCode
            if (versionName.isEmpty()) {
                versionName = deviceInfo.versionName
            }
            val resolution: CommonConditions = ScreenUtil.getExResolution(context)
            var processname = "";
            if (mProcessName.isNotEmpty()) {
                processname = mProcessName;
            } else {
                processname = ProcessProperties.getProcessName(context) ?: "";
            }
            return MatchConditions(
                    processname,
                    apkBuildInfo.region.trim().toUpperCase(),
                    deviceInfo.appName,
                    version,
                    apkBuildInfo.buildNo,
                    apkBuildInfo.channelId,
                    apkBuildInfo.brand.ifEmpty { Build.BRAND },
                    romVersion = deviceInfo.romVersion,
                    adg = apkBuildInfo.adg % 10000,
                    customParams = apkBuildInfo.customParams.toMutableMap(),
                    versionName = versionName,
                    resolutionWidth = resolution.resolutionWidth,
                    resolutionHeight = resolution.resolutionHeight,
            )
        }

        /**
         * For a cached instance, differing environment, components and factories are only logged
         * as warnings. httpClient and networkCallback always hold non-null defaults, so any
         * difference from the registered ones warns. Only the log hooker, a custom parser and
         * extra default configs are applied.
         */
        private fun mergeInstance(ctrl: TangramConfigCtrl) {
            if (this.apiEnv != ctrl.apiEnv) {
                ctrl.error("you have set different apiEnv with same cloudInstance[$productId], current env is ${ctrl.apiEnv}")
            }
            if (this.httpClient != ctrl.getComponent(ICloudHttpClient::class.java)) {
                ctrl.error("you have reset httpClient with cloudInstance[$productId]")
            }
            if (this.exceptionHandler != null && this.exceptionHandler != ctrl.getComponent(ExceptionHandler::class.java)) {
                ctrl.error("you have reset ExceptionHandler with cloudInstance[$productId]")
            }
            if (this.statisticHandler != null && this.statisticHandler != ctrl.getComponent(StatisticHandler::class.java)) {
                ctrl.error("you have reset StatisticHandler with cloudInstance[$productId]")
            }
            if (this.mIRetryPolicy != null && this.mIRetryPolicy != ctrl.getComponent(IRetryPolicy::class.java)) {
                ctrl.error("you have reset IRetryPolicy with cloudInstance[$productId]")
            }
            if (this.networkCallback != ctrl.getComponent(INetworkCallback::class.java)) {
                ctrl.error("you have reset INetworkCallback with cloudInstance[$productId]")
            }
            if (this.dataProviderFactory != ctrl.providerFactory) {
                ctrl.error("you have set different dataProviderFactory with same cloudInstance[$productId]..")
            }
            if (this.entityConverterFactory != ctrl.entityConverterFactory) {
                ctrl.error("you have set different entityConverterFactory with same cloudInstance[$productId]..")
            }
            if (this.entityAdaptFactories != ctrl.adapterFactories) {
                ctrl.error("you have set different entityAdaptFactories with same cloudInstance[$productId]..")
            }
            if (logHooker != null) {
                ctrl.logger.logHooker = logHooker!!
            }

            if (configParser != ConfigParser.DEFAULT && !(defaultModule == null || defaultModule!!.isEmpty())) {
                ctrl.registerConfigParser(configParser, *defaultModule!!)
            }
            ctrl.appendDefaultConfigs(defaultModule)
            ctrl.logger.debug("CloudConfig", "use cached cloudConfig Instance...", null)
        }

        @Synchronized
        fun build(ctx: Context): TangramConfigCtrl {
            if (productId.isBlank()) {
                throw IllegalArgumentException("ensure you have set correct product id before use configs!")
            }

            val storageContext = ctx.getStorageContext() ?: ctx
            // The cache key combines apkBuildInfo with productId, so equal inputs reuse one
            // controller.
            val cacheKey = apkBuildInfo.buildKey(productId)
            val ctrl = ccMap[cacheKey]?.get()
            if (ctrl != null) {
                mergeInstance(ctrl)
                return ctrl
            }


            // Host precedence: an explicit host or configUpdateUrl, then the test URL for debug
            // environments, then the host for the area code.
            if (areaHost == null) {
                areaHost =
                        if (this.apiEnv.isDebug()) FixedAreaCodeHost(this.apiEnv.testUpdateUrl())
                        else areaCode.areaHost()
            }



            assetConfigs?.let {
                this.localConfigs.addAll(it.map { value ->
                    TangramConfigCtrlBuilderBuildClosure3x1(storageContext, value)
                }.toList())
            }



            // Enabled app logging forces verbose regardless of logLevel.
            if (AppInfoUtil.getLogEnable() == true) {
              logLevel = LogLevel.LEVEL_VERBOSE
            }

            // The tag includes the product, for example "NearX.CloudConfig(p)". LogUtils.attach
            // makes this logger the shared one for static log calls.
            val ju = LoggerHelper(this.logLevel, "NearX.CloudConfig($productId)")
            if (logHooker != null) {
                ju.logHooker = logHooker!!
            }
            LogUtils.attach(ju)


            val appCtx = storageContext.getStorageContext() ?: storageContext
            // Components are registered before init because cloudInit looks up AreaHost,
            // IRetryPolicy and IConfigUpdateListener right away.
            val cloudCtrl = TangramConfigCtrl(
                    appCtx,
                    apiEnv,
                    ju,
                    statisticRatio,
                    dataProviderFactory,
                    entityConverterFactory,
                    entityAdaptFactories,
                    localConfigs,
                    defaultModule?.toMutableList() ?: CopyOnWriteArrayList(),
                    productId, configDir,
                    buildCustomParams(apkBuildInfo, storageContext),
                    buildCustomParames(apkBuildInfo, storageContext), fireUntilFetched, networkChangeUpdate, mProcessName, isGatewayUpdate,enableRandomTimeRequest, idProvider,defaultIntervalParams,defaultConfigCodes)

            (statisticHandler ?: DefaultStatisticHandler(storageContext, ju))
                    .let { st ->
                        cloudCtrl.regComponent(StatisticHandler::class.java, st)
                    }

            exceptionHandler?.let {
                cloudCtrl.regComponent(ExceptionHandler::class.java, it)
            }
            cloudCtrl.regComponent(ICloudHttpClient::class.java, httpClient)
            // Not null here, since the block above assigns a host when none was set.
            cloudCtrl.regComponent(AreaHost::class.java, this.areaHost!!)
            cloudCtrl.regComponent(IRetryPolicy::class.java, this.mIRetryPolicy
                    ?: DefaultRetryPolicy())
            cloudCtrl.regComponent(INetworkCallback::class.java, networkCallback)
            cloudCtrl.regComponent(IConfigUpdateListener::class.java, configUpdateListener)
            // Called even when configParser is DEFAULT; registerConfigParser then does nothing.
            if (!(defaultModule == null || defaultModule!!.isEmpty())) {
                cloudCtrl.registerConfigParser(configParser, *defaultModule!!)
            }
            Statistics.init(storageContext)
            // Called before caching. When build runs off the main thread, cloudInit finishes
            // before the instance is placed in ccMap.
            cloudCtrl.init()
            ccMap[cacheKey] = WeakReference(cloudCtrl)
            return cloudCtrl
        }
    }


    /**
     * Runs on the delay thread once the random delay expires. It clears the stored discrete times,
     * sends the key list carried by the message and clears isTaskRunning when the check fails.
     * Every message is reported as handled.
     */
    class DispatchCallBack(private val configCtrl: TangramConfigCtrl) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == CLOUD_HANDLER_WHAT_TAG) {
                configCtrl.discreteTimeManager.clearDiscreteTimes()
                if (!configCtrl.dataCheckUpdate(msg.obj as List<String>)) {
                    configCtrl.isTaskRunning.set(false)
                }
            }

            return true
        }
    }
}
