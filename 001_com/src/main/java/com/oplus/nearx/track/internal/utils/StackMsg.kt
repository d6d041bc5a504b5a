@file:JvmName("StackMsg")

package com.oplus.nearx.track.internal.utils

import java.io.PrintWriter
import java.io.StringWriter

/** The throwable's stack trace as text (what printStackTrace prints), for the SDK's log lines. */
fun getStackMsg(e: Throwable): String {
    val writer = StringWriter()
    PrintWriter(writer).use { e.printStackTrace(it) }
    return writer.toString()
}

@JvmName("stackMsgOf")
fun Throwable.getStackMsg(): String = getStackMsg(this)
