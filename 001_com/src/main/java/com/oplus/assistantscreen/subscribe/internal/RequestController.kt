/*
 * Queues subscribe requests, turns away repeats, sends each request as a Message through
 * SubscribeIpcManager and reports a result code to the caller's ISubscribeCallBack on the main
 * thread. A request stays in requestMap until a reply, its timeout or a connection failure removes
 * it and dispatches its code. While requestQueue is not yet sent it also holds the request.
 * submitRequest either drains the queue at once or binds first, and the listener's onConnected
 * then drains it. attachIpcManager must run before any submit or listener call, and once nothing
 * is pending the connection is released after an idle delay.
 */
package com.oplus.assistantscreen.subscribe.internal

import android.content.Context
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.oplus.assistantscreen.subscribe.ISubscribeCallBack
import com.oplus.assistantscreen.subscribe.bean.ButtonAppearanceInfo
import com.oplus.assistantscreen.subscribe.bean.SubscribeCardData
import com.oplus.assistantscreen.subscribe.bean.SubscribeScene
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * 负责请求排队、重复/防抖校验以及超时控制。
 */
internal class RequestController : SubscribeIpcManager.Listener {
    /**
     * Debounce key: two submits match when their data are equal by SubscribeCardData's equals and
     * interfaceType is the same.
     */
    private data class RequestKey(
        val data: SubscribeCardData,
        val interfaceType: Int,
    )

    /**
     * requestId is also sent as Message.what and comes back in replies, which is how
     * onMessageReceived finds the request.
     */
    private data class PendingRequest(
        val requestId: Int,
        val data: SubscribeCardData,
        val callback: ISubscribeCallBack,
        val interfaceType: Int,
        val buttonAppearance: ButtonAppearanceInfo? = null,
    )

    /**
     * Incremented before use, so the first id is 1.
     */
    private val requestIdCounter = AtomicInteger(0)
    /**
     * Requests are polled off when sent, so a sent request remains only in requestMap.
     */
    private val requestQueue = ConcurrentLinkedQueue<PendingRequest>()
    /**
     * Membership here decides whether a request still awaits a result; processRequestQueue skips
     * queued entries already removed from this map.
     */
    private val requestMap = ConcurrentHashMap<Int, PendingRequest>()
    /**
     * Kept per id so a reply can cancel the timeout and a user-action extension can replace it.
     */
    private val timeoutRunnableMap = ConcurrentHashMap<Int, Runnable>()
    /**
     * Rejected submits do not update this, so the debounce window counts from the last accepted
     * submit.
     */
    private val lastSubmitTimeMap = ConcurrentHashMap<RequestKey, Long>()
    /**
     * Timeouts, the delayed release and callbacks posted from other threads all run on the main
     * looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single instance, so removeCallbacks can cancel a pending release.
     */
    private val releaseRunnable: Runnable = Runnable {
        releaseServiceConnection()
    }

    /**
     * Accessing this before attachIpcManager throws UninitializedPropertyAccessException.
     */
    private lateinit var ipcManager: SubscribeIpcManager

    fun attachIpcManager(manager: SubscribeIpcManager) {
        ipcManager = manager
    }

    fun submitRequest(
        context: Context,
        data: SubscribeCardData,
        callback: ISubscribeCallBack,
        interfaceType: Int,
        buttonAppearance: ButtonAppearanceInfo? = null,
    ) {
        // 1) 防抖：短时间内相同请求（SubscribeCardData + interfaceType）直接拒绝
        val key = RequestKey(data, interfaceType)
        // Example: after an accepted submit at 1,000, a repeat at 1,300 gives 300 < 500 and is
        // rejected with 10007, while one at 1,600 passes. For a first submit lastTime is 0, so the
        // check passes.
        val now = System.currentTimeMillis()
        val lastTime = lastSubmitTimeMap[key] ?: 0L
        if (now - lastTime < DEBOUNCE_MS) {
            Log.w(TAG, "submitRequest: debounce rejected for type=$interfaceType")
            dispatchCallback(callback, 10007)
            return
        }
        // An equal request still waiting in the queue also rejects, even past the debounce window;
        // once sent it has left the queue and no longer blocks.
        if (requestQueue.any { it.data == data && it.interfaceType == interfaceType }) {
            Log.w(TAG, "submitRequest: duplicate request in queue for type=$interfaceType")
            dispatchCallback(callback, 10007)
            return
        }

        // 2) 更新节流时间与排队
        lastSubmitTimeMap[key] = now
        val requestId = requestIdCounter.incrementAndGet()
        val request = PendingRequest(requestId, data, callback, interfaceType, buttonAppearance)
        requestMap[requestId] = request
        requestQueue.offer(request)
        // The timeout starts at submit, so time spent waiting for the bind counts against it.
        scheduleTimeout(requestId, REQUEST_TIMEOUT_MS)
        Log.d(TAG, "submitRequest: requestId=$requestId, type=$interfaceType, queue=${requestQueue.size}")

        // 3) 绑定服务并尝试发送
        handler.removeCallbacks(releaseRunnable)
        // If not connected, draining waits for onConnected after the bind, or failAllRequests runs
        // if binding fails.
        if (ipcManager.isConnected.get()) {
            Log.i(TAG, "onConnected: processRequestQueue")
            processRequestQueue()
        } else {
            Log.i(TAG, "bindService222")
            ipcManager.bindService(context, data.subscribeType)
        }
    }

