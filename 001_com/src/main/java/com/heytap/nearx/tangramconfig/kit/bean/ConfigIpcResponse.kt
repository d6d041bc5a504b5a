package com.heytap.nearx.tangramconfig.kit.bean

/**
 * Configs of one product as the kit hands them over.
 */
class ConfigIpcResponse {
    var productId: String? = null
    var productMaxVersion: Int? = null
    var configDatas: List<ConfigIpcData>? = null

    class ConfigIpcData {
        var configCode: String? = null
        var fileType: Int = 0
        var versionCode: Int = 0
        var configMaxVersion: Int = 0
        var content: String? = null
        var configUrl: String? = null
    }

    override fun toString(): String =
        "ConfigIpcResponse(productId=$productId, productMaxVersion=$productMaxVersion, configs=${configDatas?.size})"
}
