/*
 * Names the calling package and its versions; trace and business app fields are nullable and may
 * be set after construction.
 */
package com.platform.usercenter.account.ams.ipc

import androidx.annotation.Keep

@Keep
data class BasicInfoBean(
    val pkgName: String,
    val pkgVersion: String,
    val sdkVersion: String,
    var traceInfo: TraceLogBean? = null,
    var bizAppId: String? = null,
    var bizAppKey: String? = null
)
