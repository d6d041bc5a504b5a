package com.heytap.nearx.tangramconfig

import java.util.concurrent.ConcurrentHashMap

/**
 * The components a controller is built with, looked up by their interface.
 */
class NearXServiceManager {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T> registerService(clazz: Class<T>, impl: T) {
        if (impl != null) services[clazz] = impl
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(clazz: Class<T>): T? = services[clazz] as T?
}
