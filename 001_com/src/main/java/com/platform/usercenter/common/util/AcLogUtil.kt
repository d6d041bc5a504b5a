/*
 * Sends tagged log messages to an injected IAcLogImpl, or to android.util.Log when none is set.
 * Every tag is prefixed with AC_SDK and the current module name. Most methods log only when
 * getDebugSwitch is true. i_ignore always logs, and s logs only when AccountUrlProvider reports
 * debug. Call init and setLogImpl before logging so the module name and sink apply; until then
 * "AMS" and android.util.Log are used.
 */
package com.platform.usercenter.common.util

import android.util.Log

import androidx.annotation.Keep

import com.platform.usercenter.ac.env.AccountUrlProvider

import kotlin.jvm.JvmStatic

@Keep
object AcLogUtil {
    /**
     * Module part of every tag until init replaces it.
     */
    private var module: String = "AMS"
    private var debugSwitch = false
    /**
     * When null, every method falls back to android.util.Log.
     */
    private var logImpl: IAcLogImpl? = null

    private const val PREFIX = "AC_SDK"

    private const val PERSIST_SYS_ASSERT_PANIC = "persist.sys.assert.panic"
    private const val PERSIST_SYS_ASSERT_ENABLE = "persist.sys.assert.enable"

    /**
     * 初始化模块
     */
    @JvmStatic
    fun init(module: String) {
        AcLogUtil.module = module
    }

    @JvmStatic
    fun setLogImpl(logImpl: IAcLogImpl) {
        AcLogUtil.logImpl = logImpl
    }

    @JvmStatic
    fun switchDebug(debugSwitch: Boolean) {
        AcLogUtil.debugSwitch = debugSwitch
    }

    @JvmStatic
    fun getDebugSwitch(): Boolean {
        // Any one of the three sources enables logging. The system properties are read again on
        // every call.
        return AccountUrlProvider.isDebug() || debugSwitch || isOpenSysLog()
    }

    private fun getTag(tag: String): String {
        // Module "AMS" with tag "Login" gives "AC_SDK_AMS_Login".
        return "$PREFIX" + "_" + module + "_" + tag
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (getDebugSwitch()) {
            val logTag = getTag(tag)
            if (logImpl != null) {
                logImpl!!.d(logTag, msg)
            } else {
                Log.d(logTag, msg)
            }
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        if (getDebugSwitch()) {
            val logTag = getTag(tag)
            if (logImpl != null) {
                logImpl!!.e(logTag, msg)
            } else {
                Log.e(logTag, msg)
            }
        }
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        if (getDebugSwitch()) {
            val logTag = getTag(tag)
            if (logImpl != null) {
                logImpl!!.w(logTag, msg)
            } else {
                Log.w(logTag, msg)
            }
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (getDebugSwitch()) {
            val logTag = getTag(tag)
            if (logImpl != null) {
                logImpl!!.i(logTag, msg)
            } else {
                Log.i(logTag, msg)
            }
        }
    }

    /**
     * Logs at info level whatever the debug switch says.
     */
    @JvmStatic
    fun i_ignore(tag: String, msg: String) {
        //ignore debug
        val logTag = getTag(tag)
        if (logImpl != null) {
            logImpl!!.i(logTag, msg)
        } else {
            Log.i(logTag, msg)
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String, t: Throwable) {
        if (getDebugSwitch()) {
            val logTag = getTag(tag)
            // Appends the stack trace on a new line after the message.
            val logMsg = msg + "\n" + Log.getStackTraceString(t)
            if (logImpl != null) {
                logImpl!!.e(logTag, logMsg)
            } else {
                Log.e(logTag, logMsg)
            }
        }
    }

    /**
     * Stricter than the other methods: neither switchDebug nor the system properties enable it. It
     * writes at info level.
     */
    @JvmStatic
    fun s(tag: String, msg: String) {
        if (AccountUrlProvider.isDebug()) {
            val logTag = getTag(tag)
            if (logImpl != null) {
                logImpl!!.i(logTag, msg)
            } else {
                Log.i(logTag, msg)
            }
        }
    }

    private fun isOpenSysLog(): Boolean {
        val config1 = AcSystemPropertyUtils.get(PERSIST_SYS_ASSERT_PANIC, "false")
        val config2 = AcSystemPropertyUtils.get(PERSIST_SYS_ASSERT_ENABLE, "false")
        // The comparison ignores case, so "TRUE" also enables logging; unset properties default to
        // "false".
        return "true".equals(config1, ignoreCase = true)
                || "true".equals(config2, ignoreCase = true)
    }
}
