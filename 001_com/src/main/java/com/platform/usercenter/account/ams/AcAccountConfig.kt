package com.platform.usercenter.account.ams

import androidx.annotation.Keep

/**
 * Settings of one account SDK user (an appId), handed in by the host through init.
 */
@Keep
class AcAccountConfig(
    val appId: String,
    val appKey: String,
    @JvmField val timeout: Long = DEFAULT_REQ_TIMEOUT,
    val isOpHeytap: Boolean = false
) {
    companion object {
        const val DEFAULT_REQ_TIMEOUT = 10_000L
    }
}
