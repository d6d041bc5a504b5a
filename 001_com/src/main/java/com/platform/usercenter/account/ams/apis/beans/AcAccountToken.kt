package com.platform.usercenter.account.ams.apis.beans

import androidx.annotation.Keep

/**
 * The token handed to callers after a sign-in or a token request.
 */
@Keep
class AcAccountToken(
    val accessToken: String,
    val deviceId: String,
    val id: String,
    val brand: String?,
    val country: String?,
    val idc: String?
)
