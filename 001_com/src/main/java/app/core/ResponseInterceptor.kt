/*
 * Functional hook over a URL, status code and headers, returning an optional DnsResponse.
 */
package app.core

fun interface ResponseInterceptor {
    fun intercept(url: String, rspCode: Int, rspHeader: MutableMap<String, String>): DnsResponse?
}
