/*
 * Collects per-request timing and outcome statistics for OkHttp calls while passing every
 * lifecycle event on to an optional wrapped listener, an optional event dispatcher and a
 * CallTrackHelper. Each callback marks a timestamp in the call's request metrics from
 * CallStatProvider, then works out phase costs from pairs of those marks and writes them into the
 * CallStat bound to the call in callStart. The five cost fields and extraTime belong to the
 * listener instance, not to a call, and carry values between callbacks. Values from a DNS, connect
 * or TLS phase that runs more than once go into extraTime, which is flushed into
 * httpStat.extraTimes when a connection is acquired or fails. Results reach HttpStatHelper in
 * responseHeadersEnd for non-3xx responses, in callEnd for the body, and in callFailed for
 * failures.
 */
package app.core

import android.os.SystemClock
import com.heytap.common.Event
import com.heytap.common.bean.DnsType
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.bean.CallStat
import com.heytap.nearx.taphttp.statitics.bean.ExtraTime
import com.heytap.okhttp.extension.track.CallTrackHelper
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http3.Http3RealConnection

/**
 * HTTP统计事件监听器
 *
 * 继承并扩展 okhttp3.EventListener，在标准事件监听之上增加了：
 * - HTTP请求统计信息收集（耗时、状态码、协议版本等）
 * - 自定义事件分发
 * - CallTrackHelper 事件跟踪
 * - 连接指标收集（RTT、网络类型等）
 *
 * @param eventListener 原始事件监听器（可选）
 * @param dispatcher 事件分发器（可选）
 * @param statHelper HTTP统计助手
 */
