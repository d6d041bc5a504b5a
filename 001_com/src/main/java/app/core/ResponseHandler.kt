package app.core

/** Told each response the WebView engine got: url, address, code and headers. */
interface ResponseHandler {
    fun handleResponse(url: String, ip: String, rspCode: Int, rspHeader: Map<String, String>)
}
