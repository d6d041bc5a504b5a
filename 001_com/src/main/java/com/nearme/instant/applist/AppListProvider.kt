package com.nearme.instant.applist

import android.app.usage.UsageStats
import android.content.Context

/**
 * Provide some behaviors about appList.
 */
interface AppListProvider {

    companion object {

        const val TAG = "AppListProvider"

        /**
         * Flag value: none.
         */
        const val FLAG_NONE: Int = 0x0000

        /**
         * Flag value: enabled.
         */
        const val FLAG_ENABLED = 0x0001

        /**
         * Flag value: active.
         */
        const val FLAG_ACTIVE: Int = 0x0002

        /**
         * Flag value: foreground.
         */
        const val FLAG_FOREGROUND: Int = 0x0004

        /**
         * Flag value: hidden.
         */
        const val FLAG_HIDDEN: Int = 0x0040
    }

    /**
     * Collects usage stats into [out].
     *
     * @param context Context
     * @param out HashMap<String, UsageStats>
     * @return int
     */
    fun collectUsageStats(context: Context, out: HashMap<String, UsageStats>): Int

    /**
     * Removes the specified rpk.
     *
     * @param pkgName Specify package name.
     */
    fun removeRpk(pkgName: String)

    /**
     * Get rpk package names for the specified package.
     *
     * @param pkg Specify package name.
     * @return List<String>
     */
    fun getRpkPackages(pkg: String): MutableList<String>?

    /**
     * Check if the specified package is contained.
     *
     * @param pkg Specify package.
     * @return Boolean
     */
    fun containsPackage(pkg: String?): Boolean

    /**
     * Get package names.
     *
     * @return List<String>
     */
    fun getPackageNames(): MutableList<String>?

    /**
     * Registers a single [AppListCallback].
     */
    fun registerCallback(callback: AppListCallback)

    /**
     * Asks for recommended apps; the answer comes back through [callback].
     */
    fun getRecommendAppFromDt(callback: RecommendCallback)

    /**
     * Asks for the usage permission on behalf of [appName].
     */
    fun queryUsagePermission(appName: String)

    /**
     * Callback receiving a result code and its content.
     */
    interface RecommendCallback {
        fun callback(resultCode: Int, content: String)
    }

    /**
     * Callback receiving flags and a package name.
     */
    interface AppListCallback {
        fun callback(flags: Int, pkgName: String)
    }
}
