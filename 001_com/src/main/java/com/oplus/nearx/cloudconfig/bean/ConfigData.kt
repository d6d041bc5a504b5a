/*
 * Holds a config's id, type and mutable version; type and version default to zero.
 */
package com.oplus.nearx.cloudconfig.bean

data class ConfigData(
        val configId: String,
        val configType: Int = 0,
        var configVersion: Int = 0
)
