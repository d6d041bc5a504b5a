/*
 * Build environments: DEV and TEST count as debug, and testUpdateUrl leaves a %s slot for the
 * caller to format.
 */
package com.heytap.nearx.tangramconfig

import app.core.ServerConfig

enum class Env {

    RELEASE, TEST, DEV;

    fun isDebug(): Boolean {
        return when (this) {
            DEV, TEST -> true
            else -> false
        }
    }

    fun testUpdateUrl(): String {
        return ServerConfig.cloudConfigUrl() + "/v5/sdk/%scheckUpdate"
    }

}
