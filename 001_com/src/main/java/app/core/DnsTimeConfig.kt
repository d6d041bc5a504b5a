package app.core

/** Timeouts (ms) of the SDK's own requests to the http-dns servers; 3000 each by default. */
class DnsTimeConfig @JvmOverloads constructor(
    private val connectTimeout: Long = 3000L,
    private val readTimeout: Long = 3000L,
    private val writeTimeout: Long = 3000L
) {
    fun connectTimeout(): Long = connectTimeout

    fun readTimeout(): Long = readTimeout

    fun writeTimeout(): Long = writeTimeout
}
