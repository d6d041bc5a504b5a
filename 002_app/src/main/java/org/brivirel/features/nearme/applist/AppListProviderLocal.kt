/*
 * Builds JSON entries for launcher icons kept by their container and screen, and checks whether a
 * package has a launcher activity. buildAppList sorts the items into icons, folders keyed by id
 * and the screens of matching type-100 items. It then walks the icons and emits one JSON string
 * per kept icon through parseComponentName and buildAppJson. isLauncherApp fills
 * launcherActivities from PackageManager when it is null or empty, and reuses it until
 * resetLauncherCache clears it.
 */
package org.brivirel.features.nearme.applist

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import app.core.v100800.ApiCompat
import app.core.v100800.BaseConfig
import app.core.v100800.BaseParams
import app.core.v100800.LauncherItem
import app.core.common.v100800.Logger
import org.json.JSONObject

class AppListProviderLocal {

    companion object {

        /**
         * Takes strings that contain '#' or end in "end", drops the first character and the last
         * three, splits on ';' into key=value pairs, and returns the part before '/' of the first
         * "component" value. For example, "#x;component=a.b/.Main;end" becomes
         * "x;component=a.b/.Main;", then yields "a.b". Any other string, or one with no component
         * entry, gives "".
         */
        private fun parseComponentName(info: String): String =
            if (info.contains('#') || info.endsWith("end")) {
                run {
                    info.subSequence(1, info.length - 3).split(';').forEach {
                        val props = it.split('=')
                        // Entries with no '=' or with more than one give a size other than 2 and
                        // are skipped.
                        if (props.size == 2) {
                            if (props[0] == "component") {
                                // The first component entry ends the search even when its value is
                                // malformed, so a later valid entry is never reached.
                                props[1].split('/').apply {
                                    // 取组件名：匹配成功时结果列表大小必定为2，否则不正常，需要跳出查找。
                                    return@run if (size == 2) {
                                        "${this[0]}"
                                    } else {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                    // 没找到：同样跳出查找
                    ""
                }
            } else {
                Logger.d(TAG, "parseIntent, unknown format, str: $info")
                ""
            }

        /**
         * Callers outside folders pass folderType 0 and rank -1, so only folder entries carry a
         * real rank.
         */
        private fun buildAppJson(
            folderType: Int,
            rank: Int,
            pkgName: String?,
            inFolder: Boolean
        ): String {
            return JSONObject().apply {
                put("pkgName", pkgName)
                put("inFolder", inFolder)
                put("folderType", folderType)
                put("rank", rank)
            }.toString()
        }

        /**
         * Result order follows the order of the type-0 items in launcherItems. Type-0 items whose
         * container matches no rule and no known folder id add nothing.
         */
        @JvmStatic
        fun buildAppList(
            localName: String?,
            launcherItems: ArrayList<LauncherItem>
        ): ArrayList<String?> {

            val context = BaseParams.context

            val result = ArrayList<String?>()
            val itemInfos = ArrayList<LauncherItem>()
            val otherContainers = HashSet<Int>()
            val folderInfos = HashMap<Int, LauncherItem>()

            // The when yields itemInfos only for type 0, and null for every other type, so ?.add
            // stores only app icons.
            launcherItems.forEach {
                when (it.itemType) {
                    // 应用图标
                    0 -> itemInfos
                    // 文件夹，按 id 索引
                    3 -> {
                        // If two folders share an id, the later one replaces the earlier.
                        folderInfos[it.id] = it
                        null
                    }
                    100 -> {
                        when (it.title) {
                            // When localName is null, this branch also matches items whose title
                            // is null.
                            localName, "", context.getString(com.nearme.instant.card.R.string.breeno_suggestions) -> {
                                // 记录建议卡片所在的屏幕
                                otherContainers.add(it.screen)
                            }
                            else -> {
                            }
                        }
                        null
                    }
                    else -> null
                }?.add(it)
            }

            // The map is bound to it so the folder lookup in the else branch can use it.
            folderInfos.let {
                itemInfos.forEach { item ->
                    item.intent.let { info ->
                        val container = item.container
                        // -101 icons are always kept. -100 icons are kept only on a recorded
                        // screen. A folder's icons are kept when that folder sits in -101 or on a
                        // recorded screen.
                        when (container) {
                            -100 -> {
                                // 仅收录位于已记录屏幕上的图标
                                if (otherContainers.contains(item.screen)) {
                                    result.add(buildAppJson(0, -1, parseComponentName(info), false))
                                }
                            }
                            -101 -> {
                                result.add(buildAppJson(0, -1, parseComponentName(info), false))
                            }
                            else -> {
                                // 其余容器值为所在文件夹的 id
                                it[container]?.let { folder ->
                                    if (folder.container == -101
                                        || otherContainers.contains(folder.screen)
                                    ) {
                                        // A 1×1 folder gives folderType 1 and any other span gives
                                        // 2; a 2×2 folder holding an icon of rank 3 gives
                                        // {"folderType":2,"rank":3,"inFolder":true}.
                                        if (folder.spanX == 1 && folder.spanY == 1) {
                                            1
                                        } else {
                                            2
                                        }.let { type ->
                                            result.add(
                                                buildAppJson(
                                                    type,
                                                    item.rank,
                                                    parseComponentName(info),
                                                    true
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return result
        }

        private const val TAG = "AppListProviderLocal"
    }

    /**
     * It starts as an empty list and becomes null after resetLauncherCache; either state makes the
     * next isLauncherApp call query again.
     */
    private var launcherActivities: List<ResolveInfo>? = ArrayList()

    /**
     * Being lazy, this reads context only on first use, after the context field below has been
     * set.
     */
    private val packageManager: PackageManager by lazy { context.packageManager }

    val context: Context = BaseConfig.getApplicationContext()

    @Suppress("unused")
    var creationTime = System.currentTimeMillis()

    var cache: HashMap<Any, Any?>? = null

    @Synchronized
    fun resetLauncherCache() {
        // Setting this to null forces a fresh PackageManager query on the next isLauncherApp call.
        launcherActivities = null
    }

    /**
     * Returns true when any resolved launcher activity belongs to pkgName, and false when the
     * query succeeded without a match. An empty result is queried again on each call.
     */
    fun isLauncherApp(pkgName: String): Boolean {
        launcherActivities.let { apps ->
            if (apps == null || apps.isEmpty()) {
                packageManager.let { pm ->
                    launcherActivities = try {
                        Intent(Intent.ACTION_MAIN).addCategory(
                            Intent.CATEGORY_LAUNCHER
                        ).let { intent ->
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                pm.queryIntentActivities(
                                    intent,
                                    ApiCompat.getResolveInfoFlags()
                                )
                            } else {
                                pm.queryIntentActivities(intent, 0)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, e.message)
                        // A failed query leaves the list null, so this call falls through to the
                        // final return true.
                        null
                    }
                }
            }
        }
        launcherActivities?.let { apps ->
            apps.forEach {
                // ResolveInfo entries lacking activityInfo or a package name are skipped, not
                // matched.
                val packageName = it?.activityInfo?.packageName
                if (packageName != null) {
                    if (packageName == pkgName) {
                        return true
                    }
                }
            }

            return false
        }
        // 无法获取启动器应用列表时视为存在
        return true
    }

}
