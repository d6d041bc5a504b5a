package com.heytap.nearx.tangramconfig.api

import com.heytap.nearx.tangramconfig.anotation.Config

/**
 * Finds the config code and type a service interface reads. [DEFAULT] takes them from the
 * interface's [Config] annotation; without one the code is empty.
 */
interface ConfigParser {

    fun configInfo(service: Class<*>): Pair<String, Int>

    companion object {
        @JvmField
        val DEFAULT: ConfigParser = object : ConfigParser {
            override fun configInfo(service: Class<*>): Pair<String, Int> {
                val config = service.getAnnotation(Config::class.java) ?: return "" to 0
                return config.configCode to config.type
            }
        }
    }
}
