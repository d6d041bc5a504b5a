/*
 * Holds an authentication result: tokens, package signature, device id and host, plus nullable
 * expiry and refresh-advance values that default to null.
 */
package com.platform.usercenter.account.ams.ipc

import androidx.annotation.Keep

@Keep
data class AuthResponse(
    val idToken: String,
    val accessToken: String,
    val refreshToken: String,
    val pkgSign: String,
    val deviceId: String,
    val host: String,
    val accessTokenExp: Long? = null,
    val refreshTokenExp: Long? = null,
    val accessTokenRfAdv: Long? = null,
    val refreshTokenRfAdv: Long? = null
) {
    /**
     * Body properties stay out of the generated equals, hashCode, toString and copy.
     */
    var id: String? = null
    var country: String? = null
    var idc: String? = null
    var brand: String? = null
}
