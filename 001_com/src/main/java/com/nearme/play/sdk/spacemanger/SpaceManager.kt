package com.nearme.play.sdk.spacemanger

import android.content.Context
import com.nearme.common.util.AppUtil
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.spacemanger.ui.MiniGame
import java.io.File
import java.util.Locale
import org.json.JSONObject

/**
 * Storage of the quick games, laid out as the game runtime keeps it: packages under files/app/<pkg>,
 * game data under files/user/<pkg>, temporary files in the cache directory. A game's cache is its
 * package and data; deleting it makes the game download again.
 */
object SpaceManager {
    private const val TAG = "SpaceManager"
    private const val DIR_APP = "app"
    private const val DIR_USER = "user"

    private fun appDir(context: Context) = File(context.filesDir, DIR_APP)

    private fun userDir(context: Context) = File(context.filesDir, DIR_USER)

    private fun sizeOf(file: File): Long {
        if (!file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
    }

    private fun gameName(pkgDir: File): String {
        val manifest = File(pkgDir, "manifest.json")
        if (manifest.isFile) {
            try {
                val name = JSONObject(manifest.readText()).optString("name")
                if (name.isNotEmpty()) return name
            } catch (e: Exception) {
                QGLog.w(TAG, "read manifest of ${pkgDir.name} error: ${e.message}")
            }
        }
        return pkgDir.name
    }

    /**
     * The installed games, largest first.
     */
    @JvmStatic
    fun getGameList(): List<MiniGame> {
        val context = AppUtil.getAppContext() ?: return emptyList()
        val dirs = appDir(context).listFiles()?.filter { it.isDirectory } ?: return emptyList()
        return dirs.mapIndexed { index, dir ->
            MiniGame(
                id = index.toLong(),
                name = gameName(dir),
                pkgName = dir.name,
                iconUrl = "",
                storageSize = sizeOf(dir) + sizeOf(File(userDir(context), dir.name))
            )
        }.sortedByDescending { it.storageSize }
    }

    @JvmStatic
    fun deleteGameCache(context: Context, pkgName: String): Boolean {
        val app = File(appDir(context), pkgName).deleteRecursively()
        val user = File(userDir(context), pkgName).deleteRecursively()
        QGLog.d(TAG, "deleteGameCache $pkgName: $app, $user")
        return app && user
    }

    /**
     * Deletes every game package and the cache directory's content; game data stays.
     */
    @JvmStatic
    fun deleteAllCache(context: Context): Boolean {
        var ok = appDir(context).listFiles()?.all { it.deleteRecursively() } ?: true
        context.cacheDir.listFiles()?.forEach { ok = it.deleteRecursively() && ok }
        return ok
    }

    @JvmStatic
    fun getGameCacheSize(context: Context): Long = sizeOf(appDir(context)) + sizeOf(context.cacheDir)

    @JvmStatic
    fun getGameDataSize(context: Context): Long = sizeOf(userDir(context))

    /**
     * e.g. 512 -> "512B", 2048 -> "2.0K", 5_242_880 -> "5.0M", 3_221_225_472 -> "3.0G".
     */
    @JvmStatic
    fun formatFileSize(bytes: Long): String {
        val kb = 1024.0
        return when {
            bytes < kb -> "${bytes}B"
            bytes < kb * kb -> String.format(Locale.US, "%.1fK", bytes / kb)
            bytes < kb * kb * kb -> String.format(Locale.US, "%.1fM", bytes / (kb * kb))
            else -> String.format(Locale.US, "%.1fG", bytes / (kb * kb * kb))
        }
    }
}
