/*
 * Manages app badge counts for packages, keeping permission state in two stores: MMKV and
 * PackageSupportChecker. setBadgeCount is the one place that pushes a number to OsVersionChecker.
 * refreshBadgeCount looks up one package's service id and the signed-in account, and
 * updateBadgeCountsForService walks every package tied to a service id in the database. Both end
 * in setBadgeCount. The pushed count is the MMKV unread count plus, when a user id is given, that
 * user's unread service messages.
 */
package app.core

import android.annotation.SuppressLint
import android.text.TextUtils
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.db.NotificationTable
import com.nearme.instant.oppoaccount.AccountProvider
import com.nearme.instant.platform.setting.db.util.ServiceMessageDbUtil
import org.brivirel.bridge.storage.MMKVUtil
import org.brivirel.common.json.JSONArray
import org.brivirel.runtime.ProviderManager

object BadgeUtil {
    const val TAG = "BadgeUtil"
    /**
     * Writes both stores. MMKV records that a grant happened, which setBadgeCount reads so it
     * grants at most once, and PackageSupportChecker holds the state that hasBadgePermission
     * tests.
     */
    fun grantBadgePermission(pkg: String) {
        MMKVUtil.getInstance().setBadgePermissionGranted(pkg)
        PackageSupportChecker.setBadge(pkg, NotificationTable.STATE_ENABLED)
    }

    fun hasBadgePermission(pkg: String): Boolean {
        return PackageSupportChecker.getBadge(pkg) == NotificationTable.STATE_ENABLED
    }

    fun refreshBadgeCount(pkg: String): Int {
        // Returns 200 without touching the badge when no quick_app_service provider is registered.
        val quickAppServiceProvider = ProviderManager.getDefault()
            .getProvider("quick_app_service") as QuickAppServiceProvider?
            ?: return 200
        val params = quickAppServiceProvider.getServiceInfo(pkg)
        val serviceId = params["SERVICE_ID"] as Long
        val accountProvider =
            ProviderManager.getDefault().getProvider("OPPOAccountProvider") as AccountProvider
        val userId = accountProvider.ssoId
        return setBadgeCount(pkg, serviceId, userId, false)
    }

    /**
     * Returns 203 or 206 for the two unsupported cases, and otherwise whatever
     * OsVersionChecker.setBadgeCount returns; a null userId leaves service messages out entirely.
     */
    fun setBadgeCount(
        pkg: String,
        serviceId: Long,
        userId: String?,
        grantPermissionFirst: Boolean
    ): Int {
        val context = AppUtil.getAppContext()
        return if (!OsVersionChecker.isBadgeSupported()) {
            LogUtility.e(TAG, "OS version does not support badge")
            203
        } else if (!ShortcutUtil.isShortcutInstalled(context, pkg)) {
            LogUtility.e(TAG, "Shortcut not installed: $pkg")
            206
        } else {
            if (!hasBadgePermission(pkg)) {
                // Grants only when the caller asks and MMKV has no earlier grant recorded; in
                // every path the count below is still pushed.
                if (grantPermissionFirst &&
                    !MMKVUtil.getInstance().getGrantBadgePermission(pkg)
                ) {
                    grantBadgePermission(pkg)
                } else {
                    LogUtility.w(TAG, "Permission denied: $pkg")
                }
            }
            val unreadMessageCount =
                MMKVUtil.getInstance().getNearmeBadgeCount(pkg)
            if (userId == null) {
                OsVersionChecker.setBadgeCount(
                    pkg,
                    unreadMessageCount
                )
            } else {
                val unreadServiceMessageCount =
                    ServiceMessageDbUtil.queryUnreadCount(
                        userId,
                        serviceId,
                        System.currentTimeMillis()
                    )
                        ?: 0
                // For example, 3 unread app messages and 2 unread service messages give a badge of
                // 5; a null query result counts as 0.
                val count = unreadMessageCount + unreadServiceMessageCount
                OsVersionChecker.setBadgeCount(
                    pkg,
                    count
                )
            }
        }
    }

    /**
     * Range lint is suppressed because getColumnIndex may return -1 for a missing column.
     */
    @SuppressLint("Range")
    fun updateBadgeCountsForService(
        serviceId: Long,
        userId: String
    ) {
        // Each cursor row holds a JSON array of package names in its packages column.
        val shortcuts =
            ServiceMessageDbUtil.queryServiceInfo(serviceId)
        if (shortcuts != null) {
            // Any exception, such as bad JSON, ends the whole walk, so later rows and packages are
            // skipped, while finally still closes the cursor.
            try {
                while (shortcuts.moveToNext()) {
                    val packagesStr =
                        shortcuts.getString(shortcuts.getColumnIndex("packages"))
                    val packages =
                        JSONArray(packagesStr)
                    val length = packages.length()
                    for (i in 0 until length) {
                        val pkg = packages.getString(i)
                        if (!TextUtils.isEmpty(pkg)) {
                            setBadgeCount(
                                pkg,
                                serviceId,
                                userId,
                                false
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtility.e(TAG, "Fail to get package when set badge count: ", e)
            } finally {
                shortcuts.close()
            }
        }
    }
}
