package com.oplus.nearx.cloudconfig.api

/**
 * Network types are plain strings, so any value outside the listed constants is accepted.
 */
internal typealias NETWORK_TYPE = String

/**
 * @description 网络状态监听,回调信息 的配置类型
 */
internal val NETWORK_WIFI: NETWORK_TYPE = "WIFI"
/**
 * @description 网络状态监听,回调信息 的配置类型
 */
internal val NETWORK_UNKNOWN: NETWORK_TYPE = "UNKNOWN"
