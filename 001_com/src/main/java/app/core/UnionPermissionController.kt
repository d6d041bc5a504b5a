/*
 * Decides whether an app may use a named feature by reading a privilege string of '0' and '1'
 * characters kept for that app, and falls back to ShortcutNotifier2 when there is no usable
 * string. checkPermission fetches the string, checkPrivilege turns the feature name into a bit
 * position through a name-to-index table built on first use, and isFeatureBitSet reads that
 * position counted from the right end. The table and a one-shot log flag live in the companion
 * object and are shared by every caller.
 */
package app.core

import android.text.TextUtils
import com.nearme.instant.common.utils.LogUtility

class UnionPermissionController {
    companion object {
        const val TAG = "UnionPermissionController"

        /**
         * Starts empty; getFeatureIndexes fills it on first use, so lookups should go through that
         * method rather than this field.
         */
        private var featureIndexes: MutableMap<String, Int> = HashMap()

        /**
         * Cleared after the first log, so only the first privilege string checked is ever logged.
         */
        private var logEnabled = true

        @JvmStatic
        fun checkPermission(appId: String?, feature: String?): Boolean {
            val ag = AppStateManager.getInstance().getAppInfo(appId)
            // Becomes empty when there is no remote info, which sends the call to the fallback
            // below.
            var s = ag?.getPrivilegeBinary() ?: ""
            if (ag == null || !ag.isInfoValid()) {
                LogUtility.w(TAG, "remoteAppInfo is null or not valid")
                // The local info (LocalAppInfo) keeps no privilege string, so it leads to the old mode.
                if (AppStateManager.getInstance().getLocalAppInfo(appId) == null) {
                    LogUtility.w(TAG, "impossible~")
                    return ShortcutNotifier2.isFeatureAllowed(appId, feature)
                }
                // A string from invalid remote info is discarded, so the old mode is used instead.
                s = ""
            }
            if (TextUtils.isEmpty(s)) {
                LogUtility.w(TAG, "privilege is null, use old mode")
                return ShortcutNotifier2.isFeatureAllowed(appId, feature)
            }
            if (logEnabled) {
                LogUtility.w(TAG, "privilegeBinary:  " + s + ", and length is : " + s.length)
                logEnabled = false
            }
            return checkPrivilege(s, feature)
        }

        fun getFeatureIndexes(): MutableMap<String, Int> {
            if (featureIndexes.isEmpty()) {
                featureIndexes = buildDefaultFeatureIndexes()
            }
            return featureIndexes
        }

        fun getFeatureIndex(feature: String?): Int {
            if (feature != null) {
                // getValue throws NoSuchElementException for a name missing from the table, so an
                // unknown non-null feature throws instead of giving -1; hasFeature can be called
                // first to check.
                return getFeatureIndexes().getValue(feature)
            }
            LogUtility.w(TAG, "getIndex error")
            return -1
        }

        fun buildDefaultFeatureIndexes(): MutableMap<String, Int> {
            val map = HashMap<String, Int>()
            map["system.router"] = 0
            map["system.notification"] = 1
            map["service.pay"] = 2
            map["service.wxpay"] = 3
            map["service.alipay"] = 4
            map["service.share"] = 5
            map["system.shortcut"] = 6
            map["system.contact"] = 7
            map["system.package"] = 8
            map["nearme.package"] = 9
            map["service.oppoinneraccount"] = 10
            map["nearme.shortcut"] = 11
            map["nearme.history"] = 12
            map["nearme.http"] = 13
            map["nearme.router"] = 14
            map["nearme.stats"] = 15
            map["nearme.device"] = 16
            map["nearme.media"] = 17
            map["snapshot"] = 18
            map["nearme.download"] = 19
            map["nearme.badge"] = 20
            map["nearme.miniprogram"] = 21
            map["nearme.sceneservice"] = 22
            map["nearme.marketbook"] = 23
            map["nearme.message"] = 24
            map["nearme.account"] = 25
            map["hap.io.MessageChannel"] = 26
            map["nearme.applist"] = 27
            // Indexes 28 to 30 and 35 to 38 have no name here, so those bits are never read
            // through this table.
            map["nearme.settings"] = 31
            map["nearme.logger"] = 32
            map["nearme.browser"] = 33
            map["nearme.navigator"] = 34
            map["nearme.update"] = 39
            return map
        }

        fun checkPrivilege(privilege: String, feature: String?): Boolean {
            val c = getFeatureIndex(feature)
            // A null feature gives -1 and is allowed without reading the string.
            return if (c >= 0) {
                isFeatureBitSet(privilege, c)
            } else true
        }

        @JvmStatic
        fun hasFeature(feature: String?): Boolean {
            return getFeatureIndexes().containsKey(feature)
        }

        /**
         * 判断特定功能当前状态是否为enabled
         *
         * @param value        privilege 映射的二进制数
         * @param featureIndex 功能index
         * @return 返回为true代码功能允许，否则功能禁用
         */
        fun isFeatureBitSet(value: String, featureIndex: Int): Boolean {
            if (TextUtils.isEmpty(value)) {
                LogUtility.e(TAG, "value is empty")
                return false
            }
            // Bit 0 is the last character. Example: for value "0110", featureIndex 1 gives index
            // 2, which holds '1', so the feature is allowed; featureIndex 5 gives index -2, so the
            // method returns false.
            val index = value.length - 1 - featureIndex
            if (index < 0) {
                LogUtility.e(TAG, "value.length less than index, update error")
                return false
            }
            // Any character other than '1' counts as disabled.
            return value[index] == '1'
        }
    }


}
