package com.heytap.nearx.tangramconfig.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences shared by all controllers of one process; the file name carries the process name
 * so that processes don't overwrite each other.
 */
object SPUtils {

    private const val SP_NAME = "nearx_cloud_config"

    @Volatile
    private var sp: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context, processName: String) {
        if (sp == null) {
            synchronized(this) {
                if (sp == null) {
                    val name = if (processName.isEmpty()) SP_NAME else "${SP_NAME}_${processName.replace(':', '_')}"
                    sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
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
