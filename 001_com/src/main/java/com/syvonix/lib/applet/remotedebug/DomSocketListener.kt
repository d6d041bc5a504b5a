/*
 * Relays text messages from one debugging WebSocket to the remote debug server. On open it updates
 * RemoteDebugManager: a "runtime" type marks the runtime ready, and any other type stores pageId,
 * sets the DOM connection type and calls onDomReady(). Each text message is parsed as JSON and
 * dropped if its method starts with "Network.". Otherwise it is wrapped in a RemoteDebugMessage
 * tagged with type and sent over RemoteDebugManager.currentSocket. Close, binary and failure
 * events are only logged.
 */
package com.syvonix.lib.applet.remotedebug

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.websocket.remotedebug.model.RemoteDebugMessage
import com.syvonix.lib.applet.websocket.remotedebug.model.RemoteDebugPayload
import java.io.EOFException
import org.json.JSONObject

/**
 * name only labels log lines. type chooses the open behaviour and tags forwarded payloads. pageId
 * is stored only when type is not "runtime".
 */
internal class DomSocketListener(
    private val name: String,
    private val type: String,
    private val pageId: String?
) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        FLog.i("RemoteDebugManager", "$name onOpen")
        if (type == "runtime") {
            RemoteDebugManager.isRuntimeReady = true
            RemoteDebugManager.connectionType = RemoteDebugManager.ConnectionType.RUNTIME
        } else {
            RemoteDebugManager.domPageId = pageId
            RemoteDebugManager.connectionType = RemoteDebugManager.ConnectionType.DOM
            RemoteDebugManager.onDomReady()
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        FLog.i("RemoteDebugManager", "$name onClosed code:$code, reason:$reason")
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        FLog.i("RemoteDebugManager", "$name onClosing code:$code, reason:$reason")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        FLog.i("RemoteDebugManager", "$name onMessage:$text")
        // Text that is not a JSON object makes JSONObject throw here. optString gives "" when
        // "method" is absent, so such messages pass the filter and are forwarded.
        val json = JSONObject(text)
        val method = json.optString("method")

        // 去掉Network事件
        if (method.startsWith("Network.")) {
            return
        }
        // 发送给远程调试服务器
        val msgJson = RemoteDebugMessage(
            RemoteDebugPayload(type, json)
        )
        val jsonObject = RemoteDebugManager.objectMapper.convertValue(msgJson, JSONObject::class.java).toString()
        // If currentSocket is null, the message is dropped and the log shows null; otherwise
        // status is the boolean from send().
        val status = RemoteDebugManager.currentSocket?.send(jsonObject)
        FLog.i("RemoteDebugManager", "sent to server:$jsonObject \n${status}")
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        FLog.i("RemoteDebugManager", "$name onMessage bytes:$bytes")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        // An EOFException is logged at info level as a plain close and other errors at error
        // level; neither case changes manager state.
        if (t is EOFException) {
            FLog.i("RemoteDebugManager", "$name onFailure(EOF close)")
        } else {
            FLog.e("RemoteDebugManager", "$name onFailure error:$t, response:$response")
        }
    }
}
