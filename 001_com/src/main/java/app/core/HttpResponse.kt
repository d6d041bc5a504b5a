package app.core

/** The host's answer to an [HttpRequest]; the body is read when asked for. */
class HttpResponse(
    val responseCode: Int,
    val responseMsg: String,
    val header: Map<String, String>,
    val byteArray: () -> ByteArray?,
    val contentLength: () -> Long,
    val extras: MutableMap<String, String>
)
