package app.core

import com.heytap.common.LogLevel
import com.heytap.httpdns.env.ApiEnv

/** How [DnsClient.create] sets the http-dns client up: region, server env, logging and the host's request handler. */
class HttpDnsConfig private constructor(builder: Builder) {
    val requestHandler: HttpHandler? = builder.requestHandler
    val region: String = builder.region
    val env: ApiEnv = builder.env
    val logLevel: LogLevel = builder.logLevel
    val logHook: DnsLogHook? = builder.logHook

    class Builder {
        internal var requestHandler: HttpHandler? = null
        internal var region: String = ""
        internal var env: ApiEnv = ApiEnv.RELEASE
        internal var logLevel: LogLevel = LogLevel.LEVEL_NONE
        internal var logHook: DnsLogHook? = null

        fun setRequestHandler(handler: HttpHandler) = apply { requestHandler = handler }

        fun setRegion(region: String?) = apply { this.region = region ?: "" }

        fun setEnv(env: ApiEnv) = apply { this.env = env }

        fun setLogLevel(level: LogLevel) = apply { logLevel = level }

        fun setLogHook(hook: DnsLogHook) = apply { logHook = hook }

        fun build(): HttpDnsConfig = HttpDnsConfig(this)
    }
}
