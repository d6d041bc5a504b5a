package com.heytap.nearx.tangramconfig.env

import app.core.ServerConfig

/**
 * Config server hosts. Every host is built from the one cloud-config address in ServerConfig:
 * the mainland host puts "-cn" behind its first label, a region host "-<region>".
 */
object AreaEnv {

    @JvmStatic
    fun configUrl(region: String): String {
        val base = ServerConfig.cloudConfigUrl()
        if (region.isEmpty()) return base
        val schemeEnd = base.indexOf("://").let { if (it < 0) 0 else it + 3 }
        val labelEnd = base.indexOf('.', schemeEnd).let { if (it < 0) base.length else it }
        return base.substring(0, labelEnd) + "-" + region + base.substring(labelEnd)
    }

    @JvmStatic
    fun cnUrl(): String = configUrl("cn")
}
