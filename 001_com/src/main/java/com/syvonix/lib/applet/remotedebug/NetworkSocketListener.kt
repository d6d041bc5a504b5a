/*
 * Forwards every text message from the network debugging WebSocket to the remote debug server as a
 * payload of type "network". On open it marks RemoteDebugManager as connected with connection type
 * NETWORK. Close, binary and failure events are only logged.
 */
package com.syvonix.lib.applet.remotedebug

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.websocket.remotedebug.model.RemoteDebugMessage
import com.syvonix.lib.applet.websocket.remotedebug.model.RemoteDebugPayload
import org.json.JSONObject

internal class NetworkSocketListener : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        FLog.i("RemoteDebugManager", "networkSocket onOpen")
        // These fields are set directly on OkHttp's listener thread, not posted to the UI thread.
        RemoteDebugManager.isConnected = true
        RemoteDebugManager.connectionType = RemoteDebugManager.ConnectionType.NETWORK
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        FLog.i("RemoteDebugManager", "networkSocket onClosed code:$code, reason:$reason")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        FLog.i("RemoteDebugManager", "networkSocket onClosing code:$code, reason:$reason")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        FLog.i("RemoteDebugManager", "networkSocket onMessage:$text")
        // This class does no method filtering, unlike DomSocketListener, so Network events are
        // forwarded as well. Text that is not a JSON object makes JSONObject throw before anything
        // is sent.
        val msgJson = RemoteDebugMessage(
            RemoteDebugPayload("network", JSONObject(text))
        )

        // 发送给远程调试服务器
        val jsonObject = RemoteDebugManager.objectMapper.convertValue(msgJson, JSONObject::class.java).toString()
        // If currentSocket is null, nothing is sent and the log records a null status; otherwise
        // status is the boolean that send() returns.
        val status = RemoteDebugManager.currentSocket?.send(jsonObject)
        FLog.i("RemoteDebugManager", "sent to server:$jsonObject \n${status}")
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        FLog.i("RemoteDebugManager", "networkSocket onMessage bytes:$bytes")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        FLog.e("RemoteDebugManager", "networkSocket onFailure error:$t, response:$response")
    }
}
