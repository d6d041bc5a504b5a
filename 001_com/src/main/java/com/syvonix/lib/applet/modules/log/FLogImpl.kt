/*
 * Fallback backend that writes straight to Android Logcat at the matching priority and skips null
 * or empty messages. Its init always reports success and updateConfig ignores changes, so FLog
 * never downgrades from it, and all level filtering happens in FLog.
 */
package com.syvonix.lib.applet.modules.log

import android.content.Context
import android.util.Log

internal class FLogImpl : IFLog {

    override fun d(tag: String, msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Log.d(tag, msg)
        }
    }

    override fun i(tag: String, msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Log.i(tag, msg)
        }
    }

    override fun w(tag: String, msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Log.w(tag, msg)
        }
    }

    override fun e(tag: String, msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Log.e(tag, msg)
        }
    }

    override fun v(tag: String, msg: String?) {
        if (!msg.isNullOrEmpty()) {
            Log.v(tag, msg)
        }
    }

    override fun init(context: Context, fLogConfig: FLogConfig): Boolean {
        return true
    }

    override fun updateConfig(context: Context, fLogConfig: FLogConfig) {

    }
}
