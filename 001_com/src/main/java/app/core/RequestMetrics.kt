/*
 * Records timestamps for the phases of one network request: DNS, socket connect, TLS, request
 * headers and body, and response headers and body. It derives phase durations and a readable dump
 * from them. Timestamps come either from callers through the setters or from the mark methods,
 * which stamp SystemClock.uptimeMillis() and return this for chaining. Every field starts at 0,
 * meaning not recorded, and markConnected relies on that. The class has no synchronization, so
 * concurrent marks on one instance are not coordinated.
 */
package app.core

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RequestMetrics {
    /**
     * Each value lives in the clock of whoever set it. Mark methods use uptime milliseconds, so
     * setters must pass the same clock for the durations to mean anything.
     */
    private var startTime = 0L
    private var dnsStart = 0L
    private var dnsEnd = 0L
    private var socketStart = 0L
    private var socketEnd = 0L
    private var tlsStart = 0L
    private var tlsEnd = 0L

    /**
     * Unset fields stay 0, so a half-set pair skews its duration. For example, with start 0 and
     * end 900 the duration is 900, and with start 900 and end 0 it is -900.
     */
    private var requestHeadersStart = 0L
    private var requestHeadersEnd = 0L
    private var requestBodyStart = 0L
    private var requestBodyEnd = 0L

    private var responseHeadersStart = 0L
    private var responseHeadersEnd = 0L
    private var responseBodyStart = 0L
    private var responseBodyEnd = 0L
    private var endTime = 0L

    /**
     * Uptime excludes deep sleep and ignores wall-clock changes; it is not epoch time.
     */
    fun now(): Long = SystemClock.uptimeMillis()

    /**
     * The pattern includes milliseconds and a numeric zone offset, and it uses the default locale
     * captured at construction.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.getDefault())

    /**
     * Setters overwrite unconditionally with no ordering check, so a start set after its end
     * yields a negative duration.
     */
    fun setStartTime(time: Long) {
        startTime = time
    }

    fun setDnsStart(time: Long) {
        dnsStart = time
    }

    fun setDnsEnd(time: Long) {
        dnsEnd = time
    }

    fun setSocketStart(time: Long) {
        socketStart = time
    }

    fun setSocketEnd(time: Long) {
        socketEnd = time
    }

    fun setTlsStart(time: Long) {
        tlsStart = time
    }

    fun setTlsEnd(time: Long) {
        tlsEnd = time
    }

    fun setRequestHeadersStart(time: Long) {
        requestHeadersStart = time
    }

    fun setRequestHeadersEnd(time: Long) {
        requestHeadersEnd = time
    }

    fun setRequestBodyStart(time: Long) {
        requestBodyStart = time
    }

    fun setRequestBodyEnd(time: Long) {
        requestBodyEnd = time
    }

    fun setResponseHeadersStart(time: Long) {
        responseHeadersStart = time
    }

    fun setResponseHeadersEnd(time: Long) {
        responseHeadersEnd = time
    }

    fun setResponseBodyStart(time: Long) {
        responseBodyStart = time
    }

    fun setResponseBodyEnd(time: Long) {
        responseBodyEnd = time
    }

    fun setEndTime(time: Long) {
        endTime = time
    }

    fun getStartTime(): Long = startTime

    fun getDnsStart(): Long = dnsStart

    fun getDnsEnd(): Long = dnsEnd

    fun getSocketStart(): Long = socketStart

    fun getSocketEnd(): Long = socketEnd

    fun getTlsStart(): Long = tlsStart

    fun getTlsEnd(): Long = tlsEnd

    fun getRequestHeadersStart(): Long = requestHeadersStart

    fun getRequestHeadersEnd(): Long = requestHeadersEnd

    fun getRequestBodyStart(): Long = requestBodyStart

    fun getRequestBodyEnd(): Long = requestBodyEnd

    fun getResponseHeadersStart(): Long = responseHeadersStart

    fun getResponseHeadersEnd(): Long = responseHeadersEnd

    fun getResponseBodyStart(): Long = responseBodyStart

    fun getResponseBodyEnd(): Long = responseBodyEnd

    fun getEndTime(): Long = endTime

    /**
     * Each mark overwrites its field with the current uptime, so calling one twice keeps only the
     * later time.
     */
    fun markStart(): RequestMetrics {
        startTime = now()
        return this
    }

    fun markDnsStart(): RequestMetrics {
        dnsStart = now()
        return this
    }

    fun markDnsEnd(): RequestMetrics {
        dnsEnd = now()
        return this
    }

    fun markSocketStart(): RequestMetrics {
        socketStart = now()
        return this
    }

    fun markSocketEnd(): RequestMetrics {
        socketEnd = now()
        return this
    }

    fun markTlsStart(): RequestMetrics {
        tlsStart = now()
        return this
    }

    fun markTlsEnd(): RequestMetrics {
        tlsEnd = now()
        return this
    }

    // Fills in the socket and TLS end times when they were not recorded yet
    fun markConnected(): RequestMetrics {
        // A single timestamp is taken, so socketEnd and tlsEnd become equal when both are filled
        // here.
        val time = now()
        // Only a still-zero socketEnd is filled, which keeps any value recorded earlier by
        // markSocketEnd.
        if (socketEnd == 0L) {
            socketEnd = time
        }
        // tlsEnd is filled only if TLS was started. For example, with tlsStart 1000 and a now of
        // 1250, tlsDuration becomes 250. Without TLS both fields stay 0 and tlsDuration is 0.
        if (tlsStart > 0L && tlsEnd == 0L) {
            tlsEnd = time
        }
        return this
    }

    fun markRequestHeadersStart(): RequestMetrics {
        requestHeadersStart = now()
        return this
    }

    fun markRequestHeadersEnd(): RequestMetrics {
        requestHeadersEnd = now()
        return this
    }

    fun markRequestBodyStart(): RequestMetrics {
        requestBodyStart = now()
        return this
    }

    fun markRequestBodyEnd(): RequestMetrics {
        requestBodyEnd = now()
        return this
    }

    fun markResponseHeadersStart(): RequestMetrics {
        responseHeadersStart = now()
        return this
    }

    fun markResponseHeadersEnd(): RequestMetrics {
        responseHeadersEnd = now()
        return this
    }

    fun markResponseBodyStart(): RequestMetrics {
        responseBodyStart = now()
        return this
    }

    fun markResponseBodyEnd(): RequestMetrics {
        responseBodyEnd = now()
        return this
    }

    fun markEnd(): RequestMetrics {
        endTime = now()
        return this
    }

    /**
     * Durations are plain differences with no check for unset fields; dnsEnd minus dnsStart is
     * computed only inline in toDetailString.
     */
    fun socketDuration(): Long = socketEnd - socketStart

    fun tlsDuration(): Long = tlsEnd - tlsStart

    fun requestHeadersDuration(): Long = requestHeadersEnd - requestHeadersStart

    fun requestBodyDuration(): Long = requestBodyEnd - requestBodyStart

    fun responseHeadersDuration(): Long = responseHeadersEnd - responseHeadersStart

    fun totalDuration(): Long = endTime - startTime

    /**
     * Copies all sixteen timestamps when other is non-null; null leaves this instance unchanged,
     * and dateFormat is never copied.
     */
    fun copyFrom(other: RequestMetrics?) {
        if (other != null) {
            startTime = other.startTime
            dnsStart = other.dnsStart
            dnsEnd = other.dnsEnd
            socketStart = other.socketStart
            socketEnd = other.socketEnd
            tlsStart = other.tlsStart
            tlsEnd = other.tlsEnd
            requestHeadersStart = other.requestHeadersStart
            requestHeadersEnd = other.requestHeadersEnd
            requestBodyStart = other.requestBodyStart
            requestBodyEnd = other.requestBodyEnd
            responseHeadersStart = other.responseHeadersStart
            responseHeadersEnd = other.responseHeadersEnd
            responseBodyStart = other.responseBodyStart
            responseBodyEnd = other.responseBodyEnd
            endTime = other.endTime
        }
    }

    fun formatTime(timeMillis: Long): String {
        // Date treats its argument as epoch milliseconds, while the mark methods store uptime.
        // Marked values therefore print as the epoch plus device uptime, and an unset 0 prints as
        // the epoch itself.
        return dateFormat.format(Date(timeMillis))
    }

    fun toDetailString(): String {
        // Only DNS (labelled interceptor), socket, TLS and total get computed durations; every
        // other phase prints just its formatted timestamp.
        return """time:{
start:                ${formatTime(startTime)},
dnsStart:            ${formatTime(dnsStart)},
dnsEnd:              ${formatTime(dnsEnd)}, interceptor:          ${dnsEnd - dnsStart} ms,
socketStart:         ${formatTime(socketStart)},
socketEnd:           ${formatTime(socketEnd)}, socket:               ${socketEnd - socketStart} ms,
tlsStart:            ${formatTime(tlsStart)},
tlsEnd:              ${formatTime(tlsEnd)}, tls:                  ${tlsEnd - tlsStart} ms,
end:                 ${formatTime(endTime)},
requestHeadersStart: ${formatTime(requestHeadersStart)} ms,
requestHeadersEnd:   ${formatTime(requestHeadersEnd)} ms,
requestBodyStart:    ${formatTime(requestBodyStart)} ms,
requestBodyEnd:      ${formatTime(requestBodyEnd)} ms,
responseHeadersStart:${formatTime(responseHeadersStart)} ms,
responseHeadersEnd:  ${formatTime(responseHeadersEnd)} ms,
responseBodyStart:   ${formatTime(responseBodyStart)} ms,
responseBodyEnd:     ${formatTime(responseBodyEnd)} ms,
total:               ${endTime - startTime} ms
}"""
    }
}
