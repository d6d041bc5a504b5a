package com.syvonix.lib.applet.utils

import android.os.Handler
import android.os.Looper

/**
 * The process-wide handler of the main thread.
 */
object MainThreadHandler {

    private val mainLooperHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getHandler(): Handler = mainLooperHandler

    @JvmStatic
    fun get(): Handler = mainLooperHandler

    @JvmStatic
    fun getInstance(): Handler = mainLooperHandler

    @JvmStatic
    fun getMainHandler(): Handler = mainLooperHandler

    @JvmStatic
    fun handler(): Handler = mainLooperHandler

    @JvmStatic
    fun mainHandler(): Handler = mainLooperHandler

    @JvmStatic
    fun post(runnable: Runnable): Boolean = mainLooperHandler.post(runnable)

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainLooperHandler.post(runnable)
        }
    }

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        runOnUiThread(runnable)
    }
}
