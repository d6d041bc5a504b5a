/*
 * Collects per-call network timings from OkHttp-style lifecycle callbacks into a CallStat and
 * passes them to an HttpStatHelper. Each callback first marks a phase on the call's timer from
 * CallUtils. If a CallStat was attached by callStart, it then derives durations from pairs of
 * timer marks and writes them into the stat's common, QUIC and HTTP sections. The duration fields
 * belong to this instance, not to a call, and hold the latest attempt. addTimesToHttpStat appends
 * them to the stat's lists, and resetTimes clears them between protocol attempts, so callbacks
 * must arrive in lifecycle order for the subtractions to be meaningful.
 */
package app.core

import android.os.SystemClock
import com.heytap.common.bean.DnsType
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.bean.CallStat
import com.heytap.nearx.taphttp.statitics.bean.ExtraTime
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

@Deprecated("")
class CallStatListener(@JvmField val statHelper: HttpStatHelper?) {

    /**
     * Durations of the latest attempt, in the timer's units. A value of 0 means nothing has been
     * measured yet, which the end callbacks use to detect a repeated phase.
     */
    @JvmField var dnsTime: Long = 0
    @JvmField var connectTime: Long = 0
    @JvmField var tlsTime: Long = 0
    @JvmField var requestTime: Long = 0
    @JvmField var responseHeaderTime: Long = 0
    /**
     * Holds durations of phases repeated within one attempt. Its string form is appended to
     * extraTimes when a connection is acquired or fails, and then it is reset.
     */
    @JvmField var extraTime: ExtraTime = ExtraTime()

    fun callStart(call: Call) {
        CallUtils.timerOf(call)?.markCallStart()
        val url = call.request().url
        // A stat is attached only when callStart returns non-null; all later getCallStat lookups
        // depend on this.
        statHelper?.callStart(url.host(), url.encodedPath(), call.request().networkType())
            ?.let { attachCallStat(call, it) }
    }

    fun getCallStat(call: Call): CallStat? {
        return CallUtils.statOf(call)
    }

    fun attachCallStat(call: Call, stat: CallStat) {
        return CallUtils.setStat(call, stat)
    }


    fun requestStart(call: Call, request: Request) {
        CallUtils.timerOf(call)?.markRequestStart()
    }

    fun dnsStart(call: Call, domainName: String) {
        CallUtils.timerOf(call)?.markDnsStart()
        val stat = getCallStat(call)

        if (stat != null) {
            // The domain recorded here may later be replaced by the host name of the acquired
            // connection's address.
            stat.quicStat.quicDomain = domainName
        }
    }

    fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        CallUtils.timerOf(call)?.markDnsEnd()
        val stat = getCallStat(call)
        if (stat != null) {
            val timer = CallUtils.timerOf(call)
            if (timer != null) {
                // For example, dnsStart 100 and dnsEnd 140 give 40.
                val ms = timer.dnsEnd() - timer.dnsStart()
                // If an earlier lookup already set dnsTime, the new duration also goes to
                // extraTime.dns. For example, a second lookup of 25 after 40 leaves extraTime.dns
                // = 25 and dnsTime = 25.
                if (dnsTime > 0) {
                    extraTime.dns = ms
                }
                dnsTime = ms
                stat.quicStat.quicDnsTime = dnsTime
            }
        }
    }

    fun connectPrepare(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?) {}

    fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy?) {
        CallUtils.timerOf(call)?.markConnectStart()
        // Sets the call's start time to 0 on every connect attempt, before any connect result
        // arrives.
        CallUtils.setStartTime(call, 0)
    }

    fun recordTlsStart(call: Call) {
        CallUtils.timerOf(call)?.markTlsStart()
    }

    fun recordTlsEnd(call: Call, handshake: Handshake?) {
        CallUtils.timerOf(call)?.markTlsEnd()
        val stat = getCallStat(call)
        if (stat != null) {
            val timer = CallUtils.timerOf(call)
            if (timer != null) {
                val ms = timer.tlsEnd() - timer.tlsStart()
                // Follows the same repeat rule as DNS, but the TLS duration is not copied into
                // quicStat.
                if (tlsTime > 0) {
                    extraTime.tls = ms
                }
                tlsTime = ms
            }
        }
    }

    fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy?,
        protocol: Protocol?
    ) {
        CallUtils.timerOf(call)?.markConnectEnd()
        val stat = getCallStat(call)
        if (stat != null) {
            val timer = CallUtils.timerOf(call)
            if (timer != null) {
                val ms = timer.connectEnd() - timer.connectStart()
                // A second connect attempt moves its duration into extraTime.connect, while
                // connectTime and quicConnectTime take the newest value.
                if (connectTime > 0) {
                    extraTime.connect = ms
                }
                connectTime = ms
                stat.quicStat.quicConnectTime = connectTime
            }
        }
    }

    fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy?,
        protocol: Protocol?,
        ioe: IOException
    ) {
        CallUtils.timerOf(call)?.markConnectFailed()
        val stat = getCallStat(call)
        if (stat != null) {
            stat.commonStat.targetIp = CallUtils.targetIp(call) ?: ""
            // The QUIC check reads the protocol recorded before this failure, and only the next
            // line replaces it with the failed route's protocol, or "HTTP" when that is null.
            if (isQuicProtocol(stat.commonStat.protocol)) {
                stat.quicStat.quicRtt = CallUtils.quicRtt(call) ?: 0
            }
            stat.commonStat.protocol = protocol?.name ?: "HTTP"
            // extraTime is flushed and reset so that the next attempt's repeated phases start from
            // zero.
            stat.httpStat.extraTimes.add(extraTime.toString())
            extraTime.reset()
            statHelper?.connFailed(
                stat,
                UrlEncoder.orEmpty(inetSocketAddress.address?.hostAddress),
                DnsType.fromValue(UrlEncoder.orZero(CallUtils.dnsType(call))), ioe
            )
        }
    }

    fun connectionAcquired(call: Call, connection: Connection) {
        // The network is stored before the stat check, so it is kept even when no stat is
        // attached.
        CallUtils.setNetwork(call, connection.route().address().network)
        val ip = UrlEncoder.orEmpty(connection.route().socketAddress().address?.hostAddress)
        getCallStat(call)?.let {
            it.commonStat.targetIp = ip
            it.commonStat.protocol = UrlEncoder.orEmpty(connection.protocol()?.name)
            it.httpStat.extraTimes.add(extraTime.toString())
            extraTime.reset()

            statHelper?.connAcquire(
                it,
                UrlEncoder.orEmpty(connection.route().socketAddress().address?.hostAddress),
                DnsType.fromValue(UrlEncoder.orZero(connection.route().dnsType)),
                connection.route()
                    .address().network
            )
            // getHostName can perform a reverse lookup when the address was created without a
            // name.
            connection.route().socketAddress().address?.hostName?.let { domainName ->
                it.quicStat.quicDomain = domainName
            }
        }
        // The target IP is reported even when no stat is attached.
        RequestReporter.reportTargetIp(call.request(), ip)
    }

    fun connectionReleased(call: Call, connection: Connection) {}

    fun requestHeadersStart(call: Call, time: Long) {
        CallUtils.timerOf(call)?.markRequestHeadersStart()
    }

    fun requestHeadersEnd(call: Call) {
        CallUtils.timerOf(call)?.markRequestHeadersEnd()
    }

    fun requestBodyStart(call: Call, hasBody: Boolean) {}

    fun requestBodyEnd(call: Call) {
        CallUtils.timerOf(call)?.markRequestBodyEnd()
    }

    fun responseHeadersStart(call: Call, time: Long) {
        CallUtils.timerOf(call)?.markResponseHeadersStart()
    }

    fun responseStart(call: Call, isCached: Boolean, response: Response?) {}

    fun responseHeadersEnd(call: Call, response: Response) {
        CallUtils.timerOf(call)?.markResponseHeadersEnd()
        // The response code is reported before, and independently of, the stat check.
        RequestReporter.reportResponseCode(call.request(), UrlEncoder.orZero(response.code))
        val stat = getCallStat(call)
        if (stat != null) {
            val code = UrlEncoder.orZero(response.code)
            statHelper?.callResponseHeadersEnd(stat, code)
            val timer = CallUtils.timerOf(call)
            if (timer != null) {
                if (isQuicProtocol(stat.commonStat.protocol)) {
                    stat.quicStat.quicHeaderTime =
                        timer.responseHeadersEnd() - timer.requestStart()
                    statHelper?.callQuicEnd(stat, true)
                }
                // Measured from request start, so it includes the request upload time as well as
                // the server wait.
                responseHeaderTime = timer.responseHeadersEnd() - timer.requestStart()
            }

            // a 3xx response leaves the call open for the redirect
            if (code < 300 || code > 399) {
                addTimesToHttpStat(stat)
                statHelper?.callEnd(stat, true)
                stat.bodyException = true
            }
        }
    }

    fun responseHeadersRecorded(call: Call) {
        CallUtils.timerOf(call)?.markResponseHeadersRecorded()
        val stat = getCallStat(call)
        if (stat != null) {
            val timer = CallUtils.timerOf(call)
            if (timer != null) {
                // Derived once the headers are recorded, from the timer's requestEnd and
                // requestStart marks.
                requestTime = timer.requestEnd() - timer.requestStart()
            }
        }
    }

    fun responseBodyStart(call: Call) {
        CallUtils.timerOf(call)?.markResponseBodyStart()

    }

    fun recordResponseBodyEnd(call: Call) {
        CallUtils.timerOf(call)?.markBodyEnd()
        val stat = getCallStat(call)
        if (stat != null) {
            // The body time goes to quicStat or httpStat depending on the protocol last stored on
            // the stat.
            if (isQuicProtocol(stat.commonStat.protocol)) {
                val timer = CallUtils.timerOf(call)
                if (timer != null) {
                    stat.quicStat.quicBodyTime =
                        timer.responseBodyEnd() - timer.responseBodyStart()
                    statHelper?.callQuicBody(stat, true)
                }
            } else {
                val timer = CallUtils.timerOf(call)
                if (timer != null) {
                    stat.httpStat.bodyTime = timer.responseBodyEnd() - timer.responseBodyStart()
                    statHelper?.callHttpBody(stat, true)
                }
            }
        }
    }

    fun callFailed(call: Call, ioe: IOException) {
        // The body end is marked on failure as well, so the timer holds that end mark on the
        // failure path too.
        CallUtils.timerOf(call)?.markBodyEnd()
        val stat = getCallStat(call)
        if (stat != null) {
            statHelper?.callException(stat, ioe)
            val timer = CallUtils.timerOf(call)
            if (timer != null) {
                requestTime = timer.requestEnd() - timer.requestStart()
                // A failed call appends 0 as its header time, whatever value was measured earlier.
                responseHeaderTime = 0
                addTimesToHttpStat(stat)
            }

            statHelper?.callEnd(stat, false)
            if (isQuicProtocol(stat.commonStat.protocol)) {
                statHelper?.callQuicBody(stat, false)
            } else {
                statHelper?.callHttpBody(stat, false)
            }
        }
    }

    /**
     * Matches four names case-insensitively. Any other value, including the empty string set by
     * resetTimes, counts as non-QUIC.
     */
    fun isQuicProtocol(protocol: String) =
        protocol.equals("QUIC", ignoreCase = true) ||
                protocol.equals("h3", ignoreCase = true) ||
                protocol.equals("HTTP3", ignoreCase = true) ||
                protocol.equals("HTTP_3", ignoreCase = true)

    /**
     * Stores the times of the finished attempt and starts over when more than one protocol was tried.
     */
    fun recordProtocolFallback(call: Call) {
        getCallStat(call)?.let {
            // Acts only once more than one protocol has been tried. A single-protocol call keeps
            // its times for the final append in responseHeadersEnd or callFailed.
            if (it.commonStat.protocols.size > 1) {
                addTimesToHttpStat(it)
                resetTimes(it)
            }
        }
    }

    /**
     * Appends one entry to each of the five lists together, so entry i in every list describes the
     * same attempt.
     */
    fun addTimesToHttpStat(stat: CallStat) {
        stat.httpStat.dnsTimes.add(dnsTime)
        stat.httpStat.connectTimes.add(connectTime)
        stat.httpStat.tlsTimes.add(tlsTime)
        stat.httpStat.requestTimes.add(requestTime)
        stat.httpStat.responseHeaderTimes.add(responseHeaderTime)
    }

    fun resetTimes(stat: CallStat) {
        dnsTime = 0
        connectTime = 0
        tlsTime = 0
        requestTime = 0
        responseHeaderTime = 0
        extraTime.reset()
        // With the protocol cleared, isQuicProtocol returns false until connectionAcquired or
        // connectFailed stores a new one.
        stat.commonStat.protocol = ""
        // Restarts the QUIC start time at the current uptime, so QUIC durations count from the new
        // attempt.
        stat.quicStat.quicStartTime = SystemClock.uptimeMillis()
        stat.quicStat.quicDnsTime = 0L
        stat.quicStat.quicConnectTime = 0L
        stat.quicStat.quicHeaderTime = 0L
        stat.quicStat.quicErrorMessage.clear()
    }
}
