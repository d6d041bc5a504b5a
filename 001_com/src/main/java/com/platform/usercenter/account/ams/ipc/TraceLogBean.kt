/*
 * Keep-annotated data holder that carries a single trace log level string.
 */
package com.platform.usercenter.account.ams.ipc

import androidx.annotation.Keep

@Keep
data class TraceLogBean(val level: String)
