/*
 * Holds whether tracing is on, plus an optional config id and code.
 */
package com.heytap.trace

data class AppTraceConfig @JvmOverloads constructor(
    var enableTrace: Boolean,
    val traceConfigId: Long = 0,
    var traceConfigCode: String = ""
)
