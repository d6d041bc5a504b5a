package com.heytap.nearx.tangramconfig.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences of the kit mode: the strategy received from the kit and the request back-off
 * state.
 */
object KitSPUtils {

    private const val SP_NAME = "nearx_cloud_config_kit"

    @Volatile
    private var sp: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        if (sp == null) {
            synchronized(this) {
                if (sp == null) {
                    sp = context.applicationContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                }
            }
        }
    }

    @JvmStatic
    fun getSpString(key: String): String? = sp?.getString(key, "")

    @JvmStatic
    @JvmOverloads
    fun getSpLong(key: String, def: Long = 0L): Long = sp?.getLong(key, def) ?: def

    @JvmStatic
    fun updateSpString(key: String, value: String) {
        sp?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun updateSpLong(key: String, value: Long) {
        sp?.edit()?.putLong(key, value)?.apply()
    }
}
