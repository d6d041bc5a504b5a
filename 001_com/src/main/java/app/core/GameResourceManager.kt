/*
 * Records, per game package, when its resources were preloaded, using a key-value store keyed by
 * package name, and removes game directories that are no longer wanted. deletePreloadRes walks
 * every stored package outside an ignore set and asks deleteGame to remove each one. It drops the
 * store entry only when deleteGame reports success. deleteGame spares a package whose recorded
 * time parses as a future date, or whose launch record shows a launch within the last 30 days.
 */
package app.core

import android.content.Context
import org.brivirel.common.json.JSONObject
import com.nearme.instant.quickgame.provider.game.GameProviderUtil
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.utils.KVUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class GameResourceManager(context: Context) {
    /**
     * Store name shared by every KVUtil call here, so all preload times live in one store.
     */
    val kvStoreName = "game_preload_res"
    var context: Context

    companion object {
        const val TAG = "GameResourceManager"

        /**
         * 游戏资源保留时长：30天（毫秒）
         */
        const val EXPIRE_DURATION_MS = 30L * 24 * 60 * 60 * 1000
    }

    init {
        this.context = context
    }

    /**
     * Returns null when KVUtil yields no key set; the copy is mutable so deletePreloadRes can
     * strip ignored names from it.
     */
    fun getPreloadKeys(): MutableSet<String>? {
        return KVUtil.getAllKeys(context, kvStoreName)?.toMutableSet()
    }

    /**
     * 保存游戏资源预加载时间，格式为 "yyyy-MM-dd HH:mm:ss"
     */
    fun savePreloadTime(pkgName: String, time: String) {
        KVUtil.putString(context, kvStoreName, pkgName, time)
    }

    fun getPreloadTime(pkgName: String): String? {
        // A missing key yields the empty default, which deleteGame treats as "no recorded time".
        return KVUtil.getString(context, kvStoreName, pkgName, "")
    }

    fun deletePreloadRes(ignoreList: Set<String>) {
        QGLog.d(TAG, "deletePreloadRes: ignoreList $ignoreList")
        val preloadKeys = getPreloadKeys()
        preloadKeys?.removeAll(ignoreList)
        // Ignored packages and packages that deleteGame refuses keep their store entry, so they
        // are checked again on the next call.
        if (preloadKeys != null) {
            for (i in preloadKeys) {
                if (deleteGame(i)) {
                    KVUtil.removeKey(context, kvStoreName, i)
                }
            }
        }
    }

    fun deleteGame(pkgName: String): Boolean {
        try {
            // 校验时间
            val str = getPreloadTime(pkgName)
            // With no recorded time neither check runs and the directory is deleted; with a time
            // set, a future date or a recent launch returns false before any file is touched.
            if (!str.isNullOrEmpty() && (isFutureDate(str) || shouldKeep(pkgName))) {
                return false
            }

            val gameDir = context.getDir(
                "game",
                Context.MODE_PRIVATE
            )
            // For package com.example.game this resolves to <game dir>/app/com.example.game.
            val appDir = File(gameDir, "app" + File.separator + pkgName)
            QGLog.d(TAG, "deleteGame: ${appDir.absolutePath}")
            deleteFile(appDir)
            return true
        } catch (ignore: Exception) {
        }
        // Any exception above also lands here, so a failed deletion keeps the store entry.
        return false
    }

    /**
     * 判断时间是否为未来时间
     * @param dateStr 格式为 "yyyy-MM-dd HH:mm:ss"
     * @return true-未来时间；false-非未来时间或解析失败
     */
    fun isFutureDate(dateStr: String?): Boolean {
        return try {
            // The formatter is built per call and uses the device's default locale and time zone,
            // so the same string can mean different instants on different devices.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            sdf.timeZone = TimeZone.getDefault()
            // A null dateStr makes parse throw, which the catch turns into false.
            val date = sdf.parse(dateStr) ?: return false
            date.time > System.currentTimeMillis()
        } catch (ignore: Exception) {
            false
        }
    }

    /**
     * 判断游戏资源是否应该保留（未过期30天）
     * @return true-应保留（未过期）；false-应删除（已过期或无法判断）
     */
    fun shouldKeep(pkgName: String): Boolean {
        // No launch record means the game is not kept.
        val recordJson = GameProviderUtil.queryLaunchRecord(context, pkgName) ?: return false
        try {
            val recordObj = JSONObject(recordJson)
            val lastLaunchTime = recordObj.optLong("last")
            val currentTime = System.currentTimeMillis()
            // EXPIRE_DURATION_MS is 2,592,000,000 ms; a launch 10 days ago gives 864,000,000,
            // which is smaller, so keep is true. A "last" value later than now gives a negative
            // difference and also keeps the game.
            val keep = currentTime - lastLaunchTime < EXPIRE_DURATION_MS
            QGLog.d(TAG, "shouldKeep: $pkgName $keep")
            return keep
        } catch (e: Exception) {
            QGLog.w(TAG, "shouldKeep: ", e)
            return false
        }
    }
}
