/*
 * Holds the details of one uncaught crash, keyed by a stable crashId.
 */
package com.nearme.play.sdk.crash

data class CrashInfo(
    val crashId: String,
    val packageName: String,
    val appVersionName: String,
    val threadName: String,
    val exceptionType: String,
    val exceptionMessage: String?,
    val stackTrace: String,
    val timestamp: Long
)
