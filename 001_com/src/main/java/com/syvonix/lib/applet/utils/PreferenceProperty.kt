package com.syvonix.lib.applet.utils

import android.content.Context
import com.syvonix.lib.applet.modules.common.gSon
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value kept in the applet SDK's shared preferences under [key]; [default] until one is stored.
 * Text, numbers and flags are stored as they are, anything else (a list, an object) as JSON.
 */
class PreferenceProperty<T>(
    context: Context,
    private val key: String,
    private val default: T
) : ReadWriteProperty<Any?, T> {

    private val preferences = context.applicationContext
        .getSharedPreferences("fin_applet_preference", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (!preferences.contains(key)) {
            return default
        }
        return when (default) {
            is String -> preferences.getString(key, default)
            is Long -> preferences.getLong(key, default)
            is Int -> preferences.getInt(key, default)
            is Boolean -> preferences.getBoolean(key, default)
            is Float -> preferences.getFloat(key, default)
            else -> {
                val json = preferences.getString(key, null)
                val type = if (default is List<*>) ArrayList::class.java else (default as Any).javaClass
                json?.let { runCatching { gSon.fromJson(it, type) }.getOrNull() } ?: default
            }
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        preferences.edit().apply {
            when (value) {
                is String -> putString(key, value)
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, gSon.toJson(value))
            }
        }.apply()
    }
}
