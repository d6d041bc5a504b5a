/*
 * Exposes three asynchronous bridge actions that read and update the app icon badge for the
 * calling package. invokeInner picks a handler from the action name. Each handler answers through
 * the request's callback, and invokeInner then returns Response.SUCCESS, which only means the
 * action was dispatched. The badge count is kept in MMKV under the package name: setBadgeCount
 * writes it and then asks BadgeUtil to refresh the badge, and getBadgeCount reads the stored value
 * back. The badge mode comes from PackageSupportChecker.
 */
package org.brivirel.features.nearme

import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import app.core.BadgeUtil
import app.core.OsVersionChecker
import app.core.PackageSupportChecker
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.bridge.CallbackHybridFeature
import org.brivirel.bridge.Extension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.brivirel.bridge.storage.MMKVUtil
import org.json.JSONObject

@FeatureExtensionAnnotation(
    name = NearmeBadge.FEATURE_NAME,
    actions = [ActionAnnotation(name = NearmeBadge.ACTION_GET_BADGE_MODE, mode = Extension.Mode.ASYNC),
        ActionAnnotation(name = NearmeBadge.ACTION_GET_BADGE_COUNT, mode = Extension.Mode.ASYNC),
        ActionAnnotation(name = NearmeBadge.ACTION_SET_BADGE_COUNT, mode = Extension.Mode.ASYNC)
    ]
)
class NearmeBadge : CallbackHybridFeature() {

    /**
     * Returns the stored count as {"badgeCount": n}, or a generic error when OsVersionChecker
     * reports that badges are unsupported. The value is whatever setBadgeCount last stored for
     * this package.
     */
    private fun handleGetBadgeCount(request: Request) {
        if (!OsVersionChecker.isBadgeSupported()) {
            request.getCallback()?.callback(Response(Response.CODE_GENERIC_ERROR, "OS not supported"))
            return
        }
        val count = MMKVUtil.getInstance().getNearmeBadgeCount(request.getApplicationContext().getPackage())
        val json = JSONObject()
        json.put("badgeCount", count)
        request.getCallback()?.callback(Response(Response.CODE_SUCCESS, json))
    }

    /**
     * Reports the package's badge mode as {"badgeMode": mode}. Unlike the count query, this path
     * has no OS version check and always answers with CODE_SUCCESS.
     */
    private fun handleGetBadgeMode(request: Request) {
        val mode = PackageSupportChecker.getBadge(request.getApplicationContext().getPackage())
        val json = JSONObject()
        json.put("badgeMode", mode)
        request.getCallback()?.callback(Response(Response.CODE_SUCCESS, json))
    }

    /**
     * Checks the input, then the badge permission, then stores the count and refreshes the badge.
     * Each failed check sends an error callback and returns before MMKV is touched.
     */
    private fun handleSetBadgeCount(request: Request) {
        val packageName = request.getApplicationContext().getPackage()
        // org.json's getInt throws if "badgeCount" is missing or not numeric, so count is null
        // only when the request has no JSON params. Zero is accepted and negative values are
        // rejected.
        val count = request.getJSONParams()?.getInt("badgeCount")
        if (count == null || count < 0) {
            request.getCallback()?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT, "Failed to get valid argument badgeCount"))
            return
        }
        val badgeUtil = BadgeUtil
        if (!badgeUtil.hasBadgePermission(packageName)) {
            LogUtility.e(TAG, "Permission denied: $packageName")
            request.getCallback()?.callback(Response(Response.CODE_USER_DENIED, "User turned off badge notifications"))
            return
        }
        // The count is stored before refreshBadgeCount runs, so the stored value changes even when
        // the refresh then reports a failure code.
        MMKVUtil.getInstance().setNearmeBadgeCount(packageName, count)
        // Each refresh result code is passed back with its own message. A code other than the five
        // listed here matches no branch and sends no callback.
        when (badgeUtil.refreshBadgeCount(packageName)) {
            Response.CODE_SUCCESS -> request.getCallback()?.callback(Response(0 as Any))
            Response.CODE_GENERIC_ERROR -> request.getCallback()?.callback(Response(Response.CODE_GENERIC_ERROR, "Failed to set badge"))
            203 -> request.getCallback()?.callback(Response(203, "OS not supported"))
            Response.CODE_PROHIBIT -> request.getCallback()?.callback(Response(Response.CODE_PROHIBIT, "Shortcut not installed"))
            Response.CODE_IO_ERROR -> request.getCallback()?.callback(Response(Response.CODE_IO_ERROR, "Error occurred when set badge"))
        }
    }

    /**
     * An empty or unknown action returns NO_ACTION with no callback. A known action runs its
     * handler, which sends the real result through the callback, and then returns SUCCESS.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    override fun invokeInner(request: Request): Response {
        val action = request.getAction()
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION
        } else {
            when (action) {
                ACTION_GET_BADGE_COUNT -> {
                    handleGetBadgeCount(request)
                    return Response.SUCCESS
                }

                ACTION_SET_BADGE_COUNT -> {
                    handleSetBadgeCount(request)
                    return Response.SUCCESS
                }

                ACTION_GET_BADGE_MODE -> {
                    handleGetBadgeMode(request)
                    return Response.SUCCESS
                }

                else -> {
                    return Response.NO_ACTION
                }
            }
        }
    }

    override fun getName(): String {
        return NearmeBadge.FEATURE_NAME
    }

    /**
     * PARAM_BADGE_COUNT and PARAM_BADGE_MODE hold the same JSON keys that the handlers write out
     * as string literals.
     */
    companion object {
        const val TAG = "NearmeBadge"
        const val FEATURE_NAME: String = "nearme.badge"
        const val ACTION_GET_BADGE_MODE = "getBadgeMode"
        const val ACTION_GET_BADGE_COUNT = "getBadgeCount"
        const val ACTION_SET_BADGE_COUNT = "setBadgeCount"
        const val PARAM_BADGE_COUNT = "badgeCount"
        const val PARAM_BADGE_MODE: String = "badgeMode"
    }
}
