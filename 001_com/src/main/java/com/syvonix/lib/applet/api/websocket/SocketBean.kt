package com.syvonix.lib.applet.api.websocket

/**
 * The close code and reason that closeSocket stored for a socket, handed to the page with its close event.
 */
data class SocketBean(val code: Int, val reason: String)
