/*
 * Answers cross-process call requests by mapping the method string to a handler, and each handler
 * that reaches its work looks up the registered "AppListProvider" through ProviderManager and
 * casts it to AppListProvider. The synchronous handlers read request values from extras under
 * REQ_KEY_* names and copy the provider's results into a fresh Bundle under RET_KEY_* names. The
 * recommendation handler returns null at once and delivers results later through the binder the
 * caller put in extras. No state is kept between calls.
 */
package com.nearme.instant.applist

import android.app.usage.UsageStats
import android.os.Bundle
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.AbstractContentProvider
import org.brivirel.runtime.ProviderManager

/**
 * Implement a **AppListContentProvider** to provide method "_getRecommendAppFromDT" for getting
 * recommended apps from DT Service, and "_getAppSameScreenFromLauncher" for getting apps on the
 * same screen from launcher.
 *
 */
class AppListContentProvider : AbstractContentProvider() {
    companion object {
        const val TAG: String = "AppListContentProvider"
        const val M_CALL_GET_APP_SAME_SCREEN = "_getAppSameScreenFromLauncher"
        const val M_CALL_GET_RECENT_APP = "_getRecentApp"
        const val M_CALL_GET_HIDDEN_APPS = "_getHiddenApps"
        const val M_CALL_GET_RECOMMEND_APP_FROM_DT = "_getRecommendAppFromDT"

        const val REQ_KEY_REQ_APP_PKG = "_packageName"
        const val REQ_KEY_RECOMMEND_APP_BINDER_CALLBACK = "_binderCallback"

        const val RET_KEY_APPS_ON_SAME_SCREEN = "_appsOnSameScreen"
        const val RET_KEY_RECENT_APP_MAP = "_recentAppMap"
        const val RET_KEY_HIDDEN_APPS = "_hiddenApps"

        const val TOP_LIMIT = 20
    }

    /**
     * Nothing is set up here, because each handler fetches its provider from ProviderManager when
     * it is called.
     */
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * A null method or one not matched below yields a null Bundle after a warning, so callers
     * cannot tell an unknown method from a handler that returned null.
     */
    override fun doCall(method: String?, arg: String?, extras: Bundle?): Bundle? {
        if (method != null) {
            return when (method) {
                M_CALL_GET_APP_SAME_SCREEN -> getAppsOnSameScreenFromLauncher(extras)
                M_CALL_GET_RECENT_APP -> getRecentAppUsage(extras)
                M_CALL_GET_HIDDEN_APPS -> getHiddenApps(extras)
                M_CALL_GET_RECOMMEND_APP_FROM_DT -> queryAwarenessServiceAsync(extras)
                else -> {
                    LogUtility.w(TAG, "unknown method")
                    null
                }
            }
        }
        // Reached only when method is null, since every non-null method returns from the when
        // expression above.
        LogUtility.w(TAG, "unknown method")
        return null
    }

    /**
     * A null extras returns null, but a missing package name returns a Bundle with an empty list,
     * so the key is always present once extras is given.
     */
    private fun getAppsOnSameScreenFromLauncher(extras: Bundle?): Bundle? {
        if (extras != null) {
            val bundle = Bundle()
            val provider = ProviderManager.getDefault().getProvider("AppListProvider")
                    as AppListProvider
            val name = extras.getString(REQ_KEY_REQ_APP_PKG)
            val apps = ArrayList<CharSequence>()
            name?.let {
                val res = provider.getAppsOnSameScreen(name)
                if (res != null) {
                    for(app in res) {
                        apps.add(app)
                    }
                }
            }
            bundle.putCharSequenceArrayList(RET_KEY_APPS_ON_SAME_SCREEN, apps)
            return bundle
        }
        return null
    }

    /**
     * The extras are ignored; if the provider returns null the Bundle comes back with no
     * RET_KEY_HIDDEN_APPS entry at all, rather than an empty list.
     */
    private fun getHiddenApps(extras: Bundle?): Bundle {
        val bundle = Bundle()
        val provider = ProviderManager.getDefault().getProvider("AppListProvider")
                as AppListProvider
        val apps = provider.getHiddenApps()
        if (apps != null) {
            val appPkgNames = ArrayList<CharSequence>()
            for (app in apps) {
                appPkgNames.add(app)
            }
            bundle.putCharSequenceArrayList(RET_KEY_HIDDEN_APPS, appPkgNames)
        }
        return bundle
    }

    private fun getRecentAppUsage(extras: Bundle?): Bundle {
        val bundle = Bundle()
        val provider = ProviderManager.getDefault().getProvider("AppListProvider")
                as AppListProvider
        val context = AppUtil.getAppContext()
        val usageStatsMap = provider.getRecentAppUsage(context)
        if (usageStatsMap != null) {
            // The cast requires the provider's map to be a HashMap so it can be stored as a
            // Serializable; a null map leaves the Bundle empty.
            bundle.putSerializable(RET_KEY_RECENT_APP_MAP, usageStatsMap as HashMap<String, UsageStats>)
        }
        return bundle
    }

    /**
     * Always returns null; any result reaches the caller only through the registered callback.
     */
    private fun queryAwarenessServiceAsync(extras: Bundle?): Bundle? {
        if (extras != null) {
            val provider = ProviderManager.getDefault().getProvider("AppListProvider")
                    as AppListProvider
            val binder = extras.getBinder(REQ_KEY_RECOMMEND_APP_BINDER_CALLBACK)

            try {
                // A missing or dead binder skips registration silently, and any exception from the
                // binder or registration is printed and swallowed.
                if (binder != null && binder.isBinderAlive) {
                    val callBack = AwarenessService.Stub.asInterface(binder)
                    // The anonymous callback forwards each result code and description unchanged
                    // to the remote interface wrapped around the caller's binder.
                    provider.registerCallback(object: AppListProvider.Callback {
                        override fun onResult(result: Int, desc: String) {
                            callBack.onResult(result, desc)
                        }
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

}
