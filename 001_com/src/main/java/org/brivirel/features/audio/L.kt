/*
 * Thin logger that forwards every level to LogUtility under tag t1, prefixing each message with t2
 * and a space.
 */
package org.brivirel.features.audio

import com.nearme.instant.common.utils.LogUtility

/**
 * A null msg or t2 is interpolated as the text "null".
 */
class L(val t1: String?, val t2: String?) {
    fun v(msg: String?) = LogUtility.v(t1, "$t2 $msg")
    fun i(msg: String?) = LogUtility.i(t1, "$t2 $msg")
    fun d(msg: String?) = LogUtility.d(t1, "$t2 $msg")
    fun w(msg: String?) = LogUtility.w(t1, "$t2 $msg")
    fun e(msg: String?) = LogUtility.e(t1, "$t2 $msg")
    fun e(msg: String?, tr: Throwable) = LogUtility.e(t1, "$t2 $msg", tr)
    fun crashIfDebug(s: String?) = LogUtility.crashIfDebug(t1, "$t2 $s")
}
