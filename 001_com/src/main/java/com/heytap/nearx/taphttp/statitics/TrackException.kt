package com.heytap.nearx.taphttp.statitics

import android.content.Context
import android.util.Log

/**
 * Collects crashes thrown from inside the network stack: once installed, an uncaught exception
 * whose stack passes through OkHttp or the SDK is logged with the app code before the previous
 * handler gets it.
 */
object TrackException {
    @Volatile
    var installed = false
        private set

    @Volatile
    var lastCollected: String? = null
        private set

    @JvmStatic
    fun initExceptionProcess(context: Context, appCode: Int) {
        if (installed) return
        synchronized(this) {
            if (installed) return
            installed = true
        }
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            if (isNetworkStack(throwable)) {
                lastCollected = "${context.packageName}/$appCode ${throwable.javaClass.name}: ${throwable.message}"
                Log.e("TrackException", lastCollected, throwable)
            }
            previous?.uncaughtException(thread, throwable)
        }
    }

    @JvmStatic
    fun isNetworkStack(throwable: Throwable): Boolean {
        var t: Throwable? = throwable
        while (t != null) {
            if (t.stackTrace.any { it.className.startsWith("okhttp3.") || it.className.startsWith("com.heytap.") }) {
                return true
            }
            t = t.cause
        }
        return false
    }
}
