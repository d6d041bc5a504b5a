/*
 * Exposes four UDP socket operations to a script bridge by mapping event names to handlers that
 * check a JSON parameter object and return a JSON string result. invoke creates one
 * UdpSocketManager on first use and routes each event to a handler. Every handler rejects an empty
 * param or a blank socketId, then delegates to the manager by that id. Results are built with
 * getSuccessRes and getFailureRes from SyncApi, and bindUDPPort adds the bound port to its success
 * result. A socket has to be created before it can be bound, and bound before a send can succeed.
 */
package com.syvonix.lib.applet.api.udp

import android.util.Base64
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ExtJsonChecker
import org.json.JSONObject

class UdpApi(private val host: Host) : SyncApi(host.activity) {

    /**
     * Created on the first invoke rather than in the constructor, so onDestroy checks
     * isInitialized instead of building a manager just to close it.
     */
    private lateinit var udpSocketManager: UdpSocketManager

    private fun createUdpSocket(param: JSONObject): String {
        if (ExtJsonChecker.isEmptyJsonObject(param)) {
            return getFailureRes("createUDPSocket", "param is empty")
        }
        // optString gives an empty string for a missing key, so the blank check below catches both
        // a missing id and an empty one.
        val socketId = param.optString("socketId")
        return if (socketId.isNullOrBlank()) {
            getFailureRes("createUDPSocket", "socketId is $socketId")
        } else {
            // create returns false when the id is already registered, which keeps ids unique
            // within the manager.
            val created = udpSocketManager.create(socketId)
            if (created) {
                getSuccessRes("createUDPSocket").toString()
            } else {
                getFailureRes("createUDPSocket", "UDP Socket with socketId $socketId already exist")
            }
        }
    }

    private fun bindUdpPort(param: JSONObject): String {
        if (ExtJsonChecker.isEmptyJsonObject(param)) {
            return getFailureRes("bindUDPPort", "param is empty")
        }
        val socketId = param.optString("socketId")
        return if (socketId.isNullOrBlank()) {
            getFailureRes("bindUDPPort", "socketId is $socketId")
        } else {
            // -1 marks an absent port and is passed on as null, which binds to any free port; for
            // example {"socketId":"a"} gets a system-chosen port that is returned in "port".
            val port = param.optInt("port", -1)
            val (bound, error) = udpSocketManager.bind(socketId, if (port != -1) port else null)
            // Success needs a non-null, non-negative port; for an unknown id the manager returns a
            // null port together with a message.
            if (bound != null && bound >= 0) {
                getSuccessRes("bindUDPPort")
                    .put(
                        "port",
                        bound
                    ).toString()
            } else {
                // The socket's own error text is preferred, and the port value is reported only
                // when no text is available.
                getFailureRes(
                    "bindUDPPort",
                    if (error.isNullOrBlank()) {
                        "bound port is $bound"
                    } else {
                        error
                    }
                )
            }
        }
    }

    private fun sendUdpMessage(param: JSONObject): String {
        if (ExtJsonChecker.isEmptyJsonObject(param)) {
            return getFailureRes("sendUDPMessage", "param is empty")
        }
        val socketId = param.optString("socketId")
        return if (socketId.isNullOrBlank()) {
            getFailureRes("sendUDPMessage", "socketId is $socketId")
        } else {
            val address = param.optString("address")
            if (address.isNullOrBlank()) {
                getFailureRes("sendUDPMessage", "address is $address")
            } else {
                val port = param.optInt("port", -1)
                // Unlike binding, sending has no default port, so -1 (missing) is rejected.
                if (port == -1) {
                    getFailureRes("sendUDPMessage", "port is $port")
                } else if (param.isNull("message")) {
                    getFailureRes("sendUDPMessage", "message is null")
                } else {
                    // The payload arrives as Base64 text, the same encoding used for received
                    // datagrams, and is decoded to raw bytes here.
                    val message = Base64.decode(param.optString("message"), Base64.DEFAULT)
                    val offset = param.optInt("offset")
                    // A missing or negative length means the whole decoded buffer; a 10-byte
                    // message sent with no length goes out with length 10, starting from offset 0
                    // when no offset is given.
                    var length = param.optInt("length", -1)
                    if (length < 0) {
                        length = message.size
                    }
                    // Returns null on success, or error text for an unknown id, an unbound socket
                    // or a failed send.
                    val error = udpSocketManager
                        .send(
                            socketId,
                            address,
                            port,
                            message,
                            offset,
                            length
                        )
                    if (error == null) {
                        getSuccessRes("sendUDPMessage").toString()
                    } else {
                        getFailureRes("sendUDPMessage", error)
                    }
                }
            }
        }
    }

    private fun closeUdpSocket(param: JSONObject): String {
        if (ExtJsonChecker.isEmptyJsonObject(param)) {
            return getFailureRes("closeUDPSocket", "param is empty")
        }
        val socketId = param.optString("socketId")
        return if (socketId.isNullOrBlank()) {
            getFailureRes("closeUDPSocket", "socketId is $socketId")
        } else {
            // Returns false only for an unknown id; a closed socket stays registered under its id,
            // so it can be bound again but not created again.
            val isClosed = udpSocketManager.close(socketId)
            if (isClosed) {
                getSuccessRes("closeUDPSocket").toString()
            } else {
                getFailureRes("closeUDPSocket", "UDP Socket with socketId $socketId does not exist")
            }
        }
    }

    override fun invoke(event: String, param: JSONObject): String? {
        if (!::udpSocketManager.isInitialized) {
            udpSocketManager = UdpSocketManager(host)
        }
        // Unknown events yield null rather than a failure result.
        return when (event) {
            "createUDPSocket" -> createUdpSocket(param)
            "sendUDPMessage" -> sendUdpMessage(param)
            "bindUDPPort" -> bindUdpPort(param)
            "closeUDPSocket" -> closeUdpSocket(param)
            else -> null
        }
    }

    /**
     * Closes and forgets every socket when the host is destroyed.
     */
    override fun onDestroy() {
        if (::udpSocketManager.isInitialized) {
            udpSocketManager.closeAll()
        }
    }

    /**
     * These names must match the branches handled in invoke.
     */
    override fun apis(): Array<String> {
        return arrayOf("createUDPSocket", "bindUDPPort", "sendUDPMessage", "closeUDPSocket")
    }
}