    override fun onConnected() {
        Log.i(TAG, "onConnected: processing pending requests")
        processRequestQueue()
    }

    /**
     * Losing the connection fails every outstanding request, sent or still queued, with the same
     * code.
     */
    override fun onDisconnected() {
        Log.i(TAG, "onDisconnected: handling connection failure")
        failAllRequests(10004)
    }

    override fun onBindingFailed() {
        Log.e(TAG, "onBindingFailed: handling connection failure")
        failAllRequests(10004)
    }

    override fun onMessageReceived(msg: Message) {
        // The service echoes the request id in what and puts the result code in arg1.
        val requestId = msg.what
        val resultCode = msg.arg1
        // 20000: the service is waiting for user action
        if (resultCode == 20000) {
            Log.i(TAG, "onMessageReceived: waiting for user action, extend timeout for requestId=$requestId")
            if (requestMap.containsKey(requestId)) {
                // Replaces the running 15 s timeout with the 5 minute one; the request stays live,
                // awaiting a later reply.
                scheduleTimeout(requestId, USER_ACTION_TIMEOUT_MS)
            } else {
                Log.w(TAG, "onMessageReceived: request already removed for requestId=$requestId")
            }
            return
        }
        // Removing also cancels the timeout, so a reply and a timeout cannot both report one
        // request; a reply arriving after the timeout finds nothing and is dropped.
        val request = removeRequest(requestId)
        if (request == null) {
            Log.e(TAG, "onMessageReceived: request not found for requestId=$requestId")
            return
        }
        Log.i(TAG, "subscribe result: requestId=$requestId, resultCode=$resultCode")
        dispatchCallback(request.callback, resultCode)
        checkAndScheduleAutoRelease()
    }

    private fun processRequestQueue() {
        Log.i(TAG, "processRequestQueue, requestQueue:$requestQueue, connect:${ipcManager.isConnected.get()}")
        if (!ipcManager.isConnected.get()) {
            return
        }
        var request = requestQueue.poll()
        while (request != null) {
            // Skips entries that timed out or were completed while still queued.
            if (!requestMap.containsKey(request.requestId)) {
                request = requestQueue.poll()
                continue
            }
            // A false return means failAllRequests has already cleared the queue, so the loop
            // stops.
            if (!sendRequestToService(request)) {
                return
            }
            request = requestQueue.poll()
        }
    }

    private fun sendRequestToService(request: PendingRequest): Boolean {
        return try {
            val msg = Message.obtain()
            msg.what = request.requestId
            msg.data = buildRequestBundle(request)
            if (ipcManager.sendMessage(msg)) {
                handler.removeCallbacks(releaseRunnable)
                Log.i(TAG, "sendRequestToService: requestId=${request.requestId}")
                true
            } else {
                // A false from sendMessage is handled like a lost connection: every request fails,
                // this one included.
                failAllRequests(10004)
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "sendRequestToService error: ${e.message}")
            // A dead remote process fails everything; any other error fails only this request and
            // the loop goes on with the next.
            if (e is DeadObjectException) {
                failAllRequests(10004)
                false
            } else {
                completeRequest(request.requestId, 10006)
                true
            }
        }
    }

    /**
     * Example: interfaceType 4 sends the LAUNCHER scene with isPass true whatever data holds. Type
     * 2 keeps the data's scene but forces isPass false, and unlisted types keep both values from
     * data. An invalid scene is first replaced by ASSISTANT_SCREEN_AND_LAUNCHER.
     */
    private fun buildRequestBundle(request: PendingRequest): Bundle {
        var isPass = request.data.isPassSubscribePanel
        var scene = request.data.subscribeScene
        if (!SubscribeScene.isValid(scene)) {
            Log.i(TAG, "buildRequestBundle: invalid subscribe scene")
            scene = SubscribeScene.ASSISTANT_SCREEN_AND_LAUNCHER.value
        }
        when (request.interfaceType) {
            2 -> {
                isPass = false
            }
            3 -> {
                scene = SubscribeScene.ASSISTANT_SCREEN.value
                isPass = true
            }
            4 -> {
                scene = SubscribeScene.LAUNCHER.value
                isPass = true
            }
            5 -> {
                scene = SubscribeScene.ASSISTANT_SCREEN.value
                isPass = true
            }
        }

        return Bundle().apply {
            putInt("sdkVersion", 20003)
            putString("serviceId", request.data.serviceId)
            putString("subscribePackageName", request.data.subscribePackageName)
            putString("cardType", request.data.cardType)
            putBoolean("isPassSubscribePanel", isPass)
            putInt("subscribeScene", scene)
            putBoolean("isSupportSneakBar", request.data.isSupportSneakBar)
            putBoolean("isSubscribeCardBeforeJump", request.data.isSubscribeBeforeJump)
            putInt("interfaceType", request.interfaceType)
            putInt("subscribeType", request.data.subscribeType)
            putString("accessSource", request.data.accessSource)
            // Button keys are put only when an appearance was given.
            request.buttonAppearance?.let { info ->
                putString("buttonText", info.text)
                putFloat("buttonTextSize", info.textSize)
                putInt("buttonTextColor", info.textColor)
                putInt("buttonWidth", info.width)
                putInt("buttonHeight", info.height)
            }
        }
    }

