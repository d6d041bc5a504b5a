/*
 * Publishes the four TCP API names and turns each call's JSON params into a TcpSocketManager call,
 * passing the manager's immediate result to the ICallback. The manager is created on the first
 * invoke, and onDestroy closes all its sockets. Success only means the request was accepted;
 * connect and send outcomes arrive later as onTCPEvent events.
 */
package com.syvonix.lib.applet.api.tcpsocket

import android.util.Base64
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class TcpSocketModule(private val host: Host): BaseApi(host.activity) {
    private lateinit var tcpSocketManager: TcpSocketManager

    companion object {
        private const val TAG = "TCPSocketModule"
    }

    override fun apis(): Array<String> {
        return arrayOf(
            "createTCPSocket",
            "connectTCPSocket",
            "sendTCPMessage",
            "closeTCPSocket",
        )
    }

    private fun create(socketId: String, callback: ICallback) {
        val error = tcpSocketManager.create(socketId)
        if (error == null) {
            callback.onSuccess(null)
        } else {
            fail(callback, error)
        }
    }

    private fun connect(socketId: String, param: JSONObject, callback: ICallback) {
        val address = param.optString("address")
        // A missing port becomes -1, which TcpSocket.connect rejects with -4.
        val port = param.optInt("port", -1)
        // The timeout is in seconds: 1.5 gives 1500 ms, and a missing, zero or negative value
        // gives 2000 ms.
        var timeout = param.optDouble("timeout", 2.0)
        if (timeout <= 0) timeout = 2.0
        val timeoutMs = (timeout * 1000).toInt()

        val error = tcpSocketManager.connect(socketId, address, port, timeoutMs)
        if (error == null) {
            callback.onSuccess(null)
        } else {
            fail(callback, error)
        }
    }

    private fun send(socketId: String, param: JSONObject, callback: ICallback) {
        // A null or missing message returns without calling the callback.
        if (param.isNull("message")) return
        val b64Message = param.optString("message")
        // Android Base64.decode throws IllegalArgumentException on malformed input, and nothing in
        // this method catches it.
        val dataByteArray = Base64.decode(b64Message, Base64.DEFAULT)
        val error = tcpSocketManager.send(socketId, dataByteArray)
        if (error == null) {
            callback.onSuccess(null)
        } else {
            fail(callback, error)
        }
    }



    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke event:$event, param:$param")
        // Created on the first call, so every socket of this module shares one manager.
        if (!this::tcpSocketManager.isInitialized) {
            tcpSocketManager = TcpSocketManager(host)
        }

        val socketId = param.optString("socketId")
        // An event name not in this list gets no callback.
        when (event) {
            "createTCPSocket" -> create(socketId, callback)
            "connectTCPSocket" -> connect(socketId, param, callback)
            "sendTCPMessage" -> send(socketId, param, callback)
            "closeTCPSocket" -> close(socketId, param, callback)
        }
    }

    /**
     * Does nothing if invoke never ran.
     */
    override fun onDestroy() {
        if (this::tcpSocketManager.isInitialized) tcpSocketManager.closeAll()
    }

    /**
     * Runs on the caller's thread, so onClose from an open socket is sent before this callback
     * succeeds.
     */
    private fun close(socketId: String, param: JSONObject, callback: ICallback) {
        val error = tcpSocketManager.close(socketId)
        if (error == null) {
            callback.onSuccess(null)
        } else {
            fail(callback, error)
        }
    }
}
