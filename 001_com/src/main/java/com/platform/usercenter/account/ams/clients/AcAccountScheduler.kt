/*
 * Merges concurrent calls to one API so that only one request runs per method tag, and every
 * caller still gets the result. executeAsync moves to the scheduler thread, where executeAsyncImpl
 * queues the caller's callback and starts run on a worker thread only if no request for that tag
 * is in flight. The inner callback goes back through requestFinish to the scheduler thread, and
 * requestFinishImpl hands the one response to every queued callback and clears the tag's state. A
 * request older than timeout is failed only when the next request for the same tag arrives.
 */
package com.platform.usercenter.account.ams.clients

import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.AcInnerCallbackWrapper
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcThreadPoolUtils

/**
 * @description 分发调度 Api 请求与回调，同一 Api 接口待请求回调保存至同一 List 中，只发起一次调用，合并回调结果通知
 *
 */
internal class AcAccountScheduler(val tag: String, private val baseAppId: String) {

    /**
     * In milliseconds, because isExecuting compares it with a difference of
     * System.currentTimeMillis values; no timer checks it on its own.
     */
    var timeout = AcAccountConfig.DEFAULT_REQ_TIMEOUT

    // 请求开始执行时间, <methodTag, startTime>
    private val executeTime: HashMap<String, Long> = HashMap()

    // 请求 Api 对应的 Callback
    private val callbackMap = HashMap<String, ArrayList<AcInnerCallbackWrapper>>()

    // 请求 Api 对应的内部 Callback
    private val innerCallbackMap = HashMap<String, AcCallback<Any>>()

    /**
     * Callbacks for one tag keep their arrival order, and a repeated traceId is simply added
     * again.
     */
    private fun addCallback(methodTag: String, traceId: String, callback: AcCallback<Any>) {
        val callbackBean = AcInnerCallbackWrapper(traceId, callback)
        val list = callbackMap[methodTag]
        if (list != null) {
            list.add(callbackBean)
        } else {
            val newList = ArrayList<AcInnerCallbackWrapper>()
            callbackMap[methodTag] = newList
            newList.add(callbackBean)
        }
    }

    /**
     * A first call records the start time and returns false. Example with timeout 30000 and start
     * 1000: a call at 20000 returns true. A call at 32000 (31000 elapsed) fails the old request
     * with a timeout and restarts. A clock set backwards (pre > current) also counts as a timeout.
     */
    private fun isExecuting(methodTag: String): Boolean {
        val current = System.currentTimeMillis()
        var pre = 0L
        if (executeTime[methodTag] == null) {
            executeTime[methodTag] = current
        } else {
            pre = executeTime[methodTag] ?: 0
        }
        AcLogUtil.i(tag, "isExecuting pre = $pre, current = $current , timeout = $timeout")
        if (pre > 0 && (current - pre > timeout || pre > current)) {
            // 超时后重置开始时间，当前请求重新发起
            onAsyncTimeout(methodTag)
            // This must come after onAsyncTimeout, because requestFinishImpl removes the tag's
            // start time.
            executeTime[methodTag] = current
        } else if (pre > 0) {
            // 请求仍在执行中
            return true
        }
        return false
    }

    private fun onAsyncTimeout(methodTag: String) {
        AcLogUtil.e(tag, "onAsyncTimeout, methodId: $methodTag, appId: $baseAppId")
        innerCallbackMap.remove(methodTag)
        ResponseEnum.ERROR_REQUEST_TIMEOUT
            .run { requestFinishImpl(methodTag, AcApiResponse<Any>(code, remark)) }
    }

    /**
     * Going through the scheduler thread keeps map changes on the same dispatch path as
     * executeAsyncImpl.
     */
    private fun requestFinish(traceId: String?, methodTag: String, response: Any) {
        AcLogUtil.i(tag, "requestFinish response traceId:$traceId $methodTag on ${Thread.currentThread().id},appId: $baseAppId}")
        AcThreadPoolUtils.runOnSchedulerThread { requestFinishImpl(methodTag, response) }
    }

    private fun requestFinishImpl(methodTag: String, response: Any) {
        @Suppress("UNCHECKED_CAST")
        val responseBean = response as AcApiResponse<Any>
        AcLogUtil.i(tag, "requestFinishImpl response $methodTag on ${Thread.currentThread().id}, code: ${responseBean.code}, appId: $baseAppId, size: ${callbackMap[methodTag]?.size}")
        // 使用 callbackMap 缓存 callback 而不是 innerCallbackMap，是因为一个接口会对应多个 callback
        callbackMap.remove(methodTag)?.forEach {
            AcLogUtil.i(tag, "requestFinishImpl callback traceId: ${it.traceId}")
            // 在调度回调线程中通知
            AcThreadPoolUtils.runOnSchedulerCallBackThread {
                AcLogUtil.i(tag, "runOnSchedulerCallBackThread callback call traceId: ${it.traceId}")
                it.callback.call(response)
                AcLogUtil.i(tag, "runOnSchedulerCallBackThread callback finish traceId: ${it.traceId}")
            }
        }
        innerCallbackMap.remove(methodTag)
        // Removing the start time lets the next request for this tag start a new call.
        executeTime.remove(methodTag)
    }

    fun <T> executeAsync(
        methodTag: String,
        traceId: String,
        callback: AcCallback<AcApiResponse<T>>,
        run: (AcCallback<Any>) -> Unit
    ) {
        AcLogUtil.i(tag, "executeAsync $methodTag , appId: $baseAppId, traceId: $traceId")
        AcThreadPoolUtils.runOnSchedulerThread { executeAsyncImpl(methodTag, traceId, callback, run) }
    }

    fun <T> executeAsyncImpl(
        methodTag: String,
        traceId: String,
        callback: AcCallback<AcApiResponse<T>>,
        run: (AcCallback<Any>) -> Unit
    ) {
        // This is checked before addCallback, so on a timeout the new caller does not receive the
        // old request's timeout error and waits for the restarted request instead.
        val isExecuting = isExecuting(methodTag)

        AcLogUtil.i(tag, "executeAsyncImpl $methodTag , isExecuting: $isExecuting, appId: $baseAppId, traceId: $traceId")
        @Suppress("UNCHECKED_CAST")
        addCallback(methodTag, traceId, callback as AcCallback<Any>)
        // Later callers for a busy tag only queue their callback, so run is invoked once for each
        // in-flight request.
        if (!isExecuting) {
            val innerCallback = object : AcCallback<Any> {
                override fun call(response: Any) {
                    requestFinish(traceId, methodTag, response)
                }
            }
            innerCallbackMap[methodTag] = innerCallback

            AcThreadPoolUtils.runOnWorkerThread {
                AcLogUtil.i(tag, "executeAsyncImpl $methodTag on ${Thread.currentThread().id}, appId: $baseAppId")
                run(innerCallback)
            }
        }
    }
}