    private fun dispatchCallback(callback: ISubscribeCallBack, resultCode: Int) {
        // Both branches run the callback on the main looper: inline when already there, posted
        // otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invokeCallback(callback, resultCode)
        } else {
            handler.post { invokeCallback(callback, resultCode) }
        }
    }

    private fun invokeCallback(callback: ISubscribeCallBack, resultCode: Int) {
        // Errors thrown by a callback are logged and swallowed, so failAllRequests still reaches
        // the remaining callbacks.
        try {
            callback.callBack(resultCode)
        } catch (e: Throwable) {
            Log.e(TAG, "Callback error: ${e.message}")
        }
    }

    private fun scheduleTimeout(requestId: Int, delayMs: Long) {
        // Cancelling the old runnable first keeps at most one pending timeout per request.
        timeoutRunnableMap.remove(requestId)?.let { old ->
            handler.removeCallbacks(old)
        }
        val runnable = Runnable {
            Log.e(TAG, "Request timeout: $requestId")
            // On expiry the request reports 10005 and, if it was the last, the delayed release is
            // scheduled.
            completeRequest(requestId, 10005)
        }
        timeoutRunnableMap[requestId] = runnable
        handler.postDelayed(runnable, delayMs)
    }

    private fun completeRequest(requestId: Int, resultCode: Int) {
        val request = removeRequest(requestId)
        if (request != null) {
            dispatchCallback(request.callback, resultCode)
        }
        checkAndScheduleAutoRelease()
    }

    private fun failAllRequests(resultCode: Int) {
        // Callbacks go out from a snapshot before the maps are cleared; the delayed release is
        // cancelled and no unbind happens here.
        val requests = requestMap.values.toList()
        requests.forEach { request ->
            dispatchCallback(request.callback, resultCode)
        }
        timeoutRunnableMap.values.forEach { handler.removeCallbacks(it) }
        requestMap.clear()
        timeoutRunnableMap.clear()
        requestQueue.clear()
        handler.removeCallbacks(releaseRunnable)
    }

    private fun removeRequest(requestId: Int): PendingRequest? {
        val request = requestMap.remove(requestId)
        timeoutRunnableMap.remove(requestId)?.let { handler.removeCallbacks(it) }
        return request
    }

    internal fun checkAndScheduleAutoRelease() {
        // Release is scheduled only when nothing is live or queued and the connection is up;
        // re-posting restarts the 5 s delay from the latest completion.
        if (requestMap.isNotEmpty() || requestQueue.isNotEmpty()) {
            return
        }
        if (ipcManager.isConnected.get()) {
            Log.d(TAG, "checkAndScheduleAutoRelease: schedule release in ${AUTO_RELEASE_DELAY_MS}ms")
            handler.removeCallbacks(releaseRunnable)
            handler.postDelayed(releaseRunnable, AUTO_RELEASE_DELAY_MS)
        }
    }

    internal fun cancelAutoRelease() {
        handler.removeCallbacks(releaseRunnable)
    }

    internal fun releaseServiceConnection() {
        Log.i(TAG, "releaseServiceConnection: auto releasing")
        // Rechecked when the runnable fires, because a request may have been queued during the
        // delay.
        if (requestMap.isEmpty() && requestQueue.isEmpty()) {
            ipcManager.unbindService()
        } else {
            Log.d(TAG, "releaseServiceConnection: pending requests exist, abort")
        }
    }

    companion object {
        private const val TAG = "RequestController"
        /**
         * All delays in milliseconds: 15 s per request, 5 minutes while the service waits for the
         * user, a 500 ms debounce window and 5 s of idle time before unbinding.
         */
        private const val REQUEST_TIMEOUT_MS = 15_000L
        private const val USER_ACTION_TIMEOUT_MS = 5 * 60 * 1000L
        private const val DEBOUNCE_MS = 500L
        private const val AUTO_RELEASE_DELAY_MS = 5000L
    }
}
