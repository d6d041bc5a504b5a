/*
 * Immutable record of one ANR: package, version, main-thread stack, timestamp.
 */
package com.nearme.play.sdk.crash.anr

/**
 * Data-class equality compares all five fields, so identical anrId alone doesn't match.
 */
data class ANRInfo(
    val anrId: String,
    val packageName: String,
    val appVersionName: String,
    val mainThreadStack: String,
    val timestamp: Long
)
