// Stand-in for the web socket inspector's reporter of a devtools library vendored into the applet SDK (not in the tree,
// not served): no inspector is attached, so reporting is off and nothing is reported.
package com.syvonix.lib.applet.websocket.devtools.reporter

import java.util.concurrent.atomic.AtomicInteger

/** Reports a web socket's open, frames, close and failure to an attached inspector, under one id per socket. */
class WebSocketReporter internal constructor() {

    /** Whether an inspector is attached: none is. */
    val isEnabled: Boolean = false

    fun newRequestId(): String = nextId.incrementAndGet().toString()

    fun reportOpen(requestId: String, url: String) {}

    fun reportMessageReceived(event: MessageEvent) {}

    fun reportMessageSent(event: MessageEvent) {}

    fun reportClosed(requestId: String) {}

    fun reportFailure(requestId: String, message: String?) {}

    private companion object {
        val nextId = AtomicInteger()
    }
}

object WebSocketReporterFactory {
    fun create(): WebSocketReporter = WebSocketReporter()
}

/** A frame of the socket [requestId]. */
abstract class MessageEvent(val requestId: String)

class TextMessageEvent(requestId: String, val text: String) : MessageEvent(requestId)

class BinaryMessageEvent(requestId: String, val bytes: ByteArray) : MessageEvent(requestId)
