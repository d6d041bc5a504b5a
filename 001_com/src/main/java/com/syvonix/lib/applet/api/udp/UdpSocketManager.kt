/*
 * Keeps the registry of UdpSocket instances by socketId, forwards each call to the matching
 * socket, and acts as the callback that turns received datagrams and errors into JSON events for
 * the host's service JS bridge. Every lookup is a linear search for the first matching id, and
 * create refuses duplicates, so an id matches at most one socket. Closing one socket leaves it in
 * the registry, while closeAll closes and removes every entry.
 */
package com.syvonix.lib.applet.api.udp

import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

class UdpSocketManager(private val host: Host): UdpSocket.SocketCallback {
    /**
     * Entries are added only by create and removed only by closeAll.
     */
    private val udpSockets by lazy {
        mutableListOf<UdpSocket>()
    }

    private fun socketNotFoundMessage(socketId: String): String {
        return "UDP Socket with socketId \"${socketId}\" does not exist"
    }

    fun create(socketId: String): Boolean {
        val socket = udpSockets.firstOrNull { it.socketId == socketId }
        return if (socket == null) {
            udpSockets.add(UdpSocket(socketId, this))
            true
        } else {
            false
        }
    }

    fun bind(socketId: String, port: Int?): Pair<Int?, String?> {
        val socket = udpSockets.firstOrNull { it.socketId == socketId }
        return if (socket != null) {
            socket.bind(port)
        } else {
            // An unknown id yields a null port with a message, and UdpApi reports that as a
            // failure.
            null to socketNotFoundMessage(socketId)
        }
    }

    fun send(socketId: String, address: String, port: Int, message: ByteArray, offset: Int, length: Int): String? {
        val socket = udpSockets.firstOrNull { it.socketId == socketId }
        return if (socket != null) {
            socket.send(
                address,
                port,
                message,
                offset,
                length
            )
        } else {
            socketNotFoundMessage(socketId)
        }
    }

    fun close(socketId: String): Boolean {
        val socket = udpSockets.firstOrNull { it.socketId == socketId }
        return if (socket != null) {
            socket.close()
            true
        } else {
            false
        }
    }

    /**
     * Runs on a socket's receive thread; the message is the Base64 text and size is the raw byte
     * count before encoding.
     */
    override fun onMessage(
        socketId: String,
        address: String,
        family: String,
        port: Int,
        size: Int,
        message: String
    ) {
        try {
            val response = JSONObject()
                .put("socketId", socketId)
                .put("address", address)
                .put("family", family)
                .put("port", port)
                .put("size", size)
                .put("message", message)
            host.sendToServiceJSBridge("onUDPMessage", response.toString(), 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The error event carries only the message, not the socketId of the socket that failed.
     */
    override fun onError(errMsg: String) {
        try {
            val response = JSONObject().put("errMsg", errMsg)
            host.sendToServiceJSBridge("onUDPError", response.toString(), 0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun closeAll() {
        udpSockets.forEach {
            it.close()
        }
        // Cleared after closing so that later create calls can use the same ids again.
        udpSockets.clear()
    }
}
