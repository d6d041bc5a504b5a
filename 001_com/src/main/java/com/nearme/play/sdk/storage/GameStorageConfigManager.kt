/*
 * Keeps per-game storage size limits in MB that arrive from cloud config and are cached in a
 * separate key-value file. init subscribes to the cloud config stream on the IO scheduler. Each
 * emitted list wipes the file and then writes every valid entry, with the entry named all going to
 * a global key. getStorageSize reads the package key first, then the global key, then falls back
 * to 1024, and clamps stored values to at least 200. Reads and writes share only the stored file,
 * so values saved by an earlier update stay readable until the next update replaces them.
 */
package com.nearme.play.sdk.storage

import android.content.Context
import android.text.TextUtils

import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.nearme.common.util.AppUtil
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.cloudconfig.CloudConfigManager
import com.nearme.play.sdk.cloudconfig.bean.LargeStorageWLConfigEntity
import com.nearme.play.sdk.utils.SPUtil

import kotlin.jvm.JvmStatic

/**
 * 游戏本地存储大小配置管理类。
 *
 * 配置优先级：
 * 1. PKG 单独配置：若命中当前 pkg，则使用该值。
 * 2. 全局配置(all)：若无单独配置，则使用 all。
 * 3. 默认值：若云控都未配置或配置非法，则使用 1024MB。
 *
 * 存储方式：
 * 存储位置: MMKV 文件 `large_storage_config`
 * Key 规则:
 * - all → `large_storage_size_all`
 * - pkg → `large_storage_size_${pkg}`
 * - Value: Int（MB）
 *
 */
object GameStorageConfigManager {

    private const val TAG = "GameStorageConfigManager"

    /** 单个游戏默认存储大小：1024MB */
    private const val DEFAULT_STORAGE_SIZE = 1024
    // 最小存储大小
    private const val MIN_STORAGE_SIZE = 200

    /** 全局配置 pkg 标识（云控配置文件中使用） */
    private const val CONFIG_PKG_ALL = "all"

    /** MMKV 文件名（独立配置文件） */
    private const val MMKV_FILE_NAME = "large_storage_config"

    /** 全局配置 Key（对应 all） */
    private const val MMKV_KEY_ALL = "large_storage_size_all"

    /** 单游戏配置 Key 前缀 */
    private const val MMKV_KEY_PREFIX = "large_storage_size_"

    /**
     * Returns the object itself for Java callers that expect getInstance; no state is held in
     * fields.
     */
    @JvmStatic
    fun getInstance(): GameStorageConfigManager = this

    /**
     * 初始化方法：订阅云控配置，并在更新时落盘。
     * 线程切换：在 IO 线程落盘
     */
    @JvmStatic
    fun init() {
        QGLog.i(TAG, "GameStorageConfigManager init")
        try {
            val observable: Observable<List<LargeStorageWLConfigEntity>>? =
                CloudConfigManager.instance.getGameStorageConfig()

            // With no observable, nothing is subscribed and the sizes already stored are left
            // unchanged.
            if (observable == null) {
                QGLog.e(TAG, "init: failed to get storage config observable")
                return
            }

            // Stream errors are only logged, and the returned subscription is not kept.
            observable
                .subscribeOn(Scheduler.io())
                .subscribe(
                    { configList ->
                        handleCloudConfigUpdate(configList)
                    },
                    { error ->
                        QGLog.e(TAG, "init: subscribe storage config failed", error)
                    }
                )
        } catch (e: Exception) {
            QGLog.e(TAG, "init: failed to subscribe storage config", e)
        }
    }

    /**
     * 获取当前 pkg 应该分配的存储大小（单位 MB）
     * @param packageName 游戏包名
     * @return 存储大小（MB），优先级：pkg > all > 默认值 1024
     */
    @JvmStatic
    fun getStorageSize(packageName: String): Int {
        // An empty name returns 1024 without reading storage.
        if (TextUtils.isEmpty(packageName)) {
            QGLog.w(TAG, "getStorageSize: packageName is empty, use default size")
            return DEFAULT_STORAGE_SIZE
        }

        // 1. 优先查找单个游戏 PKG 配置
        val singleConfig = getSingleGameConfig(packageName)
        // A missing key reads as -1, so only a positive stored value is used; a stored 150 would
        // still be clamped to 200 by applySizeLimit.
        if (singleConfig > 0) {
            val finalSize = applySizeLimit(singleConfig, packageName, "single")
            QGLog.d(TAG, "getStorageSize: pkg=$packageName, size=${finalSize}MB (single)")
            return finalSize
        }

        // 2. 降级到全局配置 all
        val globalConfig = getGlobalConfig()
        if (globalConfig > 0) {
            val finalSize = applySizeLimit(globalConfig, packageName, "global")
            QGLog.d(TAG, "getStorageSize: pkg=$packageName, size=${finalSize}MB (global)")
            return finalSize
        }

        // 3. 降级到默认值
        QGLog.d(
            TAG,
            "getStorageSize: pkg=$packageName, not configured, use default size=${DEFAULT_STORAGE_SIZE}MB"
        )
        return DEFAULT_STORAGE_SIZE
    }

