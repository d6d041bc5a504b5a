/*
 * Decides whether the device is in sell mode and caches the answer in shared preferences for seven
 * days, with the value and its timestamp in separate preference files. When the cache has expired,
 * the answer is false on Android 10 and below; otherwise it comes from a platform feature query. A
 * companion helper also classifies URLs as instant-game links by prefix.
 */
package com.nearme.play.sdk.utils

import android.content.Context
import android.os.Build
import com.nearme.play.log.QGLog
import com.oplus.content.OplusFeatureConfigManager
import java.util.concurrent.TimeUnit

/**
 * <p>
 *     售卖模式判断
 *     1 本地sp缓存信息，一周过期去读
 *     2 没有缓存 || 缓存过期，同步去取对应的pms_sellmode信息
 *     3 判断URL是否是小游戏的URL
 * </p>
 */
class GameSellModeUtils {

    //判断手机是否是售卖模式
    private fun getCachedSellMode(context: Context): Boolean {
        QGLog.d(TAG, "getCachedSellMode")
        // A default of 0 makes the age enormous, so a missing cache always falls through to a
        // fresh lookup.
        val cacheTime = SPUtil.getLong(context, SP_NAME_TIME, SP_KEY_SELL_MODE_TIME,0)
        val nowTime = System.currentTimeMillis()

        QGLog.d(TAG, "getCachedSellMode; cachedTime: $cacheTime, currentTime: $nowTime")

        // 如果缓存的数据在一周内，直接读取缓存中的值
        if (nowTime - cacheTime < TimeUnit.DAYS.toMillis(7)) {
            val sellMode = SPUtil.getBoolean(context, SP_NAME, SP_KEY_SELL_MODE,false)
            QGLog.d(TAG, "isSellMode; using cached value: $sellMode")
            return sellMode
        }

        //if OS version <= Android 10 sdk_int <= 29
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            QGLog.d(TAG, "isSellMode; OS <= Android 10, skip hasFeature query.")

            // The false result is cached with a timestamp, so these OS versions are not rechecked
            // for a week.
            SPUtil.putBoolean(context, SP_NAME, SP_KEY_SELL_MODE,false)
            SPUtil.putLong(context, SP_NAME_TIME, SP_KEY_SELL_MODE_TIME,nowTime)
            return false
        }

        // 如果缓存的数据已经超过一周或者不存在，则重新查询 hasFeature
        try {
            val sellMode = OplusFeatureConfigManager.getInstance().hasFeature(SELL_MODE_KEY)
            QGLog.d(TAG, "isSellMode; not use cached sellMode = $sellMode")

            // 更新sp值
            SPUtil.putBoolean(context, SP_NAME, SP_KEY_SELL_MODE,sellMode)
            SPUtil.putLong(context, SP_NAME_TIME, SP_KEY_SELL_MODE_TIME,nowTime)
            return sellMode
        } catch (t: Throwable) {
            // On failure nothing is cached, so the next call queries again; this call returns
            // false.
            QGLog.e(TAG, "Error in isSellMode", t)
        }

        return false
    }

    companion object {
        const val TAG = "GameSellModeUtils"
        const val SELL_MODE_KEY = "oplus.software.pms_sellmode"
        const val SP_NAME = "game_is_sell_mode"
        const val SP_KEY_SELL_MODE = "sell_mode"
        const val SP_NAME_TIME = "game_is_sell_mode_time"
        const val SP_KEY_SELL_MODE_TIME = "sell_mode_time"
        const val OAPS_HOST = "oaps://instant/game/"
        const val HAP_HOST = "hap://game/"
        const val HAP_APP_HOST = "hap://app/"

        //根据url判断是否是游戏接入的url
        fun isInstantGameUrl(url: String): Boolean{
            // Plain case-sensitive prefix match against the three schemes.
            QGLog.d(TAG, "isInstantGameUrl; url: $url")
            return url.startsWith(OAPS_HOST) || url.startsWith(HAP_HOST) || url.startsWith(HAP_APP_HOST)
        }

        //判断售卖模式，外部调用入口
        fun isSellMode(context: Context):Boolean{
            QGLog.d(TAG, "isSellMode")
            // A fresh instance is made on each call; all state lives in shared preferences.
            val sellModeUtil = GameSellModeUtils()
            return sellModeUtil.getCachedSellMode(context)
        }
    }
}
