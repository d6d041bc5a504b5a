package com.nearme.instant.applist

import android.app.usage.UsageStats
import android.content.Context

/**
 * The app list operations as [AppListProviderImpl] names them; [AppListProviderProxy] maps [AppListProvider]'s names onto them.
 */
interface TaskRunnable {
    fun getRecentAppUsage(context: Context, outMap: HashMap<String, UsageStats>): Int
    fun removeRpk(rpkName: String)
    fun getAppsOnSameScreen(rpkTitle: String): List<String>?
    fun isLaunchable(pkg: String?): Boolean
    fun getHiddenApps(): List<String>
    fun registerCallback(callback: AppListProvider.RecommendCallback)
}
