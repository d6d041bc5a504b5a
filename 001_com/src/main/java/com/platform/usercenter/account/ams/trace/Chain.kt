package com.platform.usercenter.account.ams.trace

import android.content.Context
import androidx.annotation.Keep
import com.platform.usercenter.tools.json.JsonUtil

/**
 * The trace of one account request: each step adds a node (its method, event, times, request and
 * response and result) under a span id made of the parent id and the node's number. Its JSON form
 * is what is stored and uploaded.
 */
@Keep
class Chain(val traceId: String, val businessId: String, val logParentId: String) {

    val timestamp: Long = System.currentTimeMillis()

    private val nodes: MutableList<Node> = ArrayList()

    @Keep
    class Node(
        val spanId: String,
        val methodId: String,
        val eventId: String?,
        val startMillis: Long,
        val endMillis: Long,
        val extra: Map<String, Any>,
        val requestBody: String?,
        val responseBody: String?,
        val result: Boolean?
    )

    @Synchronized
    fun add(
        context: Context,
        map: Map<String, Any>,
        startMillis: Long,
        endMillis: Long,
        methodId: String,
        eventId: String?,
        requestBody: String?,
        responseBody: String?,
        result: Boolean? = null
    ) {
        nodes.add(Node("$logParentId.${nodes.size + 1}", methodId, eventId, startMillis, endMillis, HashMap(map),
            requestBody, responseBody, result))
    }

    /** The span id of the latest node, the parent id while there is none. */
    @Synchronized
    fun getCurLogSpanId(): String = if (nodes.isEmpty()) logParentId else nodes[nodes.size - 1].spanId

    @Synchronized
    override fun toString(): String = JsonUtil.toJson(this)
}
