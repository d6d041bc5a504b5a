/*
 * Bridges three WebSocket events to a SocketManager that owns the sockets, keyed by the caller's
 * socketId. The manager is created on the first invoke and destroyed in onDestroy, so
 * createSocketTask, sendSocketMessage and closeSocket share one instance per WebSocketApi. Each
 * manager call returns null on success or a reason that is passed to fail.
 */
package com.syvonix.lib.applet.api.websocket

import android.util.Base64
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.illegalDomain
import okio.ByteString
import okio.ByteString.Companion.toByteString
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.isWebSocketUrl
import com.syvonix.lib.applet.modules.ext.toList
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AppUtils
import org.json.JSONObject

internal class WebSocketApi(private val host: Host) : BaseApi(host.activity) {
    private lateinit var webSocketManager: SocketManager

    override fun apis(): Array<String> {
        return arrayOf(
            "createSocketTask",
            "closeSocket",
            "sendSocketMessage"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke event:$event, param:$param")
        // Creating the manager before dispatch is what lets the send and close paths use
        // webSocketManager without their own initialization check.
        if (!::webSocketManager.isInitialized) {
            webSocketManager = SocketManager(host)
        }
        when (event) {
            "closeSocket" -> closeSocket(param, callback)
            "createSocketTask" -> createSocketTask(param, callback)
            "sendSocketMessage" -> sendSocketMessage(param, callback)
        }
    }

    override fun onDestroy() {
        // Guarded because reading an unset lateinit property throws; if no event ever arrived,
        // there is nothing to destroy.
        if (::webSocketManager.isInitialized) {
            webSocketManager.destroy()
        }
    }

    private fun createSocketTask(param: JSONObject, callback: ICallback) {
        val domainChecker = host.getAppServices().domainChecker
        // Without a domain checker no socket is opened, and the callback fails with no message.
        if (domainChecker == null) {
            callback.onFail()
            return
        } else {
            val urlWs = param.optString("url")
            // Two gates run in order: the URL must pass isWebSocketUrl, then its domain must pass
            // checkSocketDomain; each rejection reaches illegalDomain with different arguments.
            if (!isWebSocketUrl(urlWs)) {
                illegalDomain(callback, urlWs)
                return
            }
            val illegalResult = domainChecker.checkSocketDomain(urlWs)
            if (!illegalResult.isLegal()) {
                illegalDomain(callback, "createSocketTask", illegalResult)
                return
            }
            val socketId = param.optString("socketId")
            // When the caller supplies header, Referer is written into that same object, and a
            // non-empty referer overwrites any Referer the caller set.
            val header = param.optJSONObject("header") ?: JSONObject()
            val referer = AppUtils.getReferer(host.finAppInfo)
            if (referer.isNotEmpty()) {
                header.put("Referer", referer)
            }

            val protocols = param.optJSONArray("protocols")
            // pingInterval defaults to 20000 ms and negative values clamp to 0, so -5 becomes 0;
            // timeout defaults to 60000 ms, and any value of 0 or less is reset to 60000.
            val pingInterval = param.optLong("pingInterval", 20 * 1000L).coerceAtLeast(0L)
            var timeout = param.optLong("timeout", 60 * 1000L)
            if (timeout <= 0) {
                timeout = 60 * 1000L
            }
            try {
                val reason = webSocketManager.createSocket(
                    socketId,
                    urlWs,
                    header,
                    protocols.toList<String>(),
                    timeout = timeout,
                    pingInterval = pingInterval
                )
                if (reason == null) {
                    callback.onSuccess(null)
                } else {
                    fail(callback, reason)
                }
            } catch (e: Exception) {
                // An exception without a message reaches fail with an empty string.
                fail(callback, e.message ?: "")
            }
        }
    }

    private fun sendSocketMessage(param: JSONObject, callback: ICallback) {
        val socketId = param.optString("socketId")
        val data = param.optString("data")
        var reason: String? = null
        // With isBase64 set, data is decoded and the whole decoded array is sent as a binary
        // frame; malformed Base64 makes Base64.decode throw IllegalArgumentException, which fails
        // the call before anything is sent. Otherwise data is sent unchanged as text.
        if (param.optBoolean("isBase64")) {
            val decode = try {
                Base64.decode(data, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                fail(callback, e.message ?: "")
                return
            }
            reason = webSocketManager.sendBytes(socketId, decode.toByteString(0, decode.size))
        } else {
            reason = webSocketManager.sendText(socketId, data)
        }
        if (reason == null) {
            callback.onSuccess(null)
        } else {
            fail(callback, reason)
        }
    }

    private fun closeSocket(param: JSONObject, callback: ICallback) {
        // Parse code (valid values: 1000 or 3000-4999)
        val socketId = param.optString("socketId")
        var code = param.optInt("code", 1000)
        // For example, 2000 is rejected here while 1000, 3000 and 4999 pass; an absent code counts
        // as 1000.
        if (code != 1000 && (code < 3000 || code > 4999)) {
            fail(callback, "closeSocket:fail wcwss invalid code, the code must be either 1000, or between 3000 and 4999")
            return
        }
        val reason = param.optString("reason")
        // A null result means the close was accepted, and the code and reason are then stored
        // under socketId as a SocketBean; any other result is cast to String and used as the
        // failure message.
        val closeUnitCallback: Any? = webSocketManager.closeSocket(socketId, code, reason)
        if (closeUnitCallback == null) {
            webSocketManager.putBean(socketId, SocketBean(code, reason))
            callback.onSuccess(null)
        } else {
            fail(callback, closeUnitCallback as String)
        }
    }

    companion object {
        private const val TAG = "WebSocketModule"
    }
}
