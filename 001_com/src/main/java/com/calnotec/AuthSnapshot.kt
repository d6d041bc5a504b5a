package com.calnotec

import com.platform.usercenter.tools.json.JsonUtil

/**
 * Access and refresh token together with package signature and device id, serialized by [toJson].
 */
data class AuthSnapshot(val accessToken: String, val refreshToken: String,
                            val pkgSign: String, val deviceId: String) {
    /**
     * Serializes every field, both tokens included, so the output must be handled as sensitive.
     */
    fun toJson(): String {
        return JsonUtil.toJson(this)
    }

    /**
     * Prints both tokens in plain text; the label differs from the class name, so logs show
     * RefreshTraceBean.
     */
    override fun toString(): String {
        return "RefreshTraceBean(accessToken=$accessToken, refreshToken=$refreshToken, pkgSign=$pkgSign, deviceId=$deviceId)"
    }
}
