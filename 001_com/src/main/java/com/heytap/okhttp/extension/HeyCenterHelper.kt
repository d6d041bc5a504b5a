/*
 * Builds and configures a HeyCenter networking hub from a HeyConfig and an OkHttpClient.Builder,
 * registering device info, statistics, HttpDNS, trace and IPv6 components along the way. The
 * synchronous part of create sets up services that need no network, may add a TraceInterceptor to
 * the builder, and sets the user agent. Slower work is queued on an executor: DnsInitRunnable
 * reloads DNS data, and PostInitRunnable builds the cloud config controller through getCloudConfig
 * and binds IPv6, trace, retry, GSLB and network detection to it. The private header provider and
 * interceptor carry the product config version between requests and responses.
 */
package com.heytap.okhttp.extension

import android.content.Context
import android.content.SharedPreferences
import app.core.common.ApiEnvUtil
import app.core.ApkInfo2
import app.core.common.DefaultNetworkStatus
import app.core.DeviceInfo2 as DeviceInfo
import app.core.DeviceInfo2
import app.core.common.DnsModule
import app.core.common.Feature
import app.core.DnsEnv as HttpDnsEnv
import app.core.DnsRequestHandler as HttpDnsService
import app.core.RequestHandler as IRequestHandler
import app.core.Ipv6Config
import app.core.common.Ipv6ConfigService
import app.core.common.Ipv6Manager
import app.core.common.NetworkDetectListener
import app.core.common.NetworkStatusService
import app.core.common.RetryConfigService
import app.core.common.TraceConfigService
import app.core.common.GslbConfigService
import app.core.common.TraceInterceptor
import app.core.common.TraceSettings
import app.core.TrackLogger
import app.core.common.UnexpectedCallbackRegistrar
import app.core.UrlEncoder
import app.core.setDefaultUserAgent
import app.core.ResponseHeaderInterceptor
import app.core.RequestHeaderHandle as RequestHeaderProvider
import com.heytap.common.LogLevel
import com.heytap.common.manager.ApkInfo
import com.heytap.common.manager.ProcessProperties
import com.heytap.httpdns.HttpDnsCore
import com.heytap.httpdns.HttpDnsDao
import com.heytap.httpdns.env.ApiEnv
import com.heytap.nearx.tangramconfig.TangramConfigCtrl as CloudConfigCtrl
import com.heytap.nearx.tangramconfig.DynamicAreaHost
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import com.heytap.nearx.net.quiche.util.RustLog
import com.heytap.nearx.net.track.TrackUtil
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.tangramconfig.api.ConfigParser
import com.heytap.nearx.tangramconfig.api.StatisticHandler
import com.heytap.nearx.http.detector.NetworkDetectorManager
import com.heytap.okhttp.TraceSettingCache
import com.heytap.okhttp.extension.gslbconfig.GslbLogicCache
import com.heytap.okhttp.extension.retry.RetryLogic
import com.heytap.okhttp.extension.retry.RetryLogicCache
import com.heytap.okhttp.extension.util.HttpDetector
import com.heytap.okhttp.extension.request.OKHttpRequestHandler
import com.heytap.trace.AppTraceConfig
import com.heytap.nearx.taphttp.statitics.TrackException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import okhttp3.OkHttpClient
import okhttp3.internal.Version
import com.heytap.okhttp.extension.gslbconfig.GslbLogic

/**
 * Holds no per-call state beyond constant config keys, so create can be called again for other
 * clients; each call builds a fresh HeyCenter.
 */
object HeyCenterHelper {

    /**
     * Config codes that ControlConfigParser returns for GslbConfigService and RetryConfigService.
     */
    private val gslbKey = "GSLB"
    private val retryUrlKey = "RetryUrl"

    private val httpDnsKey = "Httpdns"

