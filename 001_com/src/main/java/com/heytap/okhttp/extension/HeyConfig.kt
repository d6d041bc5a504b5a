package com.heytap.okhttp.extension

import android.content.Context
import app.core.AllnetDnsConfig
import app.core.DnsTimeConfig
import app.core.Ipv6Config
import app.core.TrackLogger
import app.core.UnexpectedExceptionHandler
import app.core.common.NetworkDetectListener
import com.heytap.common.LogLevel
import com.heytap.httpdns.env.ApiEnv
import com.heytap.httpdns.env.HttpDnsConfig
import com.heytap.nearx.taphttp.statitics.HttpStatConfig
import com.heytap.trace.AppTraceConfig
import java.util.concurrent.ExecutorService

/**
 * Everything [HeyCenterHelper] needs to set up the network SDK for one OkHttp client: the app
 * context, environment and region, logging, http-dns and all-net dns, IPv6 switching, tracing,
 * stats, QUIC, the cloud config product and the user agent. Built with [Builder]; every part is off
 * unless set.
 */
class HeyConfig private constructor(builder: Builder, val context: Context) {
    val apiEnv: ApiEnv = builder.apiEnv
    val logLevel: LogLevel = builder.logLevel
    val logHook: TrackLogger.LogHook? = builder.logHook
    val appId: String = builder.appId
    val heyTapId: String = builder.heyTapId
    val allUseGlsbKey: Boolean = builder.allUseGlsbKey
    val httpDnsConfig: HttpDnsConfig = builder.httpDnsConfig
        ?: HttpDnsConfig(false, builder.region, builder.appVersion)
    val extDnsConf: AllnetDnsConfig = builder.extDnsConf
    val iPv6Config: Ipv6Config = builder.iPv6Config
    val appTraceConfig: AppTraceConfig = builder.appTraceConfig
    val statConfig: HttpStatConfig = builder.statConfig
    val dnsTimeConfig: DnsTimeConfig? = builder.dnsTimeConfig
    val threadPool: ExecutorService? = builder.threadPool
    val cloudProductId: String = builder.cloudProductId
    val cloudRegion: String = builder.region
    val channelId: String = builder.channelId
    val builderNum: String = builder.buildNo
    val enableQuic: Boolean = builder.enableQuic
    val enableNetDetect: Boolean = builder.enableNetDetect
    val detectListener: NetworkDetectListener? = builder.detectListener
    val enableCollector: Boolean = builder.enableCollector
    val defUserAgent: String? = builder.defUserAgent
    val unexpectedCallback: UnexpectedExceptionHandler? = builder.unexpectedCallback

    override fun toString(): String =
        "HeyConfig(apiEnv=$apiEnv, region=$cloudRegion, cloudProductId=$cloudProductId, httpDns=$httpDnsConfig, " +
            "extDns=$extDnsConf, stat=${statConfig.enable}, quic=$enableQuic)"

    class Builder {
        internal var apiEnv: ApiEnv = ApiEnv.RELEASE
        internal var logLevel: LogLevel = LogLevel.LEVEL_WARNING
        internal var logHook: TrackLogger.LogHook? = null
        internal var region: String = ""
        internal var appVersion: String = ""
        internal var appId: String = ""
        internal var heyTapId: String = ""
        internal var allUseGlsbKey: Boolean = false
        internal var httpDnsConfig: HttpDnsConfig? = null
        internal var extDnsConf: AllnetDnsConfig = AllnetDnsConfig(false)
        internal var iPv6Config: Ipv6Config = Ipv6Config()
        internal var appTraceConfig: AppTraceConfig = AppTraceConfig(false)
        internal var statConfig: HttpStatConfig = HttpStatConfig()
        internal var dnsTimeConfig: DnsTimeConfig? = null
        internal var threadPool: ExecutorService? = null
        internal var cloudProductId: String = ""
        internal var channelId: String = ""
        internal var buildNo: String = ""
        internal var enableQuic: Boolean = false
        internal var enableNetDetect: Boolean = false
        internal var detectListener: NetworkDetectListener? = null
        internal var enableCollector: Boolean = false
        internal var defUserAgent: String? = null
        internal var unexpectedCallback: UnexpectedExceptionHandler? = null

        fun setRegionAndVersion(region: String, appVersion: String?) = apply {
            this.region = region
            this.appVersion = appVersion ?: ""
        }

        fun setEnv(apiEnv: ApiEnv) = apply { this.apiEnv = apiEnv }

        fun setLogLevel(logLevel: LogLevel) = apply { this.logLevel = logLevel }

        fun setLogHook(logHook: TrackLogger.LogHook?) = apply { this.logHook = logHook }

        /** The cloud config product; blank leaves cloud config (and what rides on it) off. */
        fun setCloudConfig(productId: String) = apply { cloudProductId = productId }

        fun setAppId(appId: String) = apply { this.appId = appId }

        fun setHeyTapId(heyTapId: String, allUseGlsbKey: Boolean = false) = apply {
            this.heyTapId = heyTapId
            this.allUseGlsbKey = allUseGlsbKey
        }

        fun useHttpDns(config: HttpDnsConfig) = apply { httpDnsConfig = config }

        fun useExtDns(config: AllnetDnsConfig) = apply { extDnsConf = config }

        fun useIpv6Switcher(config: Ipv6Config) = apply { iPv6Config = config }

        fun useAppTrace(config: AppTraceConfig) = apply { appTraceConfig = config }

        fun useHttpStat(config: HttpStatConfig) = apply { statConfig = config }

        fun setDnsTimeConfig(config: DnsTimeConfig) = apply { dnsTimeConfig = config }

        fun setThreadPool(pool: ExecutorService) = apply { threadPool = pool }

        fun setBuildInfo(channelId: String, buildNo: String) = apply {
            this.channelId = channelId
            this.buildNo = buildNo
        }

        fun enableQuic(enable: Boolean) = apply { enableQuic = enable }

        fun enableNetDetect(enable: Boolean, listener: NetworkDetectListener? = null) = apply {
            enableNetDetect = enable
            detectListener = listener
        }

        fun enableCollector(enable: Boolean) = apply { enableCollector = enable }

        fun setUserAgent(userAgent: String?) = apply { defUserAgent = userAgent }

        fun setUnexpectedCallback(callback: UnexpectedExceptionHandler?) = apply { unexpectedCallback = callback }

        fun build(context: Context): HeyConfig = HeyConfig(this, context)
    }
}
