/*
 * Supplies app-list data through the TaskRunnable interface: recently used launchable packages,
 * packages placed near a given title on the launcher, hidden packages, and launchability checks.
 * getRecentAppUsage first checks usage access and, outside the domestic flavor, a consent setting,
 * returning a bit mask of failures; otherwise it reuses a short-lived cache or queries two days of
 * aggregated usage stats and keeps only the packages isLaunchable accepts. clearLaunchableCache
 * empties the launcher activity list before each fresh query, so isLaunchable re-reads it once per
 * query. getAppsOnSameScreen reads launcher favorites rows into LauncherItem values, and
 * buildItemJsonList turns the matching apps into JSON strings through parseIntentComponent and
 * toJsonItem.
 */
package com.nearme.instant.applist

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import com.nearme.common.util.AppUtil
import com.nearme.instant.R
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.runtime.FlavorDifference
import com.oplus.app.OPlusAccessControlManager
import java.util.Calendar
import java.util.Date
import org.brivirel.common.json.JSONObject
import org.json.JSONException

class AppListProviderImpl : TaskRunnable {

    /**
     * Result of the last fresh query in getRecentAppUsage. It holds the caller's outMap object
     * itself, so later changes the caller makes to that map also appear here. It stays null until
     * the first query that passes the permission and consent checks.
     */
    private var usageStatsCache: HashMap<String, UsageStats>? = null
    private val packageManagerLazy = lazy { AppUtil.getAppContext().packageManager }
    /**
     * Launcher activities consulted by isLaunchable. A null or empty list is queried again on the
     * next isLaunchable call.
     */
    private var launchableActivities: List<ResolveInfo>? = ArrayList()

    /**
     * Time of the last real usage query, initialised at construction. It only matters once
     * usageStatsCache holds entries.
     */
    private var lastQueryTimeMillis: Long = System.currentTimeMillis()

