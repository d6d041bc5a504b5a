package com.oplus.nearx.track.internal.upload.net.control

import com.oplus.nearx.track.internal.common.content.safeLogWithUrl
import com.oplus.nearx.track.internal.upload.net.SSLHelper
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import com.oplus.nearx.track.internal.utils.logger
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection

/** The upload control without OkHttp: one HttpsURLConnection per request; a failure answers 400 like the OkHttp one. */
class HttpsURLConnectionNetworkControl(appId: Long, trackRequest: TrackRequest) :
    BaseNetworkControl(appId, trackRequest) {
    private var connection: HttpURLConnection? = null

    override fun addHeader() {
        val conn = connection ?: return
        for ((key, value) in trackRequest.header) conn.addRequestProperty(key, value)
        conn.addRequestProperty("sign", trackRequest.sign ?: "")
    }

    override fun sendRequest(): TrackResponse {
        try {
            val conn = buildUrl().openConnection() as HttpURLConnection
            connection = conn
            if (conn is HttpsURLConnection) SSLHelper.systemDefaultTrustManager()
                ?.let { SSLHelper.createSslSocketFactory(it, null) }?.let { conn.sslSocketFactory = it }
            conn.connectTimeout = trackRequest.configs[TrackRequest.CONNECT_TIMEOUT] as? Int ?: TrackRequest.TIMEOUT_MS
            conn.readTimeout = trackRequest.configs[TrackRequest.READ_TIMEOUT] as? Int ?: TrackRequest.TIMEOUT_MS
            addHeader()
            val body = trackRequest.body
            if (trackRequest.requestMethod == "POST" && body != null) {
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.outputStream.use { it.write(body) }
            } else {
                conn.requestMethod = "GET"
            }
            val code = conn.responseCode
            val bytes = (if (code >= 400) conn.errorStream else conn.inputStream)?.use { it.readBytes() } ?: ByteArray(0)
            val header = LinkedHashMap<String, String?>()
            conn.headerFields.filter { it.key != null && !it.value.isNullOrEmpty() }
                .forEach { header[it.key] = it.value.joinToString() }
            return TrackResponse(code, conn.responseMessage ?: "", header, bytes, conn.contentLengthLong, trackRequest.configs)
        } catch (e: Exception) {
            safeLogWithUrl {
                logger.e("HttpsURLConnectionNetwork", "Request error $e, url = ${trackRequest.url}")
            }
            return TrackResponse(400, e.message ?: "", LinkedHashMap(), ByteArray(0), 0, trackRequest.configs)
        } finally {
            connection?.disconnect()
        }
    }
}
