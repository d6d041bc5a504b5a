/*
 * Keeps one SocketTask per socketId, passes create, send and close requests from the host to the
 * matching task, and turns each task callback into a JSON event sent through
 * host.sendToServiceJSBridge. The public methods return null on success and an error message
 * otherwise. A SocketBean stored with putBean holds a close code and reason for a socketId. While
 * that bean is present, onSocketClose reports the bean's values instead of the connection's, and
 * onSocketError sends nothing. Beans are removed on cleanup after a failure, or all at once by
 * destroy.
 */
package com.syvonix.lib.applet.api.websocket

import okio.ByteString
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class SocketManager(private val host: Host) : SocketTask.SocketCallback {

    /**
     * Tasks are found by a linear search on socketId. createSocket removes any older task with the
     * same id before adding, so an id should appear at most once.
     */
    private val socketTasks by lazy { arrayListOf<SocketTask>() }
    /**
     * Concurrent map, because callbacks can arrive on OkHttp threads while removeBean runs on the
     * UI thread.
     */
    private var socketBeans = ConcurrentHashMap<String, SocketBean>()

    private fun containsBean(socketId: String): Boolean = socketBeans.containsKey(socketId)

    private fun removeBean(socketId: String) {
        socketBeans.remove(socketId)
    }

    /**
     * The (1000, "") fallback is only used if the bean disappears between containsBean and this
     * lookup.
     */
    private fun getBean(socketId: String): SocketBean = socketBeans[socketId]
        ?: SocketBean(1000, "")

    fun putBean(socketId: String, bean: SocketBean) {
        socketBeans[socketId] = bean
    }

    /**
     * The task is dropped from the list before the close result is known, so a failed close still
     * makes the id unknown to later calls.
     */
    fun closeSocket(socketId: String, code: Int, reason: String?): String? {
        val task = socketTasks.find { it.socketId == socketId }
        return if (task != null) {
            socketTasks.remove(task)
            if (!task.close(code, reason)) {
                "failed to close"
            } else {
                null
            }
        } else {
            "WebSocket with socketId $socketId does not exist"
        }
    }

    fun createSocket(
        socketId: String,
        url: String,
        header: JSONObject?,
        protocols: List<String>?,
        timeout: Long,
        pingInterval: Long
    ): String? {
        // An existing task object with this id is reused rather than replaced.
        val socketTask = socketTasks.find {
            it.socketId == socketId
        } ?: SocketTask(
            host = host,
            socketId = socketId,
            callback = this
        )
        // An existing task with the same id is closed and then reconnected
        socketTasks.find {
            it.socketId == socketId
        }?.also {
            // The old task leaves the list before its socket is closed. The same object is then
            // reconnected below, and connect replaces its webSocket field.
            socketTasks.remove(it)
        }?.close(
            1000,
            "close last webSocket(socketId=$socketId) when createSocketTask"
        )
        // A non-null message from connect is returned without adding the task. On null, the task
        // is added and null is returned.
        return socketTask.connect(url, header, protocols, timeout, pingInterval)?.also {
            return it
        }.also {
            socketTasks.add(socketTask)
            return null
        }
    }

    fun sendText(socketId: String, data: String): String? {
        val task = getSocketTaskOrNull(socketId)
        return if (task != null){
            if (!task.sendText(data)) {
                "failed to send"
            } else {
                null
            }
        } else {
            "WebSocket with socketId $socketId does not exist"
        }
    }

    fun sendBytes(socketId: String, data: ByteString): String? {
        val task = getSocketTaskOrNull(socketId)
        return if (task != null){
            if (!task.sendBytes(data)) {
                "failed to send"
            } else{
                null
            }
        } else {
            "WebSocket with socketId $socketId does not exist"
        }
    }

    private fun getSocketTaskOrNull(socketId: String): SocketTask? {
        return this.socketTasks.firstOrNull { it.socketId == socketId }
    }

    /**
     * Closes every task with the normal-closure code 1000, then forgets all tasks and beans.
     */
    fun destroy(){
        socketTasks.forEach { it.close(1000, "applet destroy") }
        socketTasks.clear()
        socketBeans.clear()
    }

    override fun onSocketCleanup(socketId: String) {
        // Bean removal is posted to the activity's UI thread rather than done on the calling
        // thread.
        host.activity.runOnUiThread {
            removeBean(socketId)
        }
    }

    override fun onSocketOpen(
        socketId: String,
        header: JSONObject
    ) {
        val res = JSONObject()
        res.put("socketId", socketId)
        res.put("header", header)
        host.sendToServiceJSBridge("onSocketOpen", res.toString())
    }

    override fun onSocketClose(
        socketId: String,
        code: Int,
        reason: String?
    ) {
        val res = JSONObject()
        res.put("socketId", socketId)
        // Example: putBean("a", SocketBean(4000, "x")), then a server close with 1001 for "a",
        // reports code 4000 and reason "x".
        if (containsBean(socketId)) {
            val bean = getBean(socketId)
            res.put("code", bean.code)
            res.put("reason", bean.reason)
        } else {
            res.put("code", code)
            res.put("reason", reason)
        }
        host.sendToServiceJSBridge("onSocketClose", res.toString())
    }

    override fun onSocketError(socketId: String, code: Int, errMsg: String) {
        val res = JSONObject().put("socketId", socketId).put("errCode", code).put("errMsg", errMsg)
        if (!containsBean(socketId)) {
            host.sendToServiceJSBridge("onSocketError", res.toString())
        }
    }

    override fun onMessageText(
        socketId: String,
        data: String
    ) {
        val res = JSONObject()
        res.put("socketId", socketId)
        res.put("data", data)
        host.sendToServiceJSBridge("onSocketMessage", res.toString())
    }

    override fun onMessageBytes(
        socketId: String,
        data: ByteString
    ) {
        val res = JSONObject()
        res.put("socketId", socketId)
        // Binary frames use the same event name as text frames but carry base64 data and isBase64
        // = true.
        res.put("data", data.base64())
        res.put("isBase64", true)
        host.sendToServiceJSBridge("onSocketMessage", res.toString())
    }

}
