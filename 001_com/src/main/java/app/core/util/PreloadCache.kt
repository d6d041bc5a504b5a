package app.core.util

import android.content.Context

/**
 * The validity dates (the preload config's validUntil) of the games the last preload task
 * downloaded; when a task ends, games it did not take part in are dropped.
 */
class PreloadCache(context: Context) {
    private val sp = context.getSharedPreferences("preload_valid_until", Context.MODE_PRIVATE)

    fun saveValidUntil(pkgName: String, validUntil: String?) {
        sp.edit().putString(pkgName, validUntil).apply()
    }

    fun finish(pkgNames: Set<String>) {
        val editor = sp.edit()
        sp.all.keys.filter { it !in pkgNames }.forEach { editor.remove(it) }
        editor.apply()
    }
}