    /**
     * Returns 0 on success, or an OR of error bits. For example, missing usage access together
     * with missing consent gives 2 or 4 = 6, and in that case outMap is left untouched.
     */
    override fun getRecentAppUsage(context: Context, outMap: HashMap<String, UsageStats>): Int {
        var errorCode = 0
        val now = System.currentTimeMillis()
        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // The app-op check runs only on Android Q and above. On older versions no permission bit
        // is ever set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val checkOpNoThrow = appOpsManager.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.packageName
            )
            if (checkOpNoThrow != AppOpsManager.MODE_ALLOWED) {
                errorCode = errorCode or ERROR_PERMISSION_DENIED
                LogUtility.w(TAG, "permission denied")
            }
        }
        if (!FlavorDifference.isDomestic()) {
            try {
                // getInt without a default throws when the setting is absent. The catch below
                // treats that case the same as a value other than 1.
                val value = Settings.System.getInt(context.contentResolver, SETTING_USER_CONSENT)
                LogUtility.w(TAG, "getRecentAppUsage, user switch: $value")
                if (value != 1) {
                    errorCode = errorCode or ERROR_NO_USER_CONSENT
                }
            } catch (e: Exception) {
                LogUtility.w(TAG, "get user consent error: $e")
                errorCode = errorCode or ERROR_NO_USER_CONSENT
            }
        }

        if (errorCode != 0) {
            LogUtility.w(TAG, "getRecentAppUsage errorCode: $errorCode")
            return errorCode
        }

        // Cache example: with a 3000 ms TTL and the last query at 10000, a call at 12500 is served
        // from the cache, while a call at 13000 queries again. An empty cache is never served.
        val cache = usageStatsCache
        // query cache
        if (cache != null && cache.isNotEmpty() && lastQueryTimeMillis + CACHE_TTL_MS > now) {
            "getRecentAppUsage, hit cache: $cache"
            outMap.putAll(cache)
            return 0
        }

        // The timestamp is updated before the query, so a query that yields no entries still
        // restarts the TTL window, but the empty result is not reused.
        lastQueryTimeMillis = now
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val endTime = calendar.timeInMillis
        // The query window runs from two calendar days before now up to now.
        calendar.add(Calendar.DAY_OF_MONTH, -2)
        val beginTime = calendar.timeInMillis
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val usageStatsMap = usageStatsManager.queryAndAggregateUsageStats(beginTime, endTime)
        // Clearing the list forces isLaunchable to reload launcher activities for this pass, so
        // newly installed or removed apps are reflected.
        clearLaunchableCache()
        // Locks the same monitor as the @Synchronized clearLaunchableCache. The usage map is keyed
        // by package name, and any package without a launcher activity is skipped.
        synchronized(this) {
            if(usageStatsMap != null) {
                for ((packageName, value) in usageStatsMap) {
                    if (isLaunchable(packageName)) {
                        outMap[packageName] = value
                        "add recent app: ${value.packageName} lastUsed: ${value.lastTimeUsed}"
                    }
                }
            }
        }

        this.usageStatsCache = outMap
        return 0
    }

    /**
     * Delegates to the flavor-specific helper's openUsageAccessSettings, passing rpkName.
     */
    override fun removeRpk(rpkName: String) {
        com.nearme.instant.bussiness.FlavorDifference.instance.openUsageAccessSettings(rpkName)
    }

    /**
     * Returns null when no resolver, provider client or cursor is available, or when any exception
     * occurs during reading. The client is released in finally on every path, and cursor.use
     * closes the cursor.
     */
    @SuppressLint("Range")
    override fun getAppsOnSameScreen(rpkTitle: String): List<String>? {
        "getAppsOnSameScreenFromLauncher, title: $rpkTitle"
        val context: Context = AppUtil.getAppContext()
        var client: ContentProviderClient? = null
        try {
            val resolver = context.contentResolver ?: return null
            // An unstable client lets a crash in the provider's process surface as an exception
            // here instead of ending this process.
            client = resolver.acquireUnstableContentProviderClient(Uri.parse(FAVORITES_PROVIDER_URI))
                ?: return null
            val cursor: Cursor = client.query(Uri.parse(FAVORITES_PROVIDER_URI), null, null, null, null) ?: return null
            return cursor.use {
                val list = ArrayList<LauncherItem>()
                while (cursor.moveToNext()) {
                    // getColumnIndex returns -1 for a missing column. The get call that follows
                    // then throws, which the outer catch turns into a null result.
                    val id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID))
                    val screen = cursor.getInt(cursor.getColumnIndex(COLUMN_SCREEN))
                    val container = cursor.getInt(cursor.getColumnIndex(COLUMN_CONTAINER))
                    val intent = cursor.getString(cursor.getColumnIndex(COLUMN_INTENT))
                    val title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE))
                    val type = cursor.getInt(cursor.getColumnIndex(COLUMN_ITEM_TYPE))
                    val spanX = cursor.getInt(cursor.getColumnIndex(COLUMN_SPAN_X))
                    val spanY = cursor.getInt(cursor.getColumnIndex(COLUMN_SPAN_Y))
                    val rank = cursor.getInt(cursor.getColumnIndex(COLUMN_RANK))
                    "" + id +
                            ", screen: " + screen +
                            ", container: " + container +
                            ", title: " + title +
                            ", itemType: " + type +
                            "， intent: " + intent +
                            " spanX: " + spanX + ", spanY: " + spanY + ", rank: " + rank
                    // Null title or intent columns are stored as empty strings, so later
                    // comparisons and parsing never see null.
                    list.add(
                        LauncherItem(
                            id, screen, container,
                            title ?: EMPTY_STRING, type, intent ?: EMPTY_STRING,
                            spanX, spanY, rank
                        )
                    )
                }
                return buildItemJsonList(rpkTitle, list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            client?.release()
        }
    }

    /**
     * Compares pkg against the package name of each launcher activity. If the package manager is
     * unavailable or the query throws, the list stays null and every package is accepted.
     */
    override fun isLaunchable(pkg: String?): Boolean {
        if (launchableActivities.isNullOrEmpty()) {
            launchableActivities = getPackageManager()?.run {
                try {
                    val intent = Intent(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
                    // From API 33 the ResolveInfoFlags overload is used; the int-flag overload
                    // serves older versions. Both use no flags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(0L))
                    } else {
                        queryIntentActivities(intent, 0)
                    }
                } catch (e: Exception) {
                    LogUtility.e(TAG, e.message)
                    null
                }
            }
        }
        // without a launcher list nothing is filtered out
        val activities = launchableActivities ?: return true
        activities.forEach { info ->
            if (info?.activityInfo?.packageName?.equals(pkg) == true) {
                return true
            }
        }
        "filter $pkg which cannot be launched"
        return false
    }

    /**
     * Collects the keys of the map returned for "type_hide" for the current user. Any Throwable is
     * swallowed, so the result may be empty or contain only the entries added before the failure.
     */
    override fun getHiddenApps(): List<String> {
        val packages = ArrayList<String>()
        try {
            val map = OPlusAccessControlManager.getInstance()
                .getAccessControlAppsInfo(
                    "type_hide",
                    OPlusAccessControlManager.USER_CURRENT
                )
            for (entry in map.entries) {
                packages.add(entry.key)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return packages
    }

    override fun registerCallback(callback: AppListProvider.RecommendCallback) {
        com.nearme.instant.bussiness.FlavorDifference.instance.queryAwarenessServices(callback)
    }

    /**
     * Works in two passes. The first sorts rows: app items, folders keyed by id, and the screens
     * holding a suggestion item titled rpkName, titled with an empty string or titled with the
     * breeno_suggestions string. The second emits apps on those screens, all hotseat apps, and
     * apps inside folders that sit in the hotseat or on those screens. For example, a suggestion
     * on screen 2 plus a 2x2 folder with id 7 on screen 2 containing an app at rank 3 yields
     * inFolder true, folderType 2, rank 3. Other item types are ignored.
     */
    @Throws(JSONException::class)
    private fun buildItemJsonList(rpkName: String,cells: ArrayList<LauncherItem>): List<String> {
        val list = ArrayList<String>()
        val activityItems = ArrayList<LauncherItem>()
        val folders = HashSet<Int>()
        val folderMap = HashMap<Int, LauncherItem>()
        for (cell in cells) {
            when (cell.itemType) {
                ITEM_TYPE_APP -> {
                    activityItems.add(cell)
                }
                ITEM_TYPE_FOLDER -> {
                    folderMap[cell.id] = cell
                }
                ITEM_TYPE_SUGGESTION -> {
                    if(cell.title == rpkName || cell.title == EMPTY_STRING || cell.title == AppUtil.getAppContext().getString(R.string.breeno_suggestions)){
                        folders.add(cell.screen)
                    }
                }
            }
        }
        for (cell in activityItems) {
            when (cell.container) {
                CONTAINER_DESKTOP -> {
                    if (folders.contains(cell.screen)) {
                        list.add(toJsonItem(parseIntentComponent(cell.intent), false, 0, -1))
                    }
                }
                CONTAINER_HOTSEAT -> {
                    list.add(toJsonItem(parseIntentComponent(cell.intent), false, 0, -1))
                }
                else -> {
                    val folder = folderMap[cell.container]
                    if (folder != null && (folder.container == CONTAINER_HOTSEAT || folders.contains(folder.screen))) {
                        // A 1x1 folder gives folderType 1; any other span gives 2.
                        val folderType = if (folder.spanX == 1 && folder.spanY == 1) 1 else 2
                        list.add(
                            toJsonItem(
                                parseIntentComponent(cell.intent),
                                true, folderType, cell.rank
                            )
                        )
                    }
                }
            }
        }
        return list
    }

    /**
     * Synchronized so it cannot interleave with the filtering block in getRecentAppUsage, which
     * locks the same monitor.
     */
    @Synchronized
    private fun clearLaunchableCache() {
        this.launchableActivities = null
    }

    private fun getPackageManager() = packageManagerLazy.value

    /**
     * Extracts the package part of a component=pkg/class entry; for
     * "...;component=com.a/com.a.Main;end" it returns "com.a". The subsequence drops the first
     * character and the last three. It returns an empty string when no component entry exists,
     * when the value does not split into exactly two parts on '/', or when the format is unknown.
     */
    private fun parseIntentComponent(str: String): String {
        "parseIntent, intentStr: $str"
        when {
            str.contains('#') -> {
                //like: #intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=268435456;component=com.android.deskclock/com.android.deskclock.DeskClockTabActivity;end
                val substring = str.subSequence(1, str.length - 3)
                substring.split(';').forEach { s ->
                    s.split('=').run {
                        // The first component entry decides the result; a malformed one ends the
                        // search with an empty string.
                        if (size == 2 && get(0) == "component") {
                            get(1).split('/').run {
                                if (size == 2) {
                                    return get(0)
                                }
                            }
                            return EMPTY_STRING
                        }
                    }
                }
            }
            // Reached only for strings without '#' that end in "end". The parsing is the same as
            // in the branch above.
            str.endsWith("end") -> {
                str.subSequence(1, str.length - 3).split(';').forEach { s ->
                    s.split('=').run {
                        if (size == 2 && get(0) == "component") {
                            get(1).split('/').run {
                                if (size == 2) {
                                    return get(0)
                                }
                            }
                            return EMPTY_STRING
                        }
                    }
                }
            }
            else -> {
                LogUtility.w(TAG, "parseIntent, unknown format, str: $str")
            }
        }
        return EMPTY_STRING
    }

    // JSON
    @Throws(JSONException::class)
    private fun toJsonItem(pkgName: String, inFolder: Boolean, folderType : Int, rank : Int): String {
        // Each app becomes one flat JSON object string with the keys pkgName, inFolder, folderType
        // and rank. Items outside folders are given folderType 0 and rank -1 by buildItemJsonList.
        val json = JSONObject()
        json.put(KEY_PKG_NAME, pkgName)
        json.put(KEY_IN_FOLDER, inFolder)
        json.put(KEY_FOLDER_TYPE, folderType)
        json.put(KEY_RANK, rank)
        return json.toString()
    }

    companion object {
        /**
         * Column names read from the launcher favorites provider in getAppsOnSameScreen.
         */
        private const val COLUMN_ID = "_id"
        private const val COLUMN_SCREEN = "screen"
        private const val COLUMN_CONTAINER = "container"
        private const val COLUMN_INTENT = "intent"
        private const val COLUMN_TITLE = "title"
        private const val COLUMN_ITEM_TYPE = "itemType"
        private const val COLUMN_SPAN_X = "spanX"
        private const val COLUMN_RANK = "rank"
        private const val KEY_PKG_NAME = "pkgName"
        private const val KEY_IN_FOLDER = "inFolder"
        private const val KEY_FOLDER_TYPE = "folderType"
        private const val KEY_RANK = "rank"
        private const val MAX_ITEM_COUNT = 20

        private const val COLUMN_SPAN_Y = "spanY"

        /**
         * Container values compared in buildItemJsonList. Any other container value is treated as
         * the id of a folder row.
         */
        private const val CONTAINER_DESKTOP = -100
        private const val CONTAINER_HOTSEAT = -101

        private const val ITEM_TYPE_APP = 0
        private const val ITEM_TYPE_SHORTCUT = 1
        private const val ITEM_TYPE_FOLDER = 3

        private const val ITEM_TYPE_SUGGESTION = 100
        private const val ITEM_TYPE_DEEP_SHORTCUT = 5

        private const val KEY_DATA = "data"
        private const val KEY_PKG_NAME_JSON = "pkgName"
        private const val KEY_SCORE = "score"

        private const val SETTING_USER_CONSENT = "instant_usage_stats_user_consent"
        private const val TAG = "AppListProviderImpl"
        /**
         * Distinct single bits, so getRecentAppUsage can OR both failures into one return value.
         */
        private const val ERROR_PERMISSION_DENIED = 2
        private const val ERROR_NO_USER_CONSENT = 4
        /**
         * Milliseconds, compared against System.currentTimeMillis values.
         */
        private const val CACHE_TTL_MS = 3000
        private const val FAVORITES_PROVIDER_AUTHORITY = "com.android.launcher.OplusFavoritesProvider"
        private const val FAVORITES_PROVIDER_URI = "content://$FAVORITES_PROVIDER_AUTHORITY"
        private const val EMPTY_STRING = ""
    }

    /**
     * One row of the launcher favorites provider, as read in getAppsOnSameScreen and grouped in
     * buildItemJsonList.
     */
    private data class LauncherItem(
        /**
         * value of the id column
         */
        val id: Int = -1,
        /**
         * value of SCREEN
         */
        val screen: Int = -1,
        /**
         * value of CONTAINER
         */
        val container: Int = -100,
        /**
         * value of TITLE, may be empty string
         */
        val title: String = EMPTY_STRING,
        /**
         * value of ITEM_TYPE
         */
        val itemType: Int = -1,
        /**
         * value of INTENT
         */
        val intent: String = EMPTY_STRING,
        /**
         * value of SPANX
         */
        val spanX: Int = 1,
        /**
         * value of SPANY
         */
        val spanY: Int = 1,
        /**
         * value of RANK
         */
        val rank: Int = -1
    )
}
