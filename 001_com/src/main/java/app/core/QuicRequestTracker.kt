/*
 * Every accessor looks up the attach info through RequestAttachUtils.getAttachInfo. When that
 * returns null, setters do nothing and getters return their stated fallback. Several accessors
 * touch fields under other names: the trace id lives in targetIp, the priority level in
 * retryCount, cache enabling in proxyOptions, compression in sslOptions and setCacheable in
 * compressionConfig. The timeout getters prefer a stored positive value over the caller's default.
 */
package app.core

import com.heytap.common.bean.BoolConfig
import com.heytap.trace.TraceLevel
import java.util.concurrent.TimeUnit
import okhttp3.Request

/**
 * Reads and writes the per-request options kept in the [RequestAttachInfo] tag.
 */
object QuicRequestTracker {
    @JvmStatic
    fun setEnabled(request: Request, isEnable: Boolean) {
        RequestAttachUtils.getAttachInfo(request)?.keepAlive = isEnable
    }

    @JvmStatic
    fun isAllowed(request: Request): Boolean {
        // Without attach info the request counts as allowed.
        return RequestAttachUtils.getAttachInfo(request)?.keepAlive ?: true
    }

    fun initTag(builder: Request.Builder) {
        // Reuses the RequestAttachInfo returned by gtag, so options already set on this builder
        // survive; a fresh one is made only when none is returned.
        var attachInfo = builder.gtag(RequestAttachInfo::class.java)
        if (attachInfo == null) {
            attachInfo = RequestAttachInfo()
        }
        builder.tag(RequestAttachInfo::class.java, attachInfo)
    }

    fun setConnectTimeout(request: Request?, timeMill: Long, unit: TimeUnit) {
        if (request != null) {
            RequestAttachUtils.getAttachInfo(request)?.setConnectTimeout(timeMill, unit)
        }
    }

    /**
     * A stored timeout is used only if positive; a zero or negative result of intValue falls back,
     * e.g. stored 0 with connectTimeMill 10000 returns 10000.
     */
    fun getConnectTimeout(request: Request, connectTimeMill: Int): Int {
        return UrlEncoder.intValue(
            RequestAttachUtils.getAttachInfo(request)?.connectTimeout
        ).let {
            it.takeIf { it > 0 } ?: connectTimeMill
        }
    }

    fun setReadTimeout(request: Request?, timeMill: Long, unit: TimeUnit) {
        if (request != null) {
            RequestAttachUtils.getAttachInfo(request)?.setReadTimeout(timeMill, unit)
        }
    }

    /**
     * Same positive-or-default rule as getConnectTimeout, applied to readTimeout.
     */
    fun getReadTimeout(request: Request, readTimeoutMill: Int): Int {
        return UrlEncoder.intValue(
            RequestAttachUtils.getAttachInfo(request)?.readTimeout
        ).let {
            it.takeIf { it > 0 } ?: readTimeoutMill
        }
    }

    fun setWriteTimeout(request: Request?, timeMill: Long, unit: TimeUnit) {
        if (request != null) {
            RequestAttachUtils.getAttachInfo(request)?.setWriteTimeout(timeMill, unit)
        }
    }

    /**
     * Same positive-or-default rule, applied to writeTimeout.
     */
    fun getWriteTimeout(request: Request, writeTimeoutMill: Int): Int {
        return UrlEncoder.intValue(
            RequestAttachUtils.getAttachInfo(request)?.writeTimeout
        ).let {
            it.takeIf { it > 0 } ?: writeTimeoutMill
        }
    }

    fun getTraceId(request: Request): String? {
        return RequestAttachUtils.getAttachInfo(request)?.targetIp
    }

    /**
     * Shares targetIp with getTraceId, so a value set here is what getTraceId returns; the input
     * passes through UrlEncoder.stringValue first.
     */
    fun setTraceId(request: Request, traceId: String?) {
        RequestAttachUtils.getAttachInfo(request)?.targetIp = UrlEncoder.stringValue(traceId)
    }

    /**
     * The level is written into retryCount.
     */
    fun setPriorityLevel(request: Request, level: Int) {
        RequestAttachUtils.getAttachInfo(request)?.retryCount = level
    }

    /**
     * Statistics default to enabled when no attach info exists.
     */
    fun isStatEnabled(request: Request): Boolean {
        return RequestAttachUtils.getAttachInfo(request)?.enabled ?: true
    }

    fun setStatEnabled(request: Request, enabled: Boolean) {
        RequestAttachUtils.getAttachInfo(request)?.enabled = enabled
    }

    fun isCacheEnabled(request: Request): Boolean {
        // False when either the attach info or its proxyOptions is missing.
        return RequestAttachUtils.getAttachInfo(request)?.proxyOptions?.isEnabled() ?: false
    }

    fun enableCache(request: Request) {
        RequestAttachUtils.getAttachInfo(request)?.proxyOptions?.setEnabled(true)
    }

    /**
     * Writes compressionConfig, a different field from the cacheConfig written by setCacheConfig.
     */
    fun setCacheable(request: Request, cacheable: Boolean) {
        RequestAttachUtils.getAttachInfo(request)?.compressionConfig =
            if (cacheable) BoolConfig.TRUE else BoolConfig.FALSE
    }

    fun isCompressEnabled(request: Request): Boolean {
        // Reads sslOptions; false when the attach info or sslOptions is missing.
        return RequestAttachUtils.getAttachInfo(request)?.sslOptions?.isEnabled() ?: false
    }

    fun enableCompress(request: Request) {
        RequestAttachUtils.getAttachInfo(request)?.sslOptions?.setEnabled(true)
    }

    /**
     * Whatever intValue yields for null is returned when no sslOptions exist.
     */
    fun getCompressLevel(request: Request): Int {
        return UrlEncoder.intValue(
            RequestAttachUtils.getAttachInfo(request)?.sslOptions?.level()
        )
    }

    fun setCompressLevel(request: Request, level: Int) {
        RequestAttachUtils.getAttachInfo(request)?.sslOptions?.setLevel(level)
    }

    fun getTraceLevel(request: Request): TraceLevel {
        return RequestAttachUtils.getAttachInfo(request)?.traceLevel ?: TraceLevel.DEFAULT
    }

    fun setTraceLevel(request: Request, traceLevel: TraceLevel) {
        RequestAttachUtils.getAttachInfo(request)?.traceLevel = traceLevel
    }

    fun setCacheConfig(request: Request, cacheable: Boolean) {
        RequestAttachUtils.getAttachInfo(request)?.cacheConfig =
            if (cacheable) BoolConfig.TRUE else BoolConfig.FALSE
    }

    fun setRetryConfig(request: Request, retryConfig: Boolean) {
        RequestAttachUtils.getAttachInfo(request)?.retryConfig =
            if (retryConfig) BoolConfig.TRUE else BoolConfig.FALSE
    }

    /**
     * Copies options from old into the new request's attach info; nothing happens if newReq has
     * none.
     */
    fun copyTag(old: Request, newReq: Request) {
        RequestAttachUtils.getAttachInfo(newReq)?.mergeFrom(RequestAttachUtils.getAttachInfo(old))
    }
}
