package com.nearme.instant.applist

import android.app.usage.UsageStats
import android.content.Context

internal class AppListProviderProxy : AppListProvider {

    private val mImpl: Lazy<AppListProviderImpl> = lazy {
        AppListProviderImpl()
    }

    /**
     * Collect usage stats of apps.
     *
     * @param context   Context
     * @param out       HashMap<String, UsageStats>
     */
    override fun collectUsageStats(context: Context, out: HashMap<String, UsageStats>) = impl.getRecentAppUsage(context, out)

    /**
     * Remove the specified rpk.
     *
     * @param rpkName package name of rpk to remove
     */
    override fun removeRpk(rpkName: String) = impl.removeRpk(rpkName);
    /**
     * Get package names of the apps running on same screen with the specified package.
     *
     * @param pkgName Specify package name.
     */
    override fun getRpkPackages(pkgName: String): MutableList<String>? = impl.getAppsOnSameScreen(pkgName)?.toMutableList()


    /**
     * Check if the specified package is launchable.
     *
     * @param pkg Specify package.
     */
    override fun containsPackage(pkg: String?) = impl.isLaunchable(pkg)

    /**
     * Get package names of hidden apps.
     */
    override fun getPackageNames(): MutableList<String>? = impl.getHiddenApps().toMutableList()

    /**
     * Add a callback to the [AppListProvider].
     */
    override fun registerCallback(callback: AppListProvider.AppListCallback) {
        // the impl has no app state source to register with (nothing calls this)
    }

    /**
     * Ask the awareness services for recommended apps (the impl's registerCallback).
     */
    override fun getRecommendAppFromDt(callback: AppListProvider.RecommendCallback) = impl.registerCallback(callback)

    /**
     * Ask for the usage access permission (the impl's removeRpk opens its settings).
     */
    override fun queryUsagePermission(appName: String) = impl.removeRpk(appName)

    private val impl: AppListProviderImpl
        get() = mImpl.value
}