class HttpStatEventListener(
    val eventListener: EventListener?,
    val dispatcher: EventDispatcher?,
    val statHelper: HttpStatHelper?
) : EventListener() {

    /**
     * Latest cost in milliseconds of each phase, taken as the difference between two
     * request-metric marks; recordTimes appends them to the CallStat lists and resetTimes sets
     * them back to zero.
     */
    var dnsCost = 0L
    var connectCost = 0L
    var tlsCost = 0L
    var requestCost = 0L
    var responseHeaderCost = 0L
    /**
     * Created only when a statHelper is given, so every trackHelper call is skipped without one.
     */
    val trackHelper = statHelper?.let { CallTrackHelper(it) }
    /**
     * Holds the cost of a DNS, connect or TLS phase that runs again after one already finished,
     * for example on a retry; its string form is appended to httpStat.extraTimes and then it is
     * reset.
     */
    var extraTime = ExtraTime()

    /**
     * Returns the CallStat that callStart bound through bindCallStat; when the statHelper is
     * missing or gives nothing, this is null and every stats block in the class is skipped.
     */
    fun getCallStat(call: Call): CallStat? = CallStatProvider.getCallStat(call)

    /**
     * Forwards the end event, closes the request metrics, then reports the response body time on
     * the QUIC or HTTP path depending on the protocol recorded for the call.
     */
    override fun callEnd(call: Call) {
        super.callEnd(call)
        eventListener?.callEnd(call)
        dispatcher?.dispatch(Event.CALL_END, createEventInfo(call))
        trackHelper?.callEnd(call)

        CallStatProvider.getRequestMetrics(call)?.markEnd()

        getCallStat(call)?.let { HttpCallStat ->
            if (HttpCallStat.commonStat.protocol.isQuic()) {
                CallStatProvider.getRequestMetrics(call)?.let { metrics ->
                    HttpCallStat.quicStat.quicBodyTime = metrics.getResponseBodyEnd() - metrics.getResponseBodyStart()
                    statHelper?.callQuicBody(HttpCallStat, true)
                }
            } else {
                CallStatProvider.getRequestMetrics(call)?.let { metrics ->
                    HttpCallStat.httpStat.bodyTime = metrics.getResponseBodyEnd() - metrics.getResponseBodyStart()
                    statHelper?.callHttpBody(HttpCallStat, true)
                }
            }
        }
    }

    /**
     * Forwards the failure and closes the metrics. Header-phase stats are reported only if
     * responseHeadersEnd has not already ended them, while the body outcome is always reported as
     * failed.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        eventListener?.callFailed(call, ioe)
        dispatcher?.dispatch(Event.CALL_FAILED, createEventInfo(call), ioe)
        trackHelper?.callFailed(call, ioe)

        // 记录调用失败指标
        CallStatProvider.getRequestMetrics(call)?.markEnd()

        // bodyException is set to true in responseHeadersEnd once the stats were ended there, so
        // this block runs only when the failure came before a final (non-3xx) response header.
        getCallStat(call)?.let { HttpCallStat ->
            if (!HttpCallStat.bodyException) {
            statHelper?.callException(HttpCallStat, ioe)
            // The request cost is re-derived from the metric marks, and the response header cost
            // is set to zero because the headers never finished.
            CallStatProvider.getRequestMetrics(call)?.let { metrics ->
                requestCost = metrics.getResponseHeadersStart() - metrics.getRequestHeadersStart()
                responseHeaderCost = 0L
                recordTimes(HttpCallStat)
            }
            statHelper?.callEnd(HttpCallStat, false)
            }
            // Runs whether or not the header-phase branch ran, so a failure after a successful
            // header report still ends the body stats with false.
            if (HttpCallStat.commonStat.protocol.isQuic()) {
                statHelper?.callQuicBody(HttpCallStat, false)
            } else {
                statHelper?.callHttpBody(HttpCallStat, false)
            }
        }
    }

    /**
     * Starts the stats for a call; every later callback finds its CallStat through the binding
     * made here, so this must run first for any stats to be collected.
     */
    override fun callStart(call: Call) {
        super.callStart(call)
        eventListener?.callStart(call)
        dispatcher?.dispatch(Event.CALL_START, createEventInfo(call))
        trackHelper?.callStart(call)

        // 记录调用开始指标
        CallStatProvider.getRequestMetrics(call)?.markStart()

        val url = call.request().url
        // The CallStat comes from statHelper keyed on host, encoded path and network type; if
        // statHelper is null, nothing is bound.
        statHelper?.callStart(url.host(), url.encodedPath(), call.request().networkType())
            ?.also { bindCallStat(call, it) }
    }

    /**
     * Marks the socket end and stores the connect cost as both connectCost and the QUIC connect
     * time.
     */
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        eventListener?.connectEnd(call, inetSocketAddress, proxy, protocol)
        dispatcher?.dispatch(Event.CONNECTION_END, createEventInfo(call), inetSocketAddress, proxy, protocol ?: Any(), call.request().url.toString())
        trackHelper?.connectEnd(call, inetSocketAddress, proxy, protocol)

        // 记录连接结束指标
        CallStatProvider.getRequestMetrics(call)?.markSocketEnd()

        getCallStat(call)?.let {
            CallStatProvider.getRequestMetrics(call)?.let { metrics ->
                val cost = metrics.getSocketEnd() - metrics.getSocketStart()
                // A non-zero connectCost means a connect has already finished for this listener,
                // so the new cost also goes to extraTime, e.g. first connect 80 ms, second connect
                // 60 ms gives extraTime.connect = 60 and connectCost = 60.
                if (connectCost > 0L) {
                    extraTime.connect = cost
                }
                connectCost = cost
                it.quicStat.quicConnectTime = cost
            }
        }
    }

    /**
     * Records where and how the connect failed, flushes the pending extraTime, and reports the
     * failure with the target address and DNS type.
     */
    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        eventListener?.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        dispatcher?.dispatch(Event.CONNECTION_FAILED, createEventInfo(call), inetSocketAddress, proxy, ioe)
        trackHelper?.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)

        // 记录连接失败指标
        CallStatProvider.getRequestMetrics(call)?.markConnectionEnd()

        getCallStat(call)?.also {
            it.commonStat.targetIp = CallStatProvider.getTargetIp(call)?:""
            // The QUIC check reads the protocol before the next line overwrites it, so the RTT is
            // taken only if the call was on QUIC before this connect.
            if (it.commonStat.protocol.isQuic()) {
                it.quicStat.quicRtt = (CallStatProvider.getQuicRtt(call) ?: 0L)
            }
            // When OkHttp passes no protocol, "HTTP" is stored.
            it.commonStat.protocol = protocol?.name ?: "HTTP"
            // The pending extra phase times go into the stats as one string entry, and extraTime
            // is cleared for the next attempt.
            it.httpStat.extraTimes.add(extraTime.toString())
            extraTime.reset()
            statHelper?.connFailed(it, inetSocketAddress.address?.hostAddress.encode(), DnsType.toDnsType(CallStatProvider.getDnsType(call).decode()), ioe)
        }
    }

    override fun connectSocketEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectSocketEnd(call, inetSocketAddress, proxy)
        eventListener?.connectSocketEnd(call, inetSocketAddress, proxy)
        trackHelper?.connectSocketEnd(call, inetSocketAddress, proxy)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        eventListener?.connectStart(call, inetSocketAddress, proxy)
        dispatcher?.dispatch(Event.CONNECTION_START, createEventInfo(call), inetSocketAddress, proxy)
        trackHelper?.connectStart(call, inetSocketAddress, proxy)

        // 记录开始连接时间
        CallStatProvider.getRequestMetrics(call)?.markSocketStart()

        // 设置初始 RTT 为 0，后续在 connectionAcquired 时更新
        CallStatProvider.setRtt(call, 0L)
    }

    /**
     * Saves the route's network in the provider, fills the target IP, protocol and QUIC fields in
     * the CallStat, and reports the acquired connection to statHelper.
     */
    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        eventListener?.connectionAcquired(call, connection)
        CallStatProvider.setNetwork(call, connection.route().address().network)
        dispatcher?.dispatch(Event.CONNECTION_ACQUIRED, createEventInfo(call), connection.route().socketAddress() ?: "")
        trackHelper?.connectionAcquired(call, connection)

        val hostAddress = connection.route().socketAddress().address?.hostAddress
        // The encoded host address of the route serves both as the target IP in the stats and as
        // the trace id handed to QuicRequestTracker below.
        val traceId =  (hostAddress).encode()
        getCallStat(call)?.also {
            it.commonStat.targetIp = traceId
            it.commonStat.protocol = connection.protocol()?.name.encode()
            // As in connectFailed, extra phase times are flushed here so that each connection
            // attempt gets its own entry.
            it.httpStat.extraTimes.add(extraTime.toString())
            extraTime.reset()
            statHelper?.connAcquire(it, connection.route().socketAddress().address?.hostAddress.encode(), DnsType.toDnsType((connection.route().dnsType).decode()), connection.route().address().network)
            // Only HTTP/3 connections give an RTT here; for any other kind the value stays at the
            // zero set in connectStart.
            if (connection is Http3RealConnection) {
                val rtt = connection.rttCost()
                CallStatProvider.setRtt(call, rtt)
                it.quicStat.quicRtt = rtt
            }
            // Replaces the domain set in dnsStart with the host name of the resolved address when
            // one is available.
            connection.route().socketAddress().address?.hostName?.let { host ->
                it.quicStat.quicDomain = host
            }
        }

        // Runs outside the CallStat block, so the trace id is set even when no stats are bound.
        QuicRequestTracker.setTraceId(call.request(), traceId)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        eventListener?.connectionReleased(call, connection)
        dispatcher?.dispatch(Event.CONNECTION_RELEASED, createEventInfo(call), connection)
        trackHelper?.connectionReleased(call, connection)
    }

    /**
     * Marks the DNS end and stores the lookup cost as dnsCost and as the QUIC DNS time.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        eventListener?.dnsEnd(call, domainName, inetAddressList)
        dispatcher?.dispatch(Event.DNS_END, createEventInfo(call), domainName, inetAddressList)
        trackHelper?.dnsEnd(call, domainName, inetAddressList)

        // 记录 DNS 解析结束指标
        CallStatProvider.getRequestMetrics(call)?.markDnsEnd()

        getCallStat(call)?.let {
            CallStatProvider.getRequestMetrics(call)?.let { metrics ->
                val cost = metrics.getDnsEnd() - metrics.getDnsStart()
                // Works the same way as connect: a second lookup after a first non-zero one also
                // writes its cost to extraTime.dns.
                if (dnsCost > 0L) {
                    extraTime.dns = cost
                }
                dnsCost = cost
                it.quicStat.quicDnsTime = cost
            }
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        eventListener?.dnsStart(call, domainName)
        dispatcher?.dispatch(Event.DNS_START, createEventInfo(call), domainName)
        trackHelper?.dnsStart(call, domainName)

        // 记录 DNS 解析开始指标
        CallStatProvider.getRequestMetrics(call)?.markDnsStart()

        // Stores the requested domain as the QUIC domain, which connectionAcquired may later
        // overwrite with the resolved host name.
        getCallStat(call)?.quicStat?.quicDomain = domainName
    }

    /**
     * 扩展函数：检查协议是否为 QUIC
     */
    fun String?.isQuic(): Boolean {
        // A null protocol gives false, since a null receiver equals only a null argument.
        return this.equals("QUIC", ignoreCase = true)
    }

    /**
     * 记录各阶段耗时
     */
    fun recordTimes(callStat: CallStat) {
        // Appends one entry per phase, so each list grows by one for each recorded attempt and all
        // the lists stay the same length.
        callStat.httpStat.dnsTimes.add(dnsCost)
        callStat.httpStat.connectTimes.add(connectCost)
        callStat.httpStat.tlsTimes.add(tlsCost)
        callStat.httpStat.requestTimes.add(requestCost)
        callStat.httpStat.responseHeaderTimes.add(responseHeaderCost)
    }

    /**
     * 重置所有计时器
     */
    fun resetTimes(callStat: CallStat) {
        // Clears the per-attempt state; quicRtt and the body times are left unchanged.
        dnsCost = 0L
        connectCost = 0L
        tlsCost = 0L
        requestCost = 0L
        responseHeaderCost = 0L
        extraTime.reset()
        callStat.commonStat.protocol = ""

        // Restarts the QUIC timer from the uptime clock, which does not include time spent in deep
        // sleep.
        callStat.quicStat.quicStartTime = SystemClock.uptimeMillis()
        callStat.quicStat.quicDnsTime = (0L)
        callStat.quicStat.quicConnectTime = (0L)
        callStat.quicStat.quicHeaderTime = (0L)
        callStat.quicStat.quicErrorMessage.clear()
    }

    /**
     * 处理 TLS 安全连接结束
     */
    fun handleSecureConnectEnd(call: Call, handshake: Handshake?, tlsResume: Int?) {
        // Does the same work as an override of secureConnectEnd but also takes a TLS resume value,
        // which only the track helper receives. It records the TLS cost, and a repeat handshake
        // after a non-zero one also goes to extraTime.tls.
        super.secureConnectEnd(call, handshake)
        eventListener?.secureConnectEnd(call, handshake)
        dispatcher?.dispatch(Event.SECURE_CONNECT_END, createEventInfo(call), handshake ?: Any(), call.request().url.toString())
        trackHelper?.secureConnectEnd(call, handshake, tlsResume)

        // 记录 TLS 结束指标
        CallStatProvider.getRequestMetrics(call)?.markTlsEnd()

        getCallStat(call)?.let {
            CallStatProvider.getRequestMetrics(call)?.let { metrics ->
                val cost = metrics.getTlsEnd() - metrics.getTlsStart()
                if (tlsCost > 0L) {
                    extraTime.tls = cost
                }
                tlsCost = cost
            }
        }
    }

    /**
     * 绑定调用统计信息到调用对象
     */
    fun bindCallStat(call: Call, callStat: CallStat) {
        CallStatProvider.bindStat(call, callStat)
    }

    /**
     * 创建事件信息对象
     */
    fun createEventInfo(call: Call): CallInfo = EventInfo(call)

    /**
     * When more than one protocol is recorded for the call, the figures for the previous attempt
     * are appended and cleared before the new stream starts.
     */
    override fun newSteam(call: Call) {
        super.newSteam(call)
        eventListener?.newSteam(call)
        trackHelper?.newStream(call)
        getCallStat(call)?.also {
            if (it.commonStat.protocols.size > 1) {
                recordTimes(it)
                resetTimes(it)
            }
        }
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        eventListener?.requestBodyEnd(call, byteCount)
        dispatcher?.dispatch(Event.REQUEST_BODY_END, createEventInfo(call), byteCount)
        trackHelper?.requestBodyEnd(call, byteCount)

        // 记录请求体结束指标
        CallStatProvider.getRequestMetrics(call)?.markRequestBodyEnd()
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        eventListener?.requestBodyStart(call)
        dispatcher?.dispatch(Event.REQUEST_BODY_START, createEventInfo(call))
        trackHelper?.requestBodyStart(call)

        // 记录请求体开始指标
        CallStatProvider.getRequestMetrics(call)?.markRequestBodyStart()
    }

    /**
     * Only forwarded; no metrics mark or event dispatch happens for the end of the request.
     */
    override fun requestEnd(call: Call, success: Boolean) {
        super.requestEnd(call, success)
        eventListener?.requestEnd(call, success)
        trackHelper?.requestEnd(call, success)
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        eventListener?.requestHeadersEnd(call, request)
        dispatcher?.dispatch(Event.REQUEST_HEADER_END, createEventInfo(call), request)
        trackHelper?.requestHeadersEnd(call, request)

        // 记录请求头写入结束指标
        CallStatProvider.getRequestMetrics(call)?.markRequestHeadersEnd()
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        eventListener?.requestHeadersStart(call)
        dispatcher?.dispatch(Event.REQUEST_HEADER_START, createEventInfo(call))
        trackHelper?.requestHeadersStart(call)

        // 记录请求头写入开始指标
        CallStatProvider.getRequestMetrics(call)?.markRequestHeadersStart()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        eventListener?.responseBodyEnd(call, byteCount)
        dispatcher?.dispatch(Event.RESPONSE_BODY_END, createEventInfo(call), byteCount)
        trackHelper?.responseBodyEnd(call, byteCount)

        // 记录读取响应体结束指标
        CallStatProvider.getRequestMetrics(call)?.markResponseBodyEnd()
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        eventListener?.responseBodyStart(call)
        dispatcher?.dispatch(Event.RESPONSE_BODY_START, createEventInfo(call))
        trackHelper?.responseBodyStart(call)

        CallStatProvider.getRequestMetrics(call)?.markResponseBodyStart()
    }

    override fun responseEnd(call: Call, success: Boolean, response: Response?) {
        super.responseEnd(call, success, response)
        eventListener?.responseEnd(call, success, response)
        trackHelper?.responseEnd(call, success, response)
    }

    /**
     * Marks the header end, passes the status code to QuicRequestTracker and statHelper, computes
     * the header time, and ends the header-phase stats unless the response is a redirect.
     */
    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        eventListener?.responseHeadersEnd(call, response)
        dispatcher?.dispatch(Event.RESPONSE_HEADER_END, createEventInfo(call), response)
        trackHelper?.responseHeadersEnd(call, response)

        // 记录接收响应头结束指标
        CallStatProvider.getRequestMetrics(call)?.markResponseHeadersEnd()

        val code = response.code.decode()
        QuicRequestTracker.setPriorityLevel(call.request(), code)

        // 处理统计信息记录
        getCallStat(call)?.let { callStat ->
            val decode = response.code.decode()
            // 记录 HTTP 状态码
            statHelper?.callResponseHeadersEnd(callStat, decode)

            // 记录各阶段耗时
            CallStatProvider.getRequestMetrics(call)?.let { metrics ->
                if (callStat.commonStat.protocol.isQuic()) {
                    // The QUIC header time covers the span from the start of the request headers
                    // to the end of the response headers, so it includes the request phase.
                    callStat.quicStat.quicHeaderTime = metrics.getResponseHeadersEnd() - metrics.getRequestHeadersStart()
                    statHelper?.callQuicEnd(callStat, true)
                }

                // The same span is stored for every protocol, e.g. request headers start at 100
                // and response headers end at 340, giving responseHeaderCost = 240.
                responseHeaderCost = metrics.getResponseHeadersEnd() - metrics.getRequestHeadersStart()
            }

            // 根据 HTTP 状态码确定是否在此结束统计
            val needRecord = when {
                // A 301 or 302 gives false, so no times are recorded and bodyException stays
                // false, leaving the follow-up request to end the stats; 200 or 404 gives true.
                decode in 300..399 -> false  // 3xx 重定向不在此结束统计
                else -> true
            }

            if (needRecord) {
                recordTimes(callStat)
                statHelper?.callEnd(callStat, true)
                // Marks the header-phase stats as ended so that a later callFailed does not report
                // them again.
                callStat.bodyException = true
            }
        }
    }

    /**
     * The request cost is the span from the start of the request headers to the start of the
     * response headers; callFailed derives it again in case this callback never ran.
     */
    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        eventListener?.responseHeadersStart(call)
        dispatcher?.dispatch(Event.RESPONSE_HEADER_START, createEventInfo(call))
        trackHelper?.responseHeadersStart(call)

        // 记录接收响应头开始指标
        CallStatProvider.getRequestMetrics(call)?.markResponseHeadersStart()

        // 记录请求阶段耗时
        getCallStat(call)?.let { _ ->
            CallStatProvider.getRequestMetrics(call)?.let { metrics ->
                requestCost = metrics.getResponseHeadersStart() - metrics.getRequestHeadersStart()
            }
        }
    }

    /**
     * Only marks the TLS start; the cost is computed in handleSecureConnectEnd.
     */
    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        eventListener?.secureConnectStart(call)
        dispatcher?.dispatch(Event.SECURE_CONNECT_START, createEventInfo(call))
        trackHelper?.secureConnectStart(call)

        // 记录 TLS 开始指标
        CallStatProvider.getRequestMetrics(call)?.markTlsStart()
    }
}
