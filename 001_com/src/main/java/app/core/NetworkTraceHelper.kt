/*
 * Adds timing and request identity for an OkHttp call to a trace segment. fillTraceSegment reads
 * call timings from CallStatProvider and a trace level from QuicRequestTracker. At DEFAULT it
 * returns the segment untouched. Otherwise it attaches DNS, connection and TLS times and sets the
 * method name from the URL, at a detail chosen by the level. getRequestPath, stripQuery and
 * buildOrigin format URL pieces for that name.
 */
package app.core

import com.heytap.trace.TraceLevel
import com.heytap.trace.TraceSegment
import okhttp3.Call
import okhttp3.HttpUrl
import java.util.Locale

object NetworkTraceHelper {

    /**
     * Matches a dotted four-part numeric host. It decides whether the URL host is a literal IP.
     */
    const val IP_REGEX = """^((2(5[0-5]|[0-4]\d))|[0-1]?\d{1,2})(\.((2(5[0-5]|[0-4]\d))|[0-1]?\d{1,2})){3}$"""
    const val HOST_HEADER = "Host"

    fun getHostHeader(): String {
        return HOST_HEADER
    }

    fun getIpRegex(): String {
        return IP_REGEX
    }

    fun fillTraceSegment(traceSegment: TraceSegment, call: Call): TraceSegment {
        val callStat = CallStatProvider.getCallStat(call)
        val request = call.request()
        val traceLevel = QuicRequestTracker.getTraceLevel(request)
        if (traceLevel == TraceLevel.DEFAULT) {
            return traceSegment
        }
        // When callStat is null, toString on the null timings stores the text "null".
        traceSegment.addAttachment("dnsEndTime", callStat?.dnsEnd.toString())
        traceSegment.addAttachment("dnsStartTime", callStat?.dnsStart.toString())
        // Uses requestHeadersStart when socketStart is 0, and 0 when there is no callStat.
        traceSegment.addAttachment("networkRequestStartTime", (callStat?.let { if (it.socketStart == 0L) it.requestHeadersStart else it.socketStart } ?: 0L).toString())
        traceSegment.addAttachment("sslStartTime", callStat?.tlsStart.toString())
        traceSegment.addAttachment("sslEndTime", callStat?.tlsEnd.toString())
        val header = call.request().header("Host")
        val url = call.request().url()
        // When the URL host is a literal IP and a Host header is present, the header's host is reported instead
        val matches = IP_REGEX.toRegex().matches(url.host()) && header != null && header.isNotEmpty()
        when (traceLevel) {
            TraceLevel.HOST -> {
                traceSegment.setMethodName(buildOrigin(url))
                var requestPath = url.host() + getRequestPath(url)
                if (matches && header != null) {
                    requestPath = requestPath.replace(Regex(url.host()), header)
                }
                traceSegment.addAttachment("uri", requestPath)
            }
            // The method name is the URL with its query removed.
            TraceLevel.URI -> {
                traceSegment.setMethodName(
                    if (!matches || header == null) {
                        stripQuery(url.toString())
                    } else {
                        stripQuery(url.toString()).replace(Regex(url.host()), header)
                    }
                )
            }
            // The method name is the whole URL, query included.
            TraceLevel.FULL -> {
                traceSegment.setMethodName(
                    if (!matches || header == null) {
                        url.toString()
                    } else {
                        url.toString().replace(Regex(url.host()), header)
                    }
                )
            }
            else -> {
            }
        }
        return traceSegment
    }

    fun getRequestPath(httpUrl: HttpUrl): String {
        val indexOf = httpUrl.toString().indexOf('/', httpUrl.scheme().length + 3)
        return if (indexOf > 0) {
            httpUrl.toString().substring(indexOf)
        } else {
            ""
        }
    }

    fun stripQuery(str: String): String {
        val indexOf = str.indexOf("?")
        return if (indexOf >= 0) {
            str.substring(0, indexOf)
        } else {
            str
        }
    }

    fun buildOrigin(httpUrl: HttpUrl): String {
        val port = if (httpUrl.port() != -1 && httpUrl.port() != HttpUrl.defaultPort(httpUrl.scheme())) {
            ":${httpUrl.port()}"
        } else {
            ""
        }
        return String.format(Locale.US, "%s://%s%s", httpUrl.scheme(), httpUrl.host(), port)
    }
}