    fun create(
        builder: OkHttpClient.Builder,
        config: HeyConfig?
    ): HeyCenter? {
        // A null config means no center at all; callers must handle the null result.
        if (config == null) return null
        // Throws IllegalArgumentException with this message when the context is missing, before
        // any service is registered.
        requireNotNull(config.context) { "ensure you have set correct application Context !!" }
        val logger = TrackLogger(config.logLevel)
        config.logHook?.let {
            logger.setLogHook(it)
        }
        val center = HeyCenter(config.context, logger)

        logger.debug("HeyTap init", "config is $config")

        run {
            // These go through HeyCenter's static addService rather than the new center, so they
            // stay registered even if create later returns null.
            HeyCenter.addService(NetworkStatusService::class.java, DefaultNetworkStatus())
            HeyCenter.addService(
                IRequestHandler::class.java,
                OKHttpRequestHandler(config.dnsTimeConfig)
            )
            HeyCenter.addService(ApkInfo2::class.java, ApkInfo(config.context, logger))
        }

        // Suffix for the DNS database file name, e.g. appId "abc" gives "_abc"; an empty appId
        // gives an empty suffix.
        val dbFileSuffix =
            (if (config.appId.isNotEmpty()) "_" + config.appId else config.appId)
        val properties =
            ProcessProperties(
                config.context,
                logger,
                config.appId
            )
        // If the preferences cannot be opened, create logs the encoded message and returns null
        // without finishing setup.
        val spConfig =
            try {
                config.context.getSharedPreferences(properties.preferencesName(), Context.MODE_PRIVATE)
            } catch (e: Throwable) {
                logger.error("HeyTap init", UrlEncoder.encode(e.message))
                return null
            }
        val deviceInfo =
            DeviceInfo2(
                config.context,
                logger,
                UrlEncoder.encode(config.heyTapId),
                config.allUseGlsbKey,
                spConfig
            )
        center.regComponent(
            DeviceInfo::class.java,
            deviceInfo
        )

        val dao: HttpDnsDao =
            HttpDnsDao.obtain(
                config.context,
                center.logger,
                properties.processName(),
                dbFileSuffix
            )

        if (config.statConfig.enable) {
            center.regComponent(
                HttpStatHelper::class.java,
                HttpStatHelper(center, config.statConfig, spConfig, deviceInfo)
            )
        }

        // A caller-supplied thread pool replaces the shared IO pool for all background init work
        // below.
        val ioExecutor = config.threadPool ?: HeyCenter.getIOExcPool()


        // The singleton is fetched in every case because PostInitRunnable receives it, but it is
        // initialised against this center only when the IPv6 switcher is on.
        val ipv6Manager = Ipv6Manager.getInstance()
        if (config.iPv6Config.useIpv6Switcher) {
            ipv6Manager.init(center)
        }

        // The same trace store is fetched again by cloudProductId in PostInitRunnable, where it is
        // subscribed to the cloud config.
        val traceSettings: TraceSettings? = if (config.appTraceConfig.enableTrace) {
            val traceStore = TraceSettingCache.getStore(config.cloudProductId, logger)
            TraceSettings(traceStore).apply {
                //移除已添加的TraceInterceptor,避免重复添加
                val iterator = builder.interceptors().iterator()
                while (iterator.hasNext()) {
                    if (iterator.next() is TraceInterceptor) {
                        iterator.remove()
                    }
                }
                builder.addInterceptor(TraceInterceptor(logger, this))
            }
        } else {
            null
        }

        // Both branches return ioExecutor; the DNS branch additionally builds HttpDnsCore, queues
        // its init and registers it as the DNS service.
        val factory: Executor = if (config.httpDnsConfig.enableHttpDns || config.extDnsConf.isEnabled()) {
            val internalConfig = HttpDnsEnv(config.apiEnv, config.httpDnsConfig.getRegionUpper())
            val core = HttpDnsCore(
                center, internalConfig, config.httpDnsConfig, config.extDnsConf, dao,
                spConfig, traceSettings, ioExecutor
            )
            // Queued before PostInitRunnable on the same executor; whether it also finishes first
            // depends on that executor.
            ioExecutor.execute(DnsInitRunnable(core, config, center, dao, spConfig, traceSettings, ioExecutor, logger))
            center.regComponent(
                HttpDnsService::class.java,
                core
            )
            ioExecutor
        } else {
            ioExecutor
        }

        // The exception is thrown and caught at once, so enabling QUIC only produces an error log
        // entry and sets nothing up.
        if (config.enableQuic) {
            try {
                throw UnsupportedOperationException("HTTP/3 needs the vendor OkHttp: StreamAllocation and RealConnection are final in okhttp 3.12")
            } catch (e: Throwable) {
                logger.error("HeyTap init", UrlEncoder.encode(e.message))
            }
        }
        // Cloud config creation does network-facing setup, so it runs off the calling thread after
        // create has registered its services.
        factory.execute(PostInitRunnable(config, center, ipv6Manager, logger))

        //设置ua
        val ua = config.defUserAgent
        // A null or empty configured agent falls back to OkHttp's own Version.userAgent().
        if (ua.isNullOrEmpty()) {
            center.setDefaultUserAgent(Version.userAgent())
        } else {
            center.setDefaultUserAgent(ua)
        }

        //注册异常回调
        config.unexpectedCallback?.let {
            UnexpectedCallbackRegistrar.set(center, it)
        }

        if (Feature.isEnabled() && TrackUtil.hasV3()) TrackUtil.initTrackV3()

        return center
    }


