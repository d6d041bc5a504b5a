package com.heytap.nearx.tangramconfig.util

/**
 * Reads android.os.SystemProperties through reflection; an unreadable key gives the default.
 */
object SystemProperty {

    @JvmStatic
    fun get(key: String): String? = read(key)

    @JvmStatic
    fun get(key: String, def: String): String = read(key) ?: def

    private fun read(key: String): String? {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            (clazz.getMethod("get", String::class.java).invoke(null, key) as String?)?.takeIf { it.isNotEmpty() }
        } catch (e: Throwable) {
            null
        }
    }
}
