/*
 * Wraps one java.net.Socket named by a socketId and reports every outcome through Callback instead
 * of return values or thrown exceptions. connect() checks the port and address, opens the socket
 * with a timeout, then stays inside receiveLoop, which forwards each chunk read as a Base64 JSON
 * message until the stream ends or fails. send() and close() act on the same socket field and
 * depend on the connected flag that notifyConnected sets. Because connect does not return while
 * the connection is open, TcpSocketManager runs it on a pool thread.
 */
package com.syvonix.lib.applet.api.tcpsocket

import android.util.Base64
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/*
* TCPSocket的实现。在创建socket时，需要提供一个socketId，后续的操作均需要提供这个socketId。
* */
class TcpSocket(val socketId: String, private val callback: Callback) {
    interface Callback {
        fun onError(socketId: String, socketError: String?, errno: Int)
        fun onConnect(socketId: String)
        fun onClose(socketId: String)
        fun onMessage(socketId: String, message: JSONObject)
    }

    /**
     * Assigned in connect only after Socket.connect returns; before that it is null, and
     * closeSocket and send then do nothing with it.
     */
    private var socket: Socket? = null
    /**
     * Set true only by notifyConnected and cleared only by close(), so it stays true after the
     * receive loop ends on its own.
     */
    var connected = false
        private set

    /**
     * Ports that connect rejects, in addition to every port at or below 1024 and the range
     * 8000..8100; the array is built on first use.
     */
    private val forbiddenPorts by lazy { intArrayOf(1099, 1433, 1521, 1719, 1720, 1723, 2049, 2375, 3128, 3306, 3389, 3659, 4045, 5060, 5061, 5432, 5984, 6379, 6000, 6566, 7001, 7002, 8443, 8888, 9200, 9300, 10051, 10080, 11211, 27017, 27018, 27019) }

    private fun notifyClosed() {
        callback.onClose(this.socketId)
    }

    private fun notifyError(error: String, errno: Int) {
        callback.onError(this.socketId, error, errno)
    }

    private fun notifyConnected() {
        connected = true
        callback.onConnect(this.socketId)
    }

    /**
     * Error codes passed to onError: -1 for wrong state, -4 for a blocked port or address, 1 for
     * name resolution, 2 for an invalid port and -2 for connect or I/O failures.
     */
    fun connect(address: String, port: Int, timeoutMs: Int) {
        if (connected) {
            notifyError("this socket tcp has already connected", -1)
            return
        }
        // For example, port 80 fails the first test and 8080 falls in the range, so both report
        // -4, while 9000 passes; the module's default of -1 for a missing port is also rejected
        // here.
        if (port <= 1024 || port in forbiddenPorts || port in 8000..8100) {
            FLog.d("TCPSocket", "connect fail: 禁止的端口")
            notifyError("connect fail: invalid address $address:${port}", -4)
            return
        }
        val addr = try {
            // Resolves host names, which can block; a failure reports errno 1 and returns without
            // onClose.
            InetAddress.getByName(address)
        } catch (e:Exception) {
            FLog.d("TCPSocket", "connect fail: 无法解析ip地址")
            notifyError("connect socket getaddrinfo fail: ${e.message}", 1)
            return
        }
        // The test runs on the resolved address, so a host name that resolves to a loopback
        // address is rejected as well.
        if (addr.isLoopbackAddress) {
            FLog.d("TCPSocket", "connect fail: 回环地址")
            notifyError("connect fail: invalid address $address:${port}", -4)
            return
        }
        try {
            val socket = Socket()
            socket.connect(InetSocketAddress(addr, port), timeoutMs)
            // Stored before the local-address check so that closeSocket can close it when that
            // check fails.
            this.socket = socket
            val remoteAddr = socket.inetAddress
            val localAddr = socket.localAddress
            // Compares the text forms of the peer and local addresses after connecting, so
            // connecting to the device's own IP is refused with -2 and followed by onClose.
            if (remoteAddr.hostAddress == localAddr.hostAddress) {
                FLog.d("TCPSocket", "connect fail: 禁止与本机IP通信")
                closeSocket()
                notifyError("connect socket fail: Connection refused", -2)
                notifyClosed()
                return
            }
            notifyConnected()
            // Blocks here until the stream ends or a read fails.
            receiveLoop(socket)
        } catch (e: Exception) {
            // InetSocketAddress throws IllegalArgumentException for a port outside 0..65535, so
            // port 70000 reports "invalid port" with errno 2.
            when (e) {
                is IllegalArgumentException -> notifyError(
                    "invalid port \"$port\"",
                    2
                )
                is UnknownHostException -> {
                    FLog.d("TCPSocket", "connect fail: 未知Host")
                    notifyError(
                        "connect socket getaddrinfo fail: ${e.message}",
                        1
                    )
                }
                is SocketTimeoutException -> notifyError("connect socket fail: timeout", -2)
                else -> {
                    notifyError("connect socket fail: ${e.message}", -2)
                }
            }
            // Every failure caught here sends onClose after its onError.
            notifyClosed()
        }
    }

