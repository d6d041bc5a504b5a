/*
 * Wraps one OkHttp WebSocket for a socketId and reports its events through SocketCallback. connect
 * derives a per-call client from a lazily built base client, applying the caller's timeout and
 * ping interval. It then builds the request with custom headers and subprotocols and starts the
 * socket. The listener forwards open, message and close events. Failures go through ErrorMapper.
 * Code 1004 results are reported as errors and all others as closes, and onSocketCleanup follows
 * in both cases. close, sendText and sendBytes return false until connect has set webSocket.
 */
package com.syvonix.lib.applet.api.websocket

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ignoreCertAuth
import com.syvonix.lib.applet.modules.ext.sslSocketCompat
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.store.DomainHostnameVerifier
import com.syvonix.lib.applet.utils.JsonFileLoader
import org.json.JSONObject
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import javax.net.ssl.SSLException

class SocketTask(host: Host, val socketId: String, private val callback: SocketCallback) {

    /**
     * Holds one shared WebSocketErr per failure kind. toErrorInfo hands out these instances
     * instead of building new ones.
     */
    companion object ErrorMapper {

        private val errConnectInvalidIp = WebSocketErr(
            1004,
            "open fail:_code:22_msg:Invalid argument",
            "\u8fde\u63a5\u5f02\u5e38-IP\u683c\u5f0f\u9519\u8bef"
        )

        private val errNoRoute = WebSocketErr(
            1004,
            "open fail: _code:113,_msg:No route to host",
            "\u8fde\u63a5\u5f02\u5e38-IP\u683c\u5f0f\u6b63\u786e\uff0c\u4f46\u662fIP\u65e0\u6548"
        )

        private val errTimeout = WebSocketErr(
            1004,
            "open fail:_code:23,_msg:The total timed out",
            "\u8fde\u63a5\u5f02\u5e38-\u8d85\u65f6(IP\u5bf9,\u7aef\u53e3\u9519)"
        )

        private val errTlsHandshake = WebSocketErr(
            1004,
            "open fail: _code:8,_msg:TLS handshake failed",
            "\u8fde\u63a5\u5f02\u5e38-SSL\u8bc1\u4e66\u9519\u8bef\uff0cwss\u683c\u5f0f\u4e0d\u652f\u6301"
        )

        private val errServerClosed = WebSocketErr(
            1006,
            "",
            "\u8fde\u63a5\u5f02\u5e38-\u670d\u52a1\u5668\u65ad\u8fde"
        )

        private val errAbnormalClosure = WebSocketErr(
            1006,
            "abnormal closure",
            "\u8fde\u63a5\u5f02\u5e38"
        )

        /**
         * Order matters: ConnectException is a subclass of SocketException, so its branch must
         * come before the SocketException branch. Example: a ConnectException whose cause message
         * contains "No route to host" gives errNoRoute; any other ConnectException gives
         * errConnectInvalidIp.
         */
        fun toErrorInfo(throwable: Throwable): WebSocketErr {
            return when (throwable) {
                is ConnectException -> {
                    if (throwable.cause?.message?.contains("No route to host") == true) {
                        errNoRoute
                    } else {
                        errConnectInvalidIp
                    }
                }
                is SocketTimeoutException -> {
                    errTimeout
                }
                is SSLException -> {
                    errTlsHandshake
                }
                is SocketException -> {
                    // A SocketException whose message contains "Connection reset" maps to
                    // errServerClosed, which has code 1006 and an empty errMsg. Any other
                    // SocketException, or an unlisted throwable, maps to errAbnormalClosure.
                    if (throwable.message?.contains("Connection reset") == true) {
                        errServerClosed
                    } else {
                        errAbnormalClosure
                    }
                }
                else -> {
                    errAbnormalClosure
                }
            }
        }

        /**
         * Only errCode and errMsg reach the callback. desc appears only through toString, in the
         * failure log line.
         */
        data class WebSocketErr(
            val errCode: Int,
            val errMsg: String,
            val desc: String
        ) {

            override fun toString(): String {
                return "WebSocketErr(errCode=$errCode, errMsg=$errMsg, desc=$desc)"
            }
        }
    }

