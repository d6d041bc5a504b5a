/*
 * Runs a block, inside a tagged trace section only when debug logging is on and a section name is
 * given.
 */
package com.oplus.posteffect.util

import android.os.Trace

const val TRACE_TAG_VIEW = 8L
const val TAG_POST_EFFECT = "PostEffect"
const val TRACE_TAG_AIDL = 16777216L

fun addDebugTrace(
    tag: Long,
    sectionName: String?,
    trace: (() -> Unit)? = null,
) {
    if (Log.isDebug() && sectionName != null && trace != null) {
        Trace.traceBegin(tag, "[$TAG_POST_EFFECT]$sectionName")
        trace()
        Trace.traceEnd(tag)
    } else if (trace != null) {
        trace()
    }
}
