package app.core

import java.net.UnknownHostException

/**
 * One step of a DNS lookup chain: it may answer the request itself or pass it on with
 * [Chain.proceed] and adjust what comes back.
 */
interface ServiceBase {
    @Throws(UnknownHostException::class)
    fun intercept(chain: Chain): DnsResponse

    interface Chain {
        fun request(): DnsRequest

        @Throws(UnknownHostException::class)
        fun proceed(request: DnsRequest): DnsResponse
    }
}
