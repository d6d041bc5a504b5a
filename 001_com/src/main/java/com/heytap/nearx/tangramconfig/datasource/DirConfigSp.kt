package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import android.content.SharedPreferences
import java.io.File

/**
 * The version bookkeeping of one product and condition set, kept in its own preference file.
 */
class DirConfigSp(private val context: Context, private val name: String) {

    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * The directory holding the app's preference files.
     */
    val spDir: File? by lazy {
        File(context.applicationInfo.dataDir ?: context.filesDir.parent ?: "", "shared_prefs").takeIf { it.exists() }
    }

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    fun clearSharePreferenceCache() {
        sp.edit().clear().commit()
    }

    fun clearSharePreferenceCache(context: Context, name: String) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
    }
}
