package app.core

/** Hosts that all-net http-dns must leave to the system resolver. */
interface HostFilterService {
    fun isExcluded(host: String): Boolean
}

/** Receives the outcome of each DNS lookup of a call. */
interface DnsReporter {
    fun report(url: String, ip: String, dnsType: Int, status: Int, detail: String, message: String)
}

/** Re-resolution after a server asked for another address (redirect codes 389/399). */
interface DnsRetryComponent {
    fun markRetry(host: String)

    fun report(host: String, port: Int?, ip: String, success: Boolean, message: String)
}

/** Whether an optional feature of the SDK is switched on. */
interface FeatureComponent {
    fun isEnabled(): Boolean
}

/** Receives failures the SDK caught but did not expect. */
interface UnexpectedExceptionHandler {
    fun onUnexpectedException(msg: String, throwable: Throwable)
}

/** The product (cloud config product id) the client belongs to. */
interface ProductComponent {
    fun version(): String
}
