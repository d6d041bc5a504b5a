package app.core

/** Sends the http-dns client's own requests (to its servers) for the host app. */
interface HttpHandler {
    fun doRequest(httpReq: HttpRequest): HttpResponse
}