    /**
     * 处理云控配置更新。
     * 逻辑：清空旧配置 -> 写入新配置（跳过非法值）。
     */
    private fun handleCloudConfigUpdate(configList: List<LargeStorageWLConfigEntity>?) {
        try {
            val context: Context = AppUtil.getAppContext()
            // A null or empty list clears every cached size, so all packages fall back to 1024
            // until a later update.
            if (configList.isNullOrEmpty()) {
                QGLog.w(TAG, "handleCloudConfigUpdate: config list is empty, clear all local configs")
                clearAllStorageConfigs()
                return
            }

            QGLog.d(
                TAG,
                "handleCloudConfigUpdate: start, size=${configList.size}"
            )

            // 清空旧数据，避免残留错误配置；
            clearAllStorageConfigs()

            var saved = 0
            for (config in configList) {
                val pkg = config.gamePkg?.trim()
                val storageSizeMB = config.storageSize
                // Invalid entries are skipped rather than clamped. For example, a package sent
                // with size 150 gets no key of its own and falls back to the global value.
                if (TextUtils.isEmpty(pkg) || storageSizeMB < MIN_STORAGE_SIZE) {
                    QGLog.e(TAG, "handleCloudConfigUpdate: invalid config - pkg=$pkg, size=${storageSizeMB}MB (min=${MIN_STORAGE_SIZE}MB)")
                    continue
                }

                // pkg is already trimmed, so " all " also maps to the global key.
                val key = if (pkg == CONFIG_PKG_ALL) {
                    MMKV_KEY_ALL
                } else {
                    MMKV_KEY_PREFIX + pkg
                }
                SPUtil.putInt(context,MMKV_FILE_NAME, key, storageSizeMB)
                saved++
                QGLog.d(TAG, "handleCloudConfigUpdate: save pkg=$pkg, size=${storageSizeMB}MB")
            }

            QGLog.i(TAG, "handleCloudConfigUpdate: complete, saved $saved configs")
        } catch (e: Exception) {
            // Clearing runs before the writes, so a failure partway through leaves only the
            // entries saved before it.
            QGLog.e(TAG, "handleCloudConfigUpdate: failed", e)
        }
    }

    /**
     * 应用存储大小限制：如果配置值小于最小存储大小，使用最小大小
     * @param size 配置的存储大小（MB）
     * @param packageName 游戏包名（用于日志）
     * @param type 配置类型（用于日志：single 或 global）
     * @return 应用限制后的存储大小（MB）
     */
    private fun applySizeLimit(size: Int, packageName: String, type: String): Int {
        // For example, 120 returns 200, while 200 and above are returned unchanged.
        return if (size < MIN_STORAGE_SIZE) {
            QGLog.w(TAG, "applySizeLimit: size too small for $packageName($type): ${size}MB, use min size: ${MIN_STORAGE_SIZE}MB")
            MIN_STORAGE_SIZE
        } else {
            size
        }
    }

    /**
     * 读取全局配置（all）
     */
    private fun getGlobalConfig(): Int {
        return SPUtil.getInt(
            AppUtil.getAppContext(),
            MMKV_FILE_NAME,
            MMKV_KEY_ALL,
            -1
        )
    }

    /**
     * 读取单个游戏配置
     */
    private fun getSingleGameConfig(packageName: String): Int {
        // The key is the prefix plus the raw package name, for example
        // large_storage_size_com.example.game. The name is not trimmed here, unlike on write.
        val key = MMKV_KEY_PREFIX + packageName
        return SPUtil.getInt(
            AppUtil.getAppContext(),
            MMKV_FILE_NAME,
            key,
            -1
        )
    }
    /**
     * 清空本地存储的存储大小配置（按预文件名整体清空）。
     */
    private fun clearAllStorageConfigs() {
        try {
            // The whole file is cleared, global and per-package keys alike. A failure is only
            // logged, and the caller keeps writing.
            SPUtil.clear(AppUtil.getAppContext(), MMKV_FILE_NAME, false)
            QGLog.d(TAG, "clearAllStorageConfigs: cleared all storage configs")
        } catch (e: Exception) {
            QGLog.e(TAG, "clearAllStorageConfigs: failed", e)
        }
    }

}
