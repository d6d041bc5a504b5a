/*
 * Exposes JavaScript-callable entry points that forward WebView calls to an IJSBridge.
 * invokeHandler first asks invoke2 for a synchronous answer. Only when that answer is null or
 * empty does it queue invokeCallback, on the main looper, or for innerAudio in games on a lazily
 * started background HandlerThread. The other handlers always post to the main looper. The host's
 * onDestroy quits that thread and stops it from being started again.
 */
package com.syvonix.lib.applet.jsbridge

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.webkit.JavascriptInterface
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog

class JSInterface(host: Host?, private val jsBridge: IJSBridge) {

    /**
     * Read once at construction; a null host or null app info counts as not a game.
     */
    private val game = host?.finAppInfo?.isGame ?: false
    /**
     * Set on destroy so that startHandlerThread will not create a new thread afterward.
     */
    private var released = false
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        host?.lifecycleRegistry?.addObserver(object : LifecycleObserverAdapter() {
            override fun onDestroy() {
                quitHandlerThread()
            }
        })
    }

    /**
     * Called on a WebView background thread, not the main thread; a non-empty return goes straight
     * back to the script and no callback is queued.
     */
    @JavascriptInterface
    fun invokeHandler(
        event: String?,
        params: String?,
        callbackId: Int
    ): String? {
        if (shouldLog(event)) {
            FLog.d(jsBridge.bridgeTag, "invoke event:$event params:$params callbackId:$callbackId")
        }
        val result = jsBridge.invoke2(event, params)
        if (result.isNullOrEmpty()) {
            // Games handle innerAudio on a dedicated background thread instead of the main thread
            if (game && event == "innerAudio") {
                // After destroy this does nothing and handler stays null, so the post below is
                // skipped.
                startHandlerThread()
                handler?.post {
                    // callbackId arrives as an Int from JavaScript and is passed on as its decimal
                    // string, e.g. 7 becomes "7".
                    jsBridge.invokeCallback(event, params, callbackId.toString())
                }
            } else {
                mainHandler.post {
                    jsBridge.invokeCallback(event, params, callbackId.toString())
                }
            }
        }
        return result
    }

    @JavascriptInterface
    fun publishHandler(event: String?, params: String?, viewIds: String?) {
        if (shouldLog(event)) {
            FLog.d(jsBridge.bridgeTag, "publish event:$event viewIds:$viewIds")
        }
        mainHandler.post {
            jsBridge.publish(event, params, viewIds)
        }
    }

    @JavascriptInterface
    fun webInvokeHandler(event: String?, params: String?, callbackId: Int) {
        if (shouldLog(event)) {
            FLog.d(jsBridge.bridgeTag, "webInvoke event:$event params:$params callbackId:$callbackId")
        }
        mainHandler.post {
            jsBridge.webInvoke(event, params, callbackId.toString())
        }
    }

    @JavascriptInterface
    fun webPublishHandler(event: String?, params: String?, viewIds: String?) {
        if (shouldLog(event)) {
            FLog.d(jsBridge.bridgeTag, "webPublish event:$event viewIds:$viewIds")
        }
        mainHandler.post {
            jsBridge.webPublish(event, params, viewIds)
        }
    }

    private fun startHandlerThread() {
        if (released) {
            return
        }
        // Created once; later innerAudio calls reuse the same thread and handler.
        if (handlerThread == null) {
            val ht = HandlerThread("JSInterface-HandlerThread").apply { start() }
            handler = Handler(ht.looper)
            handlerThread = ht
        }
    }

    private fun quitHandlerThread() {
        // quitSafely lets messages that are already due run before the looper stops.
        released = true
        handlerThread?.quitSafely()
        handlerThread = null
        handler = null
    }

    // Events left out of debug logging
    private fun shouldLog(event: String?) = when (event) {
        "addPerformance",
        "reportApmMonitor",
        "custom_event_vdSync",
        "custom_event_vdSyncBatch" -> false
        else -> true
    }
}
