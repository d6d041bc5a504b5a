package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

import androidx.annotation.Keep

/**
 * The app's upload strategy as the cloud config hands it in; the defaults are those of
 * Constants.UploadStrategy.
 */
@Keep
data class AppConfigEntity(
    var uploadIntervalTime: Long = 15 * 1000,
    var uploadIntervalCount: Int = 100,
    var balanceIntervalTime: Long = 60 * 60 * 1000,
    var balanceFlushIntervalTime: Long = 60 * 60 * 1000,
    var hashTimeFrom: Long = 15 * 1000,
    var hashTimeUntil: Long = 60 * 60 * 1000,
    var hashUploadIntervalCount: Int = 300
)
