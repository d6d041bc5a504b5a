package app.core

/** Collects how a connection over all-net http-dns addresses went, for its report. */
class EventRecorder {
    private var udpRetry = false
    private var tcpRetry = false
    private var error = ""

    fun setUdpRetry(value: Boolean) {
        udpRetry = value
    }

    fun setTcpRetry(value: Boolean) {
        tcpRetry = value
    }

    fun setError(value: String?) {
        error = value ?: ""
    }

    /** Status 0 for success (no error), 1 otherwise; the retries go in the detail. */
    fun result(): DnsResult =
        DnsResult(if (error.isEmpty()) 0 else 1, error, null, "udpRetry=$udpRetry,tcpRetry=$tcpRetry")
}