    /**
     * Returns null when cloudProductId is blank; otherwise builds a controller that serves the
     * four config services, with ControlConfigParser naming the config code for each, and hooks
     * the version header provider and response interceptor into the center.
     */
    private fun getCloudConfig(
        serviceCenter: HeyCenter,
        heyConfig: HeyConfig
    ): CloudConfigCtrl? {
        val config = heyConfig.iPv6Config
        val appTraceConfig = heyConfig.appTraceConfig
        val statConfig = heyConfig.statConfig
        val apiEnv = heyConfig.apiEnv
        val cloudProductId = heyConfig.cloudProductId
        val cloudRegion = heyConfig.cloudRegion
        val logLevel = heyConfig.logLevel
        val channelId = heyConfig.channelId
        val builder = heyConfig.builderNum
        var cloudConfigCtrl: CloudConfigCtrl? = null
        val controlConfigParser = ControlConfigParser(config, appTraceConfig)
        if (cloudProductId.isNotBlank()) {
            cloudConfigCtrl =
                createCloudConfigBuilder(
                    cloudProductId, cloudRegion, apiEnv, channelId, builder,
                    logLevel, serviceCenter, statConfig
                )
                    .defaultConfigs(
                        controlConfigParser,
                        Ipv6ConfigService::class.java, TraceConfigService::class.java,
                        RetryConfigService::class.java, GslbConfigService::class.java
                    ).build(serviceCenter.getContext())
        }
        cloudConfigCtrl?.let {
            serviceCenter.addResponseHeaderInterceptors(
                AppConfHeaderInterceptor(it, serviceCenter, cloudProductId)
            )
            serviceCenter.addRequestHeaderHandle(
                ProductVersionHeaderProvider(
                    it
                )
            )
        }
        return cloudConfigCtrl
    }

