/*
 * Decides whether a caller may query, allowing same-UID calls outright and otherwise matching the
 * calling package against a package-to-signature whitelist. init subscribes to a cloud-config
 * observable; each emission wipes the stored whitelist, writes one key per valid package and sets
 * an init flag. checkQueryPermission reads that flag and those keys on every call, so its answers
 * depend only on what the last update persisted. Until the flag is first written, queries from
 * other apps are granted.
 */
package com.nearme.play.sdk.manager

import android.content.Context
import android.text.TextUtils
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.nearme.common.util.AppUtil
import com.nearme.instant.game.inter.IProviderPermissionChecker
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.cloudconfig.CloudConfigManager
import com.nearme.play.sdk.cloudconfig.bean.ProviderWLConfigEntity
import com.nearme.play.sdk.util.ProviderSignatureUtil
import com.nearme.play.sdk.utils.SPUtil
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Provider 白名单权限管理器
 * 
 * 仅使用白名单模式进行权限校验，从云控拉取白名单配置
 * 
 * 校验优先级:
 * 1. UID 匹配同 App - 内部调用
 * 2. 白名单应用 (包名 + 签名一致) - 外部调用
 * 3. 其他情况 -> 拒绝（白名单未初始化或校验异常时默认放行）
 */
object ProviderWhiteListManager : IProviderPermissionChecker {

    private const val TAG = "ProviderWhiteListManager"

    // MMKV 存储配置
    private const val MMKV_FILE_NAME = "provider_whitelist_config"
    /**
     * Each whitelisted package is stored under this prefix plus its name, e.g. key
     * "provider_wl_com.a.b" holding that package's uppercased signature.
     */
    private const val MMKV_KEY_PREFIX = "provider_wl_"
    
    // 白名单初始化标识key
    private const val MMKV_KEY_INIT_FLAG = "provider_wl_init_successful"

    /**
     * 初始化白名单管理器
     * 订阅云配置变更监听器
     */
    @JvmStatic
    fun init() {
        // Failures while getting or subscribing are only logged, so no update runs and whatever
        // whitelist is already stored stays in effect.
        try {
            val observable = CloudConfigManager.instance.getProviderWhiteListConfig()
            if (observable == null) {
                QGLog.e(TAG, "init: failed to get whitelist config observable")
                return
            }
            
            // subscribeOn moves the work onto the io scheduler, so handleCloudConfigUpdate and its
            // storage writes run off the caller's thread.
            observable
                .subscribeOn(Scheduler.io())
                .subscribe(
                    { list ->
                        handleCloudConfigUpdate(list)
                    },
                    { throwable ->
                        QGLog.e(TAG, "init: subscribe whitelist config failed", throwable)
                    }
                )
        } catch (e: Exception) {
            QGLog.e(TAG, "init: failed to subscribe whitelist config", e)
        }
    }

    /**
     * 处理云配置更新
     * 先清除所有旧数据，再全量存储新的白名单配置
     * @param configList 云配置列表
     */
    private fun handleCloudConfigUpdate(configList: List<com.nearme.play.sdk.cloudconfig.bean.ProviderWLConfigEntity>?) {
        try {
            val context = AppUtil.getAppContext()
            
            // 每次更新都先清除所有旧数据
            clearAllConfigs()
            
            // 配置为空时：旧白名单已被清除，初始化标识仍为true（空白名单，外部调用均拒绝），直接返回
            if (configList.isNullOrEmpty()) {
                QGLog.e(TAG, "handleCloudConfigUpdate: config list is null, do nothing.")
                return
            }
            
            QGLog.d(TAG, "handleCloudConfigUpdate: start, size=${configList.size}")
            
            // savedCount only feeds the log; duplicate package names overwrite the same key, so
            // the last entry wins while each one still adds to the count.
            var savedCount = 0
            // 全量存储新的白名单配置数据 (包名 -> 签名)
            configList.forEach { config ->
                val pkg = config.packageName?.trim()
                // Trimming and uppercasing turn a value like " ab12 " into "AB12"; the later
                // comparison ignores case anyway.
                val signature = config.signature?.trim()?.uppercase(Locale.getDefault())
                
                // An entry missing either field is skipped and logged, and the rest of the list is
                // still stored.
                if (!pkg.isNullOrEmpty() && !signature.isNullOrEmpty()) {
                    SPUtil.putString(context, MMKV_FILE_NAME, MMKV_KEY_PREFIX + pkg, signature)
                    savedCount++
                    QGLog.d(TAG, "handleCloudConfigUpdate: save pkg=$pkg, signature=$signature")
                } else {
                    QGLog.e(TAG, "handleCloudConfigUpdate: invalid config - pkg=$pkg, signature is empty")
                }
            }
            
            // 云配置处理完成后，设置初始化标识为true
            SPUtil.putBoolean(context, MMKV_FILE_NAME, MMKV_KEY_INIT_FLAG, true)
            
            QGLog.i(TAG, "handleCloudConfigUpdate: complete, saved $savedCount configs, init flag set to true")
        } catch (e: Exception) {
            // If a write throws partway, the entries already written stay, and the flag keeps the
            // value clearAllConfigs committed, so checks run against a partial list.
            QGLog.e(TAG, "handleCloudConfigUpdate: failed", e)
        }
    }