    /**
     * Closes the socket without changing connected or sending any callback, and ignores errors
     * from close; a read blocked in receiveLoop then throws.
     */
    fun closeSocket() {
        try {
            socket?.close()
        } catch (_: Exception) {
        }
    }

    /**
     * The peer and local details are read once before the loop and reused in every message.
     */
    private fun receiveLoop(socket: Socket) {
        val remoteAddr = socket.inetAddress
        val remoteAddress = remoteAddr.hostAddress
        // Any address that is not IPv4 is labelled IPv6.
        val remoteFamily = if (remoteAddr is Inet4Address) "IPv4" else "IPv6"
        val remotePort = socket.port

        val localAddr = socket.localAddress
        val localAddress = localAddr.hostAddress
        val localFamily = if (localAddr is Inet4Address) "IPv4" else "IPv6"
        val localPort = socket.localPort

        try {
            val inputStream = socket.getInputStream()
            // Each read delivers at most 4096 bytes, so larger data arrives as several onMessage
            // events and the sender's message boundaries are not kept.
            val buffer = ByteArray(1024 * 4)
            try {
                while (true) {
                    // read returns -1 at end of stream, which ends the loop.
                    val readNum = inputStream.read(buffer).takeIf { it != -1 } ?: break
                    // Encodes only the readNum bytes just read, so a 10-byte read becomes a
                    // 16-character string.
                    val b64Data = Base64.encodeToString(buffer, 0, readNum, Base64.NO_WRAP)
                    val message = JSONObject()
                        .put("message", b64Data)
                        .put(
                            "remoteInfo", JSONObject()
                                .put("address", remoteAddress)
                                .put("port", remotePort)
                                .put("family", remoteFamily)
                                .put("size", readNum)
                        )
                        .put(
                            "localInfo", JSONObject()
                                .put("address", localAddress)
                                .put("port", localPort)
                                .put("family", localFamily)
                        )
                        .put("size", readNum)
                    callback.onMessage(socketId, message)
                }
                // When the peer ends the stream, this is reported as onError -2, with no onClose
                // from this path.
                notifyError("recv socket fail: remote socket $socketId closed", -2)
            } catch (e: Exception) {
                // close() clears connected before it closes the socket, so the read failure caused
                // by a local close sends no error.
                if (connected) {
                    notifyError("recv socket fail: ${e.message}", -2)
                }
            }
        } catch (e: Exception) {
            // Catches a failure of getInputStream before any read.
            notifyError("recv socket fail: ${e.message}", -2)
        }
    }

    /**
     * Writes the whole array on the calling thread; write errors report -2.
     */
    fun send(data: ByteArray) {
        if (!connected) {
            notifyError("send socket tcp not call accept or connect", -1)
            return
        }
        if (socket == null) return
        try {
            socket!!.outputStream.write(data)
        } catch (e: Exception) {
            notifyError("send socket fail: ${e.message}", -2)
        }
    }

    /**
     * Needs a connected socket; otherwise it only reports -1 and leaves the socket as it is.
     */
    fun close() {
        if (!connected) {
            notifyError("close socket tcp not call bind or connect", -1)
            return
        }

        // Cleared before closing so that the failing read in receiveLoop stays silent.
        connected = false
        closeSocket()
        notifyClosed()
    }

}
