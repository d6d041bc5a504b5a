/*
 * Implements AppListProvider by forwarding each call and its arguments to an AppListProviderImpl
 * and returning its result unchanged.
 */
package org.brivirel.features.nearme.applist

import app.core.v100800.AppListProvider
import app.core.v100800.AppListProviderImpl
import app.core.v100800.CallbackHolder

class AppListProviderProxy : AppListProvider {

    /**
     * The Kotlin lazy default is synchronized, so concurrent first calls share a single instance,
     * created on first use.
     */
    private val mImpl by lazy {
        AppListProviderImpl()
    }

    override fun getHiddenApps(): ArrayList<String?>? {
        return mImpl.getHiddenApps()
    }

    override fun getRecentAppUsage(cache: HashMap<Any, Any?>?): Int {
        return mImpl.getRecentAppUsage(cache)
    }

    override fun getRecommendApps(holder: CallbackHolder?) {
        mImpl.getRecommendApps(holder)
    }

    override fun queryUsagePermission(pkgName: String?) {
        mImpl.queryUsagePermission(pkgName)
    }

    override fun getAppsOnSameScreen(pkgName: String?): ArrayList<String?> {
        return mImpl.getAppsOnSameScreen(pkgName)
    }

}