    /**
     * 清除所有白名单配置，同一次提交中保留初始化标识为true
     */
    private fun clearAllConfigs() {
        try {
            val context = AppUtil.getAppContext()
            // The clear and the flag are written by one editor and committed together, so an
            // update never leaves the flag removed.
            SPUtil.putCustomer(context, MMKV_FILE_NAME).clear().putBoolean(MMKV_KEY_INIT_FLAG, true).commit()
            QGLog.d(TAG, "clearAllConfigs success")
        } catch (e: Exception) {
            QGLog.e(TAG, "clearAllConfigs: failed", e)
        }
    }

    /**
     * 从 MMKV 获取期望的白名单签名
     */
    @JvmStatic
    fun getWhiteListSignature(packageName: String): String? {
        // An empty name yields null, which checkQueryPermission treats as not whitelisted.
        if (TextUtils.isEmpty(packageName)) return null
        val context = AppUtil.getAppContext()
        // A package with no stored key returns the null default.
        val signature = SPUtil.getString(context, MMKV_FILE_NAME, MMKV_KEY_PREFIX + packageName, null)
        QGLog.d(TAG, "getWhiteListSignature: pkg=$packageName, signature=$signature")
        return signature
    }

    /**
     * 检查白名单是否已初始化（初始化标识）
     * @return true: 已完成云配置加载（标识key存在且值为true）
     * @return false: 未完成云配置加载或标识为false
     */
    @JvmStatic
    fun isWhitelistInitialized(): Boolean {
        val context = AppUtil.getAppContext()
        // The key is absent before the first committed update, so the false default reports not
        // initialized.
        return SPUtil.getBoolean(context, MMKV_FILE_NAME, MMKV_KEY_INIT_FLAG, false)
    }

    /**
     * 检查调用权限
     * 
     * 优先级:
     * 1. UID 匹配同 App (内部调用) -> 允许
     * 2. 白名单应用 (包名 + 签名一致) -> 允许
     * 3. 其他 -> 拒绝（白名单未初始化或校验异常时默认放行）
     */
    override fun checkQueryPermission(
        context: Context?,
        isSameAppUid: Boolean,
        getCallingPackageFn: () -> String
    ): Boolean {
        // A null context denies before any other check, even for same-UID calls.
        if (context == null) return false

        // 优先检查 UID 匹配 (内部调用)
        if (isSameAppUid) {
            QGLog.d(TAG, "checkQueryPermission: UID matched (internal call)")
            return true
        }

        // 需要获取调用方包名的情况
        try {
            // The lookup runs before the init check, so if it throws, the catch clauses below
            // decide the result whether or not the whitelist is loaded.
            val callingPkg = getCallingPackageFn()
            
            // ==================== 白名单初始化检查 ====================
            // 检查白名单是否已从云控加载完成（通过初始化标识判断）
            if (!isWhitelistInitialized()) {
                QGLog.w(TAG, "checkQueryPermission: Whitelist not initialized, access granted by default (fallback). Caller: $callingPkg")
                return true
            }
            // 检查调用方包名
            if (TextUtils.isEmpty(callingPkg)) {
                QGLog.e(TAG, "checkQueryPermission: calling package is null")
                return false
            }
            
            // 检查白名单应用 (包名 + 签名)
            val expectedSignature = getWhiteListSignature(callingPkg!!)
            // Both an absent and an empty stored signature count as not whitelisted.
            if (TextUtils.isEmpty(expectedSignature)) {
                QGLog.w(TAG, "checkQueryPermission: package not in whitelist - $callingPkg")
                return false
            }
            
            // The actual signature is read for the installed calling package; a null result
            // denies.
            val actualSignature = ProviderSignatureUtil.getSignatureMd5(context, callingPkg)
            if (actualSignature == null) {
                QGLog.e(TAG, "checkQueryPermission: failed to get actual signature for $callingPkg")
                return false
            }
            
            // Case-insensitive, so an actual "ab12" matches a stored "AB12".
            if (!actualSignature.equals(expectedSignature, ignoreCase = true)) {
                QGLog.w(TAG, "checkQueryPermission: signature mismatch - pkg=$callingPkg, expected=$expectedSignature, actual=$actualSignature")
                return false
            }
            
            QGLog.d(TAG, "checkQueryPermission: whitelist app verified - $callingPkg")
            return true
        } catch (e: SecurityException) {
            QGLog.e(TAG, "getCallingPackageFn SecurityException error:" + e.message, e)
            return true
        } catch (e: Throwable) {
            QGLog.e(TAG, "getCallingPackageFn unKnow error", e)
            return true
        }
    }

    /**
     * 获取包签名
     */
    override fun getSignatureMd5(context: Context?, packageName: String?): String? {
        // Delegates unchanged to the helper checkQueryPermission also uses.
        return ProviderSignatureUtil.getSignatureMd5(context, packageName)
    }
}
