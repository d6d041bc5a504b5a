package com.heytap.nearx.tangramconfig.api

/**
 * A plain string alias, so any string compiles as a state and the compiler cannot catch typos.
 */
typealias ConfigState = String

val NETWORK_UNKNOWN: ConfigState = "UNKNOWN"
val NETWORK_WIFI: ConfigState = "WIFI"
