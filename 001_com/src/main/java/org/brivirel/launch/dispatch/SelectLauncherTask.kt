/*
 * Picks the launcher slot that a HapIntent will run in, and records that choice. execute first
 * reuses a valid recorder entry that matches the package and app type. Otherwise it builds one
 * from the app id (type 1), from a newly allocated id, or from the slot that
 * findTheEarliestActiveAt returns. A new choice is stored under the package key in
 * hapIntent.recorder and written through insertOrUpdate, all while holding the recorder lock.
 */
package org.brivirel.launch.dispatch

import android.content.ContentValues
import app.core.HapIntent
import app.core.LauncherInfo
import app.core.LauncherStats
import app.core.LauncherUriHelper
import app.core.Task
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility

class SelectLauncherTask(
    hapIntent: HapIntent
) : BaseLauncherTask(hapIntent), Task<LauncherInfo> {

    /**
     * A matched recorder entry returns early, so that path skips the cache and database refresh
     * and the 0xf0 masking below.
     */
    override fun execute(): LauncherInfo {
        StringBuilder().append("hapIntent: ").append(hapIntent)

        // 优先检查是否有匹配的 launcher
        findMatchedLauncherInfo()?.let { launcherInfo ->
            StringBuilder().append("matched launcherInfo ").append(launcherInfo)
            return launcherInfo
        }

        val appType = hapIntent.appType
        // Type 1 takes its id straight from hapIntent.getAppId(). Other types get a fresh slot
        // while isActivatedNotFull() is true; otherwise they take over the slot from
        // findTheEarliestActiveAt, keeping that slot's id and appType but binding it to this
        // package.
        val selectedLauncherInfo = if (appType == 1) {
            LauncherInfo(hapIntent.getAppId(), hapIntent.getPkg(), appType)
        } else {
            StringBuilder().append("appType: ").append(appType)
            if (isActivatedNotFull()) {
                createLauncherInfo()
            } else {
                findTheEarliestActiveAt(
                    appType,
                    hapIntent.reopenId
                ).let { launcherInfo ->
                    if (launcherInfo.pid > 0) {
                        // A positive pid counts as a replacement, and the id is reported with bits
                        // 0xf0 cleared, e.g. 0x1F5 becomes 0x105.
                        LauncherStats.recordReplaced(
                            appType,
                            launcherInfo.id and 240.inv(),
                            launcherInfo.pid
                        )
                    }
                    LauncherInfo(launcherInfo.id, hapIntent.getPkg(), launcherInfo.appType)
                }
            }
        }

        StringBuilder().append("find select launcherInfo: ").append(selectedLauncherInfo)
            .append(", appType: ").append(selectedLauncherInfo.appType)

        // 更新缓存和数据库
        refreshCacheAndDatabase(selectedLauncherInfo, shouldRemove = true)

        // appType 为 2 时去掉 id 中的 0xf0 位
        if (hapIntent.appType == 2) {
            // The database row was written before this step, so for type 2 the row keeps the
            // unmasked id while the returned value carries the masked one.
            selectedLauncherInfo.id = selectedLauncherInfo.id and 240.inv()
        }

        return selectedLauncherInfo
    }

    /**
     * With shouldRemove, the first recorder entry holding the same id and appType is dropped
     * before the new entry is put under the current package key, so a slot taken from another
     * package stops being mapped under that package.
     */
    private fun refreshCacheAndDatabase(
        launcherInfo: LauncherInfo,
        shouldRemove: Boolean = false
    ): Unit {
        // The lock covers the removal, the map write and the database insert, so callers that also
        // lock on recorder see them as one step.
        synchronized(hapIntent.recorder) {
            if (shouldRemove) {
                LogUtility.w(TAG, "LauncherInfo: $launcherInfo")
                // 使用迭代器安全地遍历和删除
                val iterator = hapIntent.recorder.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val item = entry.value
                    LogUtility.w(TAG, "item: $item" )
                    if (item.id == launcherInfo.id &&
                        item.appType == launcherInfo.appType
                    ) {
                        LogUtility.w(TAG, "refreshCacheAndDatabase remove: ${launcherInfo.appId}")
                        // Removing through the iterator avoids a ConcurrentModificationException,
                        // and break stops after the first match.
                        iterator.remove()
                        break
                    }
                }
            }

            // 更新缓存
            LogUtility.w(TAG, " hapIntent.recorder start: ${hapIntent.recorder}")
            hapIntent.recorder[hapIntent.getPkg()] = launcherInfo
            LogUtility.w(TAG, " hapIntent.recorder end: ${hapIntent.recorder}")

            // 更新数据库
            insertOrUpdate(launcherInfo)
        }
    }

    /**
     * Writes the five columns through the content resolver's insert; the returned Uri is only
     * logged and not checked.
     */
    private fun insertOrUpdate(launcherInfo: LauncherInfo): Unit {
        val context = AppUtil.getAppContext()
        val uri = LauncherUriHelper.getLauncherUri(context)
        StringBuilder().append("insertOrUpdate launcherInfo: ").append(launcherInfo)
        ContentValues().apply {
            put("_id", launcherInfo.id)
            put("appId", launcherInfo.appId)
            put("activeAt", launcherInfo.activeAt)
            put("appType", launcherInfo.appType)
            put("residentType", launcherInfo.residentType)
        }.also { values ->
            val result = context.getContentResolver().insert(uri, values)
            LogUtility.w(TAG, "insertOrUpdate result: $result")
        }
    }

    private fun createLauncherInfo(): LauncherInfo {
        val appType = hapIntent.appType
        // Only appType 5 keeps bits 0xf0 of the allocated id; every other type has them cleared,
        // e.g. 0xF3 becomes 0x03.
        val availableId = allocateId().let { id ->
            if (appType == 5) id else id and 240.inv()
        }

        StringBuilder().append("createNewLauncherInfo availableId: ").append(availableId)

        val launcherInfo = LauncherInfo(availableId, hapIntent.getPkg(), appType)

        // Passing shouldRemove = false leaves any existing recorder entry with the same id and
        // appType in place.
        refreshCacheAndDatabase(launcherInfo, shouldRemove = false)

        return launcherInfo
    }

    /**
     * A match needs the package, the appType and isValid() to agree; the first such value in
     * recorder iteration order wins, and null means none matched.
     */
    private fun findMatchedLauncherInfo(): LauncherInfo? {
        return hapIntent.recorder.values.find { launcherInfo ->
            hapIntent.getPkg() == launcherInfo.appId &&
                    hapIntent.appType == launcherInfo.appType &&
                    launcherInfo.isValid()
        }
    }

    companion object {
        private const val TAG = "SelectLauncherTask"
    }
}
