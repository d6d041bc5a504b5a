package com.heytap.okhttp.extension.util

import java.io.IOException

/** A connect failure, with the address it tried last and the socket and TLS times it spent. */
class ExIOException(cause: Exception) : IOException(cause) {
    private var lastConnectIp: String? = null

    private var socketTime: Long = 0L

    private var tlsTime: Long = 0L

    fun setLastConnectIp(ip: String?) {
        lastConnectIp = ip
    }

    fun setConnectTime(socketTime: Long, tlsTime: Long) {
        this.socketTime = socketTime
        this.tlsTime = tlsTime
    }
}
