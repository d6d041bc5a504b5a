package com.oplus.recent.impl

import android.util.Log
import com.oplus.recent.log.IIpLogger

/**
 * 日志工具；底层使用 Android [Log]；
 * Optional delegate injection: set by host via [RecentSdkConfig.logger].
 */
internal object RecentLog {

    const val TAG = "RecentSdk"

    /** Host-provided logger delegate; null means fall back to android.util.Log. */
    @Volatile
    private var delegate: IIpLogger? = null

    fun d(tag: String, message: String) {
        // Reads the volatile field once so a concurrent setLogger can't null it between the check
        // and the call.
        val d = delegate
        if (d != null) {
            // Every message goes out under the fixed "RecentSdk" tag; the caller's tag is prefixed
            // in brackets, e.g. "[Query] done".
            d.d(TAG, "[$tag] $message")
        } else {
            Log.d(TAG, "[$tag] $message")
        }
    }

    fun i(tag: String, message: String) {
        val d = delegate
        if (d != null) {
            d.i(TAG, "[$tag] $message")
        } else {
            Log.i(TAG, "[$tag] $message")
        }
    }

    fun w(tag: String, message: String, e: Throwable? = null) {
        val d = delegate
        if (d != null) {
            d.w(TAG, "[$tag] $message", e)
        } else {
            // Android Log is called without a throwable when e is null, while the delegate always
            // gets e, possibly null.
            if (e != null) Log.w(TAG, "[$tag] $message", e) else Log.w(TAG, "[$tag] $message")
        }
    }

    fun e(tag: String, message: String, e: Throwable? = null) {
        val d = delegate
        if (d != null) {
            d.e(TAG, "[$tag] $message", e)
        } else {
            if (e != null) Log.e(TAG, "[$tag] $message", e) else Log.e(TAG, "[$tag] $message")
        }
    }

    /** Called from [RecentSdk.init] to install the host delegate. Null clears it. */
    fun setLogger(delegate: IIpLogger?) {
        RecentLog.delegate = delegate
    }
}
