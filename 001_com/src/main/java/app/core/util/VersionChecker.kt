package app.core.util

import android.content.Context

/**
 * Remembers how each preload resource version ended, so a version that has already preloaded
 * successfully is not preloaded again.
 */
class VersionChecker(context: Context) {
    private val sp = context.getSharedPreferences("preload_res_version", Context.MODE_PRIVATE)

    fun isVersionValid(version: String): Boolean = !sp.getBoolean(version, false)

    fun recordResult(version: String, success: Boolean) {
        sp.edit().putBoolean(version, success).apply()
    }
}
