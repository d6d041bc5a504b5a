package app.core

/**
 * Runs the lookup interceptors of a HeyCenter in order; past the last one it answers with an empty
 * response (code 0). [shouldUseDefaultDns] is true when nothing but the system resolver can answer,
 * so the first interceptor may go there at once.
 */
class LocalDnsChain(
    private val interceptors: List<ServiceBase>,
    private val index: Int,
    private val request: DnsRequest,
    private val useDefaultDns: Boolean
) : ServiceBase.Chain {

    fun shouldUseDefaultDns(): Boolean = useDefaultDns

    override fun request(): DnsRequest = request

    override fun proceed(request: DnsRequest): DnsResponse {
        if (index >= interceptors.size) {
            return DnsResponse.Builder(request).build()
        }
        return interceptors[index].intercept(LocalDnsChain(interceptors, index + 1, request, useDefaultDns))
    }
}
