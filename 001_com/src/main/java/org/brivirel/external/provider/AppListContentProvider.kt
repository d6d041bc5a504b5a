/*
 * Serves app-list data to other apps through the ContentProvider call interface. doCall first
 * rejects any caller whose UID SystemPermissionUtil does not allow, returning null, then
 * dispatches on the method string to one handler. Each handler looks up AppListProvider through
 * ProviderManager and packs its answer into a new Bundle under the RET_KEY constants. The
 * recommendation and usage-permission methods return null to the caller; the recommendation result
 * is delivered later through a Binder callback passed in extras.
 */
package org.brivirel.external.provider

import android.app.usage.UsageStats
import android.os.Binder
import android.os.Bundle
import app.core.SystemPermissionUtil
import com.nearme.common.util.AppUtil
import com.nearme.instant.applist.AppListProvider
import com.nearme.instant.applist.IDtRecommendCallback
import com.nearme.instant.common.utils.LogUtility
import java.util.ArrayList
import java.util.HashMap
import org.brivirel.AbstractContentProvider
import org.brivirel.runtime.ProviderManager

/**
 * Content provider that answers app list queries from permitted callers
 */
class AppListContentProvider : AbstractContentProvider() {
    companion object {
        /**
         * These strings are the extras keys, method names and result keys that outside callers
         * must use, so changing a value breaks existing callers.
         */
        const val REQ_KEY_BINDER_CALLBACK = "_binderCallback"
        const val REQ_KEY_REQ_APP_PKG = "_packageName"

        const val RET_KEY_APPS_ON_SAME_SCREEN = "_appsOnSameScreen"
        const val TOP_LIMIT = 20
        const val TAG ="AppListContentProvider"

        const val M_CALL_GET_APP_SAME_SCREEN = "_getAppSameScreenFromLauncher"
        const val M_CALL_GET_RECENT_APP = "_getRecentApp"
        const val M_CALL_GET_HIDDEN_APPS = "_getHiddenApps"

        const val M_CALL_GET_RECOMMEND_APP_FROM_DT = "_getRecommendAppFromDT"

        //检查app使用权限
        const val M_CALL_QUERY_USAGE_PERMISSION = "_queryUsagePermission"

        const val REQ_KEY_REQ_APP_NAME = "_appName"

        const val RET_KEY_RECENT_APP_MAP = "_recentAppMap"
        const val RET_KEY_HIDDEN_APPS = "_hiddenApps"

        const val RET_RESULT_CODE = "_resultCode"
    }

    override fun onCreate() = true

    private fun getAppsOnSameScreenFromLauncher(extras: Bundle?): Bundle? {
        // Null extras return null rather than an empty Bundle.
        extras ?: return null
        val bundle = Bundle()
        val applistProvider = ProviderManager.getDefault().getProvider("AppListProvider") as AppListProvider
        val reqPkg = extras.getString(REQ_KEY_REQ_APP_PKG)

        val pkgList = ArrayList<CharSequence>()
        // The list stays empty when the package key is missing or the provider returns null, so
        // the result key is always present.
        if (null != reqPkg) applistProvider.getRpkPackages(reqPkg)?.run { pkgList.addAll(this) }
        bundle.putCharSequenceArrayList(RET_KEY_APPS_ON_SAME_SCREEN, pkgList)
        return bundle
    }

    private fun getHiddenApps(extras: Bundle?): Bundle {
        val bundle = Bundle()
        val applistProvider = ProviderManager.getDefault().getProvider("AppListProvider") as AppListProvider
        // When the provider returns null, the Bundle is returned without the hidden-apps key.
        applistProvider.getPackageNames()?.let {
            val list = ArrayList<CharSequence>()
            list.addAll(it)
            bundle.putCharSequenceArrayList(RET_KEY_HIDDEN_APPS, list)
        }
        return bundle
    }

    private fun getRecentAppUsage(extras: Bundle?): Bundle {
        val bundle = Bundle()
        val applistProvider = ProviderManager.getDefault().getProvider("AppListProvider") as AppListProvider
        val statsMap = HashMap<String, UsageStats>()
        val retCode = applistProvider.collectUsageStats(AppUtil.getAppContext(), statsMap)
        // The stats map is added only when the result code is 0; the result code itself is always
        // included.
        if(retCode == 0){
            bundle.putSerializable(RET_KEY_RECENT_APP_MAP, statsMap)
        }
        bundle.putInt(RET_RESULT_CODE, retCode)
        return bundle
    }
    private fun queryAwarenessServiceAsync(extras: Bundle?) : Bundle?{
        if(extras != null){
            val keyBinderCallback = extras.getBinder(REQ_KEY_BINDER_CALLBACK)
            val applistProvider = ProviderManager.getDefault().getProvider("AppListProvider") as AppListProvider
            // A missing or dead binder means no recommendation is requested.
            if(keyBinderCallback != null){
                try{
                    if(keyBinderCallback.isBinderAlive){
                        // Stub.asInterface turns the raw binder into an IDtRecommendCallback
                        // proxy, and the forwarder adapts it to the provider's callback type.
                        applistProvider.getRecommendAppFromDt(RecommendCallbackForwarder(IDtRecommendCallback.Stub.asInterface(keyBinderCallback)))
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }

            }
        }
        return null
    }

    private fun queryUsagePermission(extras: Bundle?): Bundle? {
        extras?.let {
            val appName = it.getString(REQ_KEY_REQ_APP_NAME)
            // Nothing is queried unless the extras carry an app name.
            appName?.let{
                (ProviderManager.getDefault().getProvider("AppListProvider") as AppListProvider).queryUsagePermission(appName)
            }
        }
        return null
    }

    override fun doCall(
        method: String?, arg: String?,
        extras: Bundle?
    ): Bundle?{
        // Binder.getCallingUid gives the remote caller's UID during this call, and the check runs
        // before any dispatch.
        if (!SystemPermissionUtil.isCallerAllowed(context, Binder.getCallingUid())) {
            LogUtility.w(TAG, "permission denied, caller: " + Binder.getCallingUid())
            return null
        }
        when (method) {
            M_CALL_GET_APP_SAME_SCREEN -> return getAppsOnSameScreenFromLauncher(extras)
            M_CALL_GET_RECENT_APP -> return getRecentAppUsage(extras)
            M_CALL_GET_HIDDEN_APPS -> return getHiddenApps(extras)
            M_CALL_GET_RECOMMEND_APP_FROM_DT -> return queryAwarenessServiceAsync(extras)
            M_CALL_QUERY_USAGE_PERMISSION -> return queryUsagePermission(extras)
            else -> {
                // Unknown or null method names are logged and answered with null.
                LogUtility.w(TAG, "unknown method")
            }
        }
        return null
    }
}
