/*
 * Keeps TcpSocket objects in a list looked up by socketId and acts as their shared Callback,
 * turning each event into a JSON string with a type and the socketId that is passed to
 * Host.sendToServiceJSBridge as "onTCPEvent". Public calls return null on success or an error
 * message string. connect and send run on a shared cached thread pool, so their results come back
 * only as events. A socket must be created before connect, send or close can find it.
 */
package com.syvonix.lib.applet.api.tcpsocket

import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/*
* 按socketId管理各个TCPSocket
* */
class TcpSocketManager(private val host: Host): TcpSocket.Callback {

    /**
     * Searched one by one by socketId; create keeps ids unique in it.
     */
    private val tcpSockets by lazy { mutableListOf<TcpSocket>() }

    private fun socketNotFoundMessage(socketId: String): String {
        return "TCP Socket with socketId $socketId does not exist"
    }

    fun connect(socketId: String, address: String, port: Int, timeoutMs: Int): String? {
        val sock = tcpSockets.find { it.socketId == socketId } ?: return socketNotFoundMessage(socketId)
        // The task stays in receiveLoop for the life of the connection, so each open socket holds
        // one pool thread.
        executorService.execute { sock.connect(address, port, timeoutMs) }
        return null
    }

    fun create(socketId: String): String? {
        val sock = tcpSockets.find { it.socketId == socketId }
        if (sock == null) {
            val socket = TcpSocket(socketId, this)
            tcpSockets.add(socket)
        } else {
            return "TCP Socket with socketId $socketId already exist"
        }
        return null
    }


    override fun onClose(socketId: String) {
        val resultJson = JSONObject()
            .put("type", "onClose")
            .put("socketId", socketId)
            .toString()
        host.sendToServiceJSBridge("onTCPEvent", resultJson, 0)
    }

    fun close(socketId: String): String? {
        val sock = tcpSockets.find { it.socketId == socketId } ?: return socketNotFoundMessage(socketId)
        // A socket that is not connected yet stays, as close() leaves it open.
        val wasConnected = sock.connected
        // For a socket that is not connected this only sends onError -1, and this method still
        // returns null.
        sock.close()
        if (wasConnected) {
            tcpSockets.remove(sock)
        }
        return null
    }

    fun send(socketId: String, data: ByteArray): String? {
        val sock = tcpSockets.find { it.socketId == socketId } ?: return socketNotFoundMessage(socketId)
        executorService.execute { sock.send(data) }
        return null
    }

    override fun onConnect(socketId: String) {
        val resultJson = JSONObject()
            .put("type", "onConnect")
            .put("socketId", socketId)
            .toString()
        host.sendToServiceJSBridge("onTCPEvent", resultJson, 0)
    }

    override fun onError(socketId: String, socketError: String?, errno: Int) {
        val resultJson = JSONObject()
            .put("type", "onError")
            .put("socketId", socketId)
            .put(
                "payload",
                JSONObject()
                    .put("errMsg", socketError ?: "")
                    .put("errCode", errno)
            )
            .toString()
        host.sendToServiceJSBridge("onTCPEvent", resultJson, 0)
    }

    override fun onMessage(socketId: String, message: JSONObject) {
        val resultJson = JSONObject()
            .put("type", "onMessage")
            .put("socketId", socketId)
            .put("payload", message)
            .toString()
        host.sendToServiceJSBridge("onTCPEvent", resultJson, 0)
    }

    /**
     * Closes sockets directly and sends no onClose; since connected stays set, a read blocked in a
     * receive loop reports its failure as onError.
     */
    fun closeAll() {
        for (tcpSocket in tcpSockets) {
            tcpSocket.closeSocket()
        }
        tcpSockets.clear()
    }


    companion object {
        /**
         * Shared by all managers and created on first use; a cached pool starts new threads while
         * the existing ones are busy.
         */
        private val executorService: ExecutorService by lazy { Executors.newCachedThreadPool() }
    }
}
