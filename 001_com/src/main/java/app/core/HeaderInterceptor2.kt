package app.core

/** Header hooks offered to the WebView engine's network stack. */
interface HeaderInterceptor2 {
    /** The headers to send: [oldHeader] with what the hooks add; an empty value removes a header. */
    fun handleRequestHeader(url: String, oldHeader: Map<String, String>): Map<String, String>

    fun handleResponseHeader(url: String, rspHeader: Map<String, String>)
}
