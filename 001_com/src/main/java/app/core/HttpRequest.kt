package app.core

/** One request of the http-dns client, handed to the host's [HttpHandler]. */
class HttpRequest(
    private val url: String,
    private val headers: Map<String, String>,
    private val params: Map<String, String>,
    private val configs: Map<String, Any>
) {
    fun url(): String = url

    fun headers(): Map<String, String> = headers

    fun params(): Map<String, String> = params

    fun configs(): Map<String, Any> = configs
}
