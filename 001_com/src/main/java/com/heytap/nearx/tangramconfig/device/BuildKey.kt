package com.heytap.nearx.tangramconfig.device

/**
 * Identity of a controller instance: one per product, channel, build and region.
 */
data class BuildKey(
    val productId: String,
    val channelId: String,
    val buildNo: String,
    val region: String
)
