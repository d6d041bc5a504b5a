/*
 * Wraps an OkHttp client so each web socket it opens reports its lifecycle and frames to a
 * reporter. newWebSocket gets a request id, wraps the caller's listener and the returned socket,
 * and both wrappers share that id so inbound and outbound events line up. Inbound callbacks run
 * the caller's listener first and then report. Outbound frames are reported before they are handed
 * to the real socket.
 */
package com.syvonix.lib.applet.websocket

import com.syvonix.lib.applet.websocket.devtools.reporter.BinaryMessageEvent
import com.syvonix.lib.applet.websocket.devtools.reporter.TextMessageEvent
import com.syvonix.lib.applet.websocket.devtools.reporter.WebSocketReporter
import com.syvonix.lib.applet.websocket.devtools.reporter.WebSocketReporterFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * Creates web sockets whose lifecycle and frames are reported when reporting is enabled.
 */
class ReportingWebSocketFactory(
    private val httpClient: OkHttpClient,
) : WebSocket.Factory {
    /**
     * Created once per factory and shared by every listener this factory creates, since the
     * listener is an inner class.
     */
    private val reporter = WebSocketReporterFactory.create()

    override fun newWebSocket(request: Request, listener: WebSocketListener): WebSocket {
        // The id is made before the socket exists so the listener and the socket wrapper can both
        // carry it.
        val requestId = reporter.newRequestId()
        val reportingListener = ReportingWebSocketListener(listener, requestId)
        // OkHttp gets the wrapping listener, so every callback passes through it before reaching
        // the caller's listener.
        val webSocket = httpClient.newWebSocket(request, reportingListener)
        return ReportingWebSocket(webSocket, requestId)
    }

    inner class ReportingWebSocketListener(
        private val listener: WebSocketListener,
        private val requestId: String,
    ) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // The caller's listener runs first, so if it throws, the event is not reported.
            listener.onOpen(webSocket, response)

            if (reporter.isEnabled) {
                reporter.reportOpen(requestId, webSocket.request().url().toString())
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            listener.onMessage(webSocket, text)

            if (reporter.isEnabled) {
                reporter.reportMessageReceived(TextMessageEvent(requestId, text))
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            listener.onMessage(webSocket, bytes)

            if (reporter.isEnabled) {
                // The frame is copied into a byte array for the event.
                reporter.reportMessageReceived(BinaryMessageEvent(requestId, bytes.toByteArray()))
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            listener.onClosed(webSocket, code, reason)

            if (reporter.isEnabled) {
                reporter.reportClosed(requestId)
            }
        }

        override fun onFailure(
            webSocket: WebSocket,
            t: Throwable,
            response: Response?,
        ) {
            listener.onFailure(webSocket, t, response)

            if (reporter.isEnabled) {
                // The throwable's message can be null, and it is passed on as is.
                reporter.reportFailure(requestId, t.message)
            }
        }
    }

    inner class ReportingWebSocket(
        private val delegate: WebSocket,
        private val requestId: String,
    ) : WebSocket {
        /**
         * Gets its own reporter from the factory rather than using the outer one.
         */
        private val reporter: WebSocketReporter = WebSocketReporterFactory.create()

        override fun request(): Request {
            return delegate.request()
        }

        override fun queueSize(): Long = delegate.queueSize()

        override fun cancel() = delegate.cancel()

        override fun send(text: String): Boolean {
            // Reported before sending, so a send that returns false is still reported as sent.
            if (reporter.isEnabled) {
                reporter.reportMessageSent(TextMessageEvent(requestId, text))
            }

            return delegate.send(text)
        }

        override fun send(bytes: ByteString): Boolean {
            if (reporter.isEnabled) {
                reporter.reportMessageSent(BinaryMessageEvent(requestId, bytes.toByteArray()))
            }

            return delegate.send(bytes)
        }

        /**
         * Not reported here; the close is reported when the listener's onClosed runs.
         */
        override fun close(code: Int, reason: String?): Boolean {
            return delegate.close(code, reason)
        }
    }
}
