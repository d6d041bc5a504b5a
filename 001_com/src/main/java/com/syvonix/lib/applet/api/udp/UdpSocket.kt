/*
 * Wraps one DatagramSocket named by socketId, binds it on demand and runs a background thread that
 * receives datagrams and passes them to SocketCallback. bind opens the socket and starts a receive
 * thread. Rebinding to a different port closes the current socket first, and that ends the old
 * thread's loop. Received payloads are Base64-encoded before they reach the callback. A receive
 * failure on a socket that is still open is reported through onError and closes the socket.
 * localPort also serves as the bound flag: null means no socket is open.
 */
package com.syvonix.lib.applet.api.udp

import android.util.Base64
import com.syvonix.lib.applet.modules.log.FLog
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet6Address
import java.net.InetAddress
import java.net.SocketException

class UdpSocket(
    val socketId: String,
    private val callback: SocketCallback
) {

    private var socket: DatagramSocket? = null
    private var receiveThread: Thread? = null
    /**
     * Cleared by close so that the loop stops after its current receive returns or throws.
     */
    private var running = false

    /**
     * Volatile because bind and close write it on the caller's thread, and close can also run on
     * the receive thread after an error.
     */
    @Volatile
    private var localPort: Int? = null

    /**
     * One 1024-byte buffer is reused for every datagram, and the receive call truncates anything
     * longer to 1024 bytes.
     */
    private val receiveByte by lazy {
        ByteArray(1024)
    }
    private val datagramPacket by lazy {
        DatagramPacket(receiveByte, receiveByte.size)
    }

    private fun receiveLoop() {
        // Takes a local copy so that a rebind replacing the field leaves this loop on the old
        // socket, which is closed during the rebind.
        val sock = socket
        while (running) {
            try {
                sock?.receive(datagramPacket)
            } catch (ex: Exception) {
                // A socket closed by close() or by a later bind ends this loop quietly.
                if (sock == null || sock.isClosed) {
                    return
                }
                ex.printStackTrace()
                callback.onError(ex.message ?: "")
                close()
                return
            }
            // receive sets length to the actual datagram size, so a 5-byte datagram encodes only 5
            // bytes of the shared buffer.
            val size = datagramPacket.length
            val msg = Base64.encodeToString(datagramPacket.data, 0, size, Base64.NO_WRAP)
            FLog.d("UDPSocket", "receiveMessage message : $msg")
            val address = datagramPacket.address
            // Any address that is not an Inet6Address is reported as IPv4.
            val family = if (address is Inet6Address) "IPv6" else "IPv4"
            callback.onMessage(socketId, address.hostAddress, family, datagramPacket.port, size, msg)
            // Restore the full buffer length so the next packet is not truncated.
            datagramPacket.length = 1024
        }
    }

    private fun startReceiving() {
        val thread = Thread {
            receiveLoop()
        }
        // Set before the thread starts so the loop does not see false and exit at once.
        running = true
        thread.start()
        receiveThread = thread
    }

    /**
     * Returns the bound local port (or null) paired with the exception message (or null). A socket
     * bound to 8000 that gets bind(8000) returns (8000, null) without reopening. With bind(9000)
     * it is closed and reopened on 9000. If reopening fails, localPort stays null and the message
     * is returned. bind(null) keeps any existing binding.
     */
    fun bind(port: Int?): Pair<Int?, String?> {
        val ex = if (port == null) {
            if (localPort == null) {
                try {
                    socket = DatagramSocket()
                    // With the no-argument constructor the system picks the port, so it is read
                    // back to report the real number.
                    localPort = socket?.localPort
                    startReceiving()
                    null
                } catch (ex: SocketException) {
                    ex.printStackTrace()
                    ex
                }
            } else {
                null
            }
        } else {
            if (localPort == null) {
                try {
                    socket = DatagramSocket(port)
                    localPort = socket?.localPort
                    startReceiving()
                    null
                } catch (ex: SocketException) {
                    ex.printStackTrace()
                    ex
                }
            } else {
                if (port == localPort) {
                    null
                } else {
                    close()
                    try {
                        socket = DatagramSocket(port)
                        localPort = socket?.localPort
                        startReceiving()
                        null
                    } catch (ex: SocketException) {
                        ex.printStackTrace()
                        ex
                    }
                }
            }
        }
        return localPort to ex?.localizedMessage
    }

    /**
     * The flag is cleared first so that the loop's catch finds a closed socket and returns quietly
     * instead of reporting an error; closing the socket is what makes a blocked receive throw.
     */
    fun close() {
        running = false
        try {
            receiveThread?.interrupt()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        socket?.close()
        // Clearing localPort lets a later bind open a fresh socket.
        localPort = null
    }

    fun send(
        address: String,
        port: Int,
        message: ByteArray,
        offset: Int,
        length: Int
    ) : String? {
        FLog.d("UDPSocket", "sendMessage : $address, $port, $message, $offset, $length")
        return try {
            // getByName resolves host names or parses address literals; a failure is caught below
            // and returned as text.
            val addr = InetAddress.getByName(address)
            // offset and length choose the slice of message to send; an out-of-range slice makes
            // the constructor throw, and that is caught and returned like other errors.
            val packet = DatagramPacket(message, offset, length, addr, port)
            (socket ?: throw SocketException("Socket is not bound")).send(packet)
            if (FLog.isEnableLog) {
                FLog.d(
                    "UDPSocket",
                    "sendMessage succeed : ${String(message, Charsets.UTF_8)}, $address, $port"
                )
            }
            null
        } catch (e: Exception) {
            if (FLog.isEnableLog) {
                FLog.d(
                    "UDPSocket",
                    "sendMessage failed : ${String(message, Charsets.UTF_8)}, $address, $port"
                )
            }
            // Falls back to empty text so that null always means success.
            return e.message ?: ""
        }
    }

    /**
     * Implemented by UdpSocketManager and called on the receive thread, not the caller's thread.
     */
    interface SocketCallback {
        fun onMessage(
            socketId: String,
            address: String,
            family: String,
            port: Int,
            size: Int,
            message: String
        )

        fun onError(errMsg: String)
    }
}