    /**
     * The HTTP adapter wraps the request handler registered as IRequestHandler in create, so cloud
     * config traffic goes through OKHttpRequestHandler; any API env that ApiEnvUtil treats as test
     * maps to Env.TEST, everything else to Env.RELEASE.
     */
    private fun createCloudConfigBuilder(
        cloudProductId: String, cloudRegion: String, apiEnv: ApiEnv, channelId: String,
        buildNo: String, logLevel: LogLevel, serviceCenter: HeyCenter,
        statConfig: HttpStatConfig
    ): CloudConfigCtrl.Builder {
        val httpClientAdapter =
            CloudHttpClientAdapter(HeyCenter.getService(IRequestHandler::class.java) as IRequestHandler)
        return CloudConfigCtrl.Builder()
            .productId(cloudProductId)
            .areaHost(DynamicAreaHost())
            .apiEnv(if (ApiEnvUtil.isTest(apiEnv)) Env.TEST else Env.RELEASE)
            .logLevel(logLevel)
            .setBuildInfo(
                ApkBuildInfo(
                    channelId, buildNo, cloudRegion
                )
            )
            .statisticHandler(
                StatisticEventHandler(statConfig),
                statConfig.sampleRatio
            )
            .exceptionHandler(CloudConfigExceptionHandler(serviceCenter))
            .setHttpClient(httpClientAdapter)
            .networkCallback(CloudConfigNetworkCallback())
    }

    /**
     * Runs on the init executor after create returns; every step that binds to the cloud config
     * depends on the controller built first in run.
     */
    private class PostInitRunnable(
        private val config: HeyConfig,
        private val center: HeyCenter,
        private val ipv6Manager: Ipv6Manager,
        private val logger: TrackLogger
    ) : Runnable {
        override fun run() {
            val ctrl = HeyCenterHelper.getCloudConfig(center, config)
            if (config.iPv6Config.useIpv6Switcher && ctrl != null) {
                // ctrl is null when cloudProductId is blank, so the IPv6 switcher is not bound
                // to a cloud config in that case.
                ipv6Manager.bindCloudConfig(ctrl, center, config.cloudProductId)
            }

            //trace
            if (config.appTraceConfig.enableTrace && ctrl != null) {
                val traceStore = TraceSettingCache.getStore(config.cloudProductId, logger)
                // Same null rule as the IPv6 branch: with a blank cloudProductId the trace store
                // is not subscribed.
                traceStore.subscribe(ctrl)
            }

            // With a null ctrl the !! throws inside this try, and the empty catch swallows it, so
            // neither the detector manager nor the listener is registered.
            if (config.enableNetDetect) {
                try {
                    val networkDetectorManager = HttpDetector.getOrCreateManager(
                        config.context,
                        config.cloudProductId, ctrl!!
                    )
                    center.regComponent(
                        NetworkDetectorManager::class.java,
                        networkDetectorManager
                    )
                    // The listener is registered only after the detector manager, and only if
                    // getOrCreateManager succeeded.
                    config.detectListener?.let {
                        center.regComponent(
                            NetworkDetectListener::class.java,
                            it
                        )
                    }
                } catch (throwable: Throwable) {
                }
            }

            // A non-blank cloudProductId is the same condition under which getCloudConfig builds
            // the controller, which the !! below relies on.
            if (config.cloudProductId.isNotBlank()) {
                val retryLogic: RetryLogic =
                    RetryLogicCache.getRetryLogic(config.cloudProductId)
                center.regComponent(
                    RetryLogic::class.java,
                    retryLogic
                )
                // The retry logic is registered before it gets the controller, so a request in
                // between can see it without cloud config.
                retryLogic.setCloudConfigCtrl(ctrl!!)
            }
            if (config.cloudProductId.isNotBlank()) {
                val gslbLogic: GslbLogic =
                    GslbLogicCache.getLogic(config.cloudProductId)
                // The GSLB logic comes from a cache keyed by cloudProductId, so centers sharing a
                // product id share one logic object.
                gslbLogic.subscribe(
                    ctrl!!,
                    center
                )
            }

            // Hooks exception collection for the app code used by HttpStatHelper.
            if (config.enableCollector) {
                TrackException.initExceptionProcess(
                    config.context,
                    HttpStatHelper.APP_CODE
                )
            }
        }
    }

