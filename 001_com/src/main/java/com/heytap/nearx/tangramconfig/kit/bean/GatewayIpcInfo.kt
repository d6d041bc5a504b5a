package com.heytap.nearx.tangramconfig.kit.bean

/**
 * A gateway version notice passed to the kit.
 */
class GatewayIpcInfo {
    var productId: String = ""
    var productMaxVersion: Int = 0
    val extraParmaMap: MutableMap<String, String> = mutableMapOf()

    override fun toString(): String =
        "GatewayIpcInfo(productId=$productId, productMaxVersion=$productMaxVersion, extra=$extraParmaMap)"
}
