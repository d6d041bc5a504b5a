package com.platform.usercenter.account.ams.apis.beans

import androidx.annotation.Keep

/**
 * Data of the token refresh reply: the new tokens in v3TokenResp, or none while the tokens are
 * still current.
 */
@Keep
class AcRefreshTokenResponse(val v3TokenResp: V3TokenResp? = null) {
    @Keep
    class V3TokenResp(
        val idToken: String? = null,
        val accessToken: String,
        val refreshToken: String,
        val accessTokenExp: Long? = null,
        val refreshTokenExp: Long? = null,
        val accessTokenRfAdv: Long? = null,
        val refreshTokenRfAdv: Long? = null
    )
}