    /**
     * Built once per SocketTask, on first use in connect. It has 100-second timeouts,
     * sslSocketCompat, and a hostname verifier bound to the host. Certificate checks are relaxed
     * only when isIgnoreWebviewCertAuth is set.
     */
    private val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .writeTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)
            .connectTimeout(100, TimeUnit.SECONDS)
        val clientBuilder = builder.sslSocketCompat().hostnameVerifier(DomainHostnameVerifier(host))
        if (host.finAppConfig.isIgnoreWebviewCertAuth) {
            clientBuilder.ignoreCertAuth()
        }
        clientBuilder.build()
    }

    /**
     * Null until connect runs, so close and the send methods return false before then.
     */
    private var webSocket: WebSocket? = null

    fun connect(
        url: String,
        header: JSONObject?,
        protocols: List<String>?,
        timeout: Long,
        pingInterval: Long
    ): String? {
        // newBuilder copies the base client's settings. A timeout of 5000 sets all three timeouts
        // to 5 seconds; 0 or a negative value keeps 100 seconds.
        val builder = okHttpClient.newBuilder()
        if (timeout > 0) {
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
        }
        if (pingInterval >= 0) {
            // In OkHttp a ping interval of 0 disables pings. Negative values leave the base
            // client's setting unchanged.
            builder.pingInterval(pingInterval, TimeUnit.MILLISECONDS)
        }
        val newOkHttpClient = builder?.build() ?: okHttpClient

        val reqBuilder = Request.Builder().url(url)
        if (header != null) {
            // headers() replaces any headers already on the builder, so the subprotocol header is
            // added afterwards.
            reqBuilder.headers(Headers.of(JsonFileLoader.toMap(header)))
        }
        if (protocols != null) {
            // Blank entries are dropped. Example: ["chat", " ", "v2"] becomes "chat, v2". If every
            // entry is blank, no header is sent.
            val validProtocols = protocols
                .map { if (it.isBlank()) null else it }
                .filterNotNull()
            if (validProtocols.isNotEmpty()) {
                val protocolsHeaderValue = validProtocols.joinToString(", ")
                reqBuilder.addHeader("Sec-WebSocket-Protocol", protocolsHeaderValue)
            }
        }
        val request = reqBuilder.build()
        // newWebSocket connects asynchronously, so connect always returns null. Connection
        // failures arrive later through onFailure, not through the return value.
        webSocket = newOkHttpClient.newWebSocket(request, object : WebSocketListener() {

            override fun onOpen(webSocket: WebSocket, response: Response) {
                FLog.d("WebSocketClient", "onOpen response=$response")
                val headers = response.headers()
                val responseHeader = JSONObject()
                val size = headers.size()
                for (index in 0 until size) {
                    // JSONObject.put overwrites, so for a repeated header name only the last value
                    // is kept.
                    responseHeader.put(headers.name(index), headers.value(index))
                }
                callback.onSocketOpen(socketId, responseHeader)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                FLog.d("WebSocketClient", "onMessage text=$text")
                callback.onMessageText(socketId, text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                FLog.d("WebSocketClient", "onMessage bytes=$bytes")
                callback.onMessageBytes(socketId, bytes)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                FLog.d("WebSocketClient", "onClosing code=$code, reason=$reason")
                // Answers the peer's close with 1000 so the close handshake completes and onClosed
                // fires.
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                FLog.d("WebSocketClient", "onClosed code=$code, reason=$reason")
                callback.onSocketClose(socketId, code, reason)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                FLog.d("WebSocketClient", "onFailure error=$t, response=${response?.toString()}")
                val errorInfo = ErrorMapper.toErrorInfo(t)
                // Connect, timeout and TLS failures (1004) go to onSocketError. The 1006 cases go
                // to onSocketClose. Example: an SSLException maps to 1004 and goes to
                // onSocketError.
                if (errorInfo.errCode != 1004) {
                    callback.onSocketClose(socketId, errorInfo.errCode, errorInfo.errMsg)
                } else {
                    callback.onSocketError(socketId, errorInfo.errCode, errorInfo.errMsg)
                }
                // Runs after either report, so a caller-set bean is still present while the error
                // or close event is built.
                callback.onSocketCleanup(socketId)
                FLog.d("WebSocketClient", "onFailure error= $errorInfo")
            }
        })
        return null
    }

    fun close(code: Int, reason: String?): Boolean {
        // Returns false when never connected, or when OkHttp refuses because shutdown has already
        // started.
        return webSocket?.close(code, reason) ?: false
    }

    fun sendText(data: String): Boolean {
        // Returns false when never connected, or when OkHttp does not accept the message for
        // sending.
        return webSocket?.send(data) ?: false
    }

    fun sendBytes(data: ByteString): Boolean {
        return webSocket?.send(data) ?: false
    }

    /**
     * Implemented by SocketManager. The calls come from the OkHttp listener, which does not run on
     * the UI thread.
     */
    interface SocketCallback {

        fun onSocketOpen(
            socketId: String,
            header: JSONObject
        )

        fun onSocketClose(
            socketId: String,
            code: Int,
            reason: String?
        )

        /**
         * Called only from onFailure, after the close or error report for the same socketId.
         */
        fun onSocketCleanup(
            socketId: String
        )

        fun onSocketError(
            socketId: String,
            code: Int,
            errMsg: String
        )

        fun onMessageText(
            socketId: String,
            data: String
        )

        fun onMessageBytes(
            socketId: String,
            data: ByteString
        )

    }
}