    /**
     * Runs on the init executor; the white list reload happens only when Feature is enabled, while
     * DnsModule is initialised in every case.
     */
    private class DnsInitRunnable(
        private val core: HttpDnsCore,
        private val config: HeyConfig,
        private val center: HeyCenter,
        private val dao: HttpDnsDao,
        private val preferences: SharedPreferences,
        private val traceSettings: TraceSettings?,
        private val service: ExecutorService,
        private val logger: TrackLogger
    ) : Runnable {
        override fun run() {
            if (Feature.isEnabled()) {
                core.reloadWhiteList()
            }
            DnsModule.init(
                config.context,
                logger
            )
        }
    }

    /**
     * Sends the current product config version on each request, e.g. productVersion() of ("p1", 5)
     * yields "p1:5", URL-encoded, alongside the OkHttp user agent.
     */
    private class ProductVersionHeaderProvider(private val ctrl: CloudConfigCtrl) :
        RequestHeaderProvider {
        override fun handle(url: String): Map<String, String> {
            val pair = ctrl.productVersion()
            return mapOf(
                "TAP-APP-CONF-VER" to UrlEncoder.encode(pair.first + ":" + pair.second.toInt()),
                "GSLB-OKHTTP" to Version.userAgent()
            )
        }
    }

    /**
     * Reads the version header echoed by the server, e.g. "p1:7" splits into ["p1", "7"], and when
     * "p1" equals productId the controller is told version 7 exists.
     */
    private class AppConfHeaderInterceptor(
        private val ctrl: CloudConfigCtrl,
        private val center: HeyCenter,
        private val productId: String
    ) : ResponseHeaderInterceptor {
        override fun intercept(
            url: String,
            headerGet: (String) -> String?
        ) {
            headerGet.invoke("TAP-APP-CONF-VER")?.let {
                it.split(":").let {
                    // Values without a colon are ignored; extra segments after the second are not
                    // read.
                    if (it.size >= 2) {
                        val product = it.first()
                        val ver = UrlEncoder.parseInt(it[1].trim())
                        if (product == productId) {
                            ctrl.notifyProductUpdated(ver)
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps each config service class given to defaultConfigs to its config code, always paired
     * with -1; an unknown class gets an empty code.
     */
    private class ControlConfigParser(
        private val config: Ipv6Config,
        private val appTraceConfig: AppTraceConfig
    ) : ConfigParser {
        override fun configInfo(service: Class<*>): Pair<String, Int> {
            return when (service) {
                Ipv6ConfigService::class.java -> Pair(config.ipv6ConfigCodeValue, -1)
                TraceConfigService::class.java -> Pair(appTraceConfig.traceConfigCode, -1)
                RetryConfigService::class.java -> Pair(retryUrlKey, -1)
                GslbConfigService::class.java -> Pair(gslbKey, -1)
                else -> Pair("", -1)
            }
        }
    }

    /**
     * Forwards cloud config statistics to the caller-supplied statisticCaller; when none is set,
     * events are dropped.
     */
    private class StatisticEventHandler(private val statConfig: HttpStatConfig) :
        StatisticHandler {
        override fun recordCustomEvent(
            context: Context,
            eventType: Int,
            categoryId: String,
            eventId: String,
            map: Map<String, String>
        ) {
            statConfig.statisticCaller?.recordCustomEvent(
                context,
                eventType,
                categoryId,
                eventId,
                map
            )
        }
    }

    /**
     * Maps the library log levels onto RustLog levels, with verbose becoming TRACE and any level
     * not listed falling back to ERROR.
     */
    fun toRustLogLevel(logLevel: LogLevel): RustLog.Level {
        return when (logLevel) {
            LogLevel.LEVEL_VERBOSE -> RustLog.Level.TRACE
            LogLevel.LEVEL_DEBUG -> RustLog.Level.DEBUG
            LogLevel.LEVEL_INFO -> RustLog.Level.INFO
            LogLevel.LEVEL_WARNING -> RustLog.Level.WARN
            LogLevel.LEVEL_ERROR -> RustLog.Level.ERROR
            else -> RustLog.Level.ERROR
        }
    }
}
