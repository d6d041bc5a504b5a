/*
 * Picks a launcher process for each app launch or IPC request and tracks which package each
 * launcher process hosts. Records are loaded once from the launcher content provider into
 * launchRecorder. Each refresh then matches them against live process names to set or clear their
 * pids. App-type 1 selections run under the singleton lock: SelectLauncherTask picks the launcher,
 * then PreloadCommonLauncherTask reserves the next preload launcher and stores its id in
 * preloadId. Cross-process calls go through ContentResolver.call. All state lives in the
 * companion, so every caller of getInstance shares it.
 */
package org.brivirel.launch.dispatch

import android.os.Bundle
import android.os.Process
import app.core.HapIntent
import app.core.LauncherInfo
import app.core.LauncherUriHelper
import app.core.ProcessConfig
import com.nearme.instant.common.utils.LogUtility
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import org.brivirel.common.executors.Executors
import org.brivirel.common.utils.ProcessUtils
import org.brivirel.common.utils.ThreadUtils
import org.brivirel.launch.LaunchUtils
import org.brivirel.runtime.Runtime

/**
 * Reached only through getInstance, which returns the Holder instance.
 */
class LauncherProcessManager private constructor() {

    fun selectHandleMainProcess(
        pkgName: String,
        appType: Int,
        reopenId: Int,
        preload: Boolean
    ): LauncherInfo {
        // Launch entry for the main process: the launch is counted against an empty caller
        // package.
        return selectLauncher(pkgName, appType, reopenId, preload, "", true)
    }

    private fun selectLauncher(
        pkgName: String,
        appType: Int,
        reopenId: Int = -1,
        preload: Boolean = true,
        callingPkg: String = "",
        isLaunchAction: Boolean = true
    ): LauncherInfo {
        val startTime = System.currentTimeMillis()
        LogUtility.e(LOG_TAG, "select pkgName:$pkgName")
        // Refresh comes first so selection sees current pids, and so records are loaded from the
        // provider on first use.
        refreshState()
        val sessionId = sessionCounter.incrementAndGet()
        var launchInfo: LauncherInfo
        // Only app type 1 takes the lock, because only it reads and writes preloadId. Other types
        // build their intent with preloadId 0 and select without locking.
        if (appType == 1) synchronized(this) {
            val hapIntent = HapIntent(
                sessionId, appType, pkgName, launchRecorder, preloadId.get()
            )
            // When this is false, the preload task below can still pick a new slot and kill its
            // process, but it does not start a new preload process.
            hapIntent.isPreload = preload
            val preloadCommonLauncherTask =
                PreloadCommonLauncherTask(hapIntent)

            // No preload launcher chosen yet: pick one before selecting
            if (preloadId.get() == -1) {
                val preloadIdTemp = preloadCommonLauncherTask.refreshPreloadId()
                preloadId.set(preloadIdTemp)
                // The same hapIntent is held by preloadCommonLauncherTask, so its execute below
                // compares against this new id and not against -1.
                hapIntent.preloadId = preloadIdTemp
            }

            launchInfo = SelectLauncherTask(hapIntent).execute()
            if (isLaunchAction) {
                //记录启动次数
                launchInfo.recordLaunch(callingPkg)
            }
            // Runs after selection so that a preload launcher just handed to pkgName is replaced.
            // When the chosen target already equals preloadId, that id is returned unchanged.
            val preloadIdTemp = preloadCommonLauncherTask.execute()
            preloadId.set(preloadIdTemp)
            LogUtility.w(LOG_TAG, "reload success, preloadId: " + preloadId.get())
            LogUtility.w(LOG_TAG, "select cost: " + (System.currentTimeMillis() - startTime))
            return launchInfo
        }

        val hapIntent = HapIntent(
            sessionId, appType, pkgName, launchRecorder, 0
        )
        // The reopen id is passed only on this path. The app-type path ignores reopenId.
        hapIntent.reopenId = reopenId

        launchInfo = SelectLauncherTask(hapIntent).execute()
        return launchInfo
    }

    fun selectLauncherId(pkgName: String?): Int {
        return selectLauncherIdInOtherProcess(pkgName, true)
    }

    /**
     * Asks the process behind LauncherProvider.uri to run the "select" method. The launcher id and
     * app type of the calling process are sent along with the package.
     */
    fun selectLauncherIdInOtherProcess(pkgName: String?, preload: Boolean = true): Int {
        val context = Runtime.getInstance().context
        val launcherId = LaunchUtils.getCurrentLauncherId(context)
        val appType = ProcessConfig.getAppType(launcherId)
        val uri = LauncherProvider.uri
        val bundle = Bundle()
        bundle.putString("pkgName", pkgName)
        bundle.putInt("appType", appType)
        bundle.putInt("launcherId", launcherId)
        bundle.putBoolean("preload", preload)
        try {
            val resultBundle =
                context.contentResolver.call(uri, "select", "", bundle)
            if (null != resultBundle) {
                // Bundle.getInt gives 0 when the provider leaves out "launcherId".
                return resultBundle.getInt("launcherId")
            }
        } catch (e: Exception) {
            LogUtility.e(LOG_TAG, "preloadByOtherProcess exception: " + e.message)
        }
        // -1 covers both a null result bundle and any exception from the call.
        return -1
    }

    //非应用启动时调用，例如用于获取权限列表等IPC操作，或通知service进程等
    fun selectHandleForApp(pkgName: String, appType: Int): LauncherInfo {
        return selectLauncher(pkgName, appType, -1, false, "", true)
    }

    fun attachHandleMainProcess(pkgName: String): Boolean {
        LogUtility.w(LOG_TAG, "attachHandleMainProcess pkgName: $pkgName")
        var needSave = false
        //更新和pkg相关的启动时间
        for (launcherInfo in launchRecorder.values) {
            if (launcherInfo.appId == pkgName) {
                launcherInfo.activeAt = System.currentTimeMillis()
                needSave = true
            }
        }
        // True when at least one record had its activeAt moved to now.
        return needSave
    }

    fun keepAlivePkg(pkgName: String) {
    }

    /**
     * Returns true for records that loadLauncherInfos must drop.
     */
    private fun isInvalidInfo(info: LauncherInfo): Boolean {
        // A time equal to now also counts as invalid.
        if (info.activeAt >= System.currentTimeMillis()) {
            LogUtility.w(LOG_TAG, "activeTime error: " + info.activeAt)
            return true
        }
        val launcherKey = info.id
        if (launcherKey < 0) {
            LogUtility.w(LOG_TAG, "id less than 0, error")
            return true
        }

        when (info.appType) {
            1 -> return launcherKey >= 5
            // Bits 4 to 7 are masked off before the check. For example, id 0x13 (19) becomes 3 and
            // is valid, while 0x14 becomes 4 and is invalid.
            2 -> return launcherKey.and(0xf0.inv()) >= 4
            3 -> return launcherKey >= 12
            else -> {
                LogUtility.e(
                    LOG_TAG,
                    "Discard invalid launcher info: id=" + info.id + ", appId=" + info.appId + ", activeAt=" + info.activeAt
                )
                return true
            }
        }
    }

    fun reachedLaunchCount(pkgName: String, callingPkg: String, count: Int): Boolean {
        // A package with no record never reaches the count.
        val launcherInfo = launchRecorder.values.firstOrNull { it.appId == pkgName } ?: return false

        val launchCountInAdvance = launcherInfo.launchIncrementMap[callingPkg]
        val historyCount: Int

        // Not yet counted for this caller during a cold launch: record it and start from 2.
        if (launchCountInAdvance == null && launcherInfo.isColdLaunch()) {
            launcherInfo.launchIncrementMap[callingPkg] = 1
            historyCount = 2
        } else if (launchCountInAdvance == null) {
            historyCount = 1
        } else {
            // A caller already recorded as 1 gives 2 here.
            historyCount = launchCountInAdvance + 1
        }

        // Example with count 2: the first call on a cold launch stores 1 and yields 2, so it
        // returns true. The first call on a warm launch yields 1, so it returns false.
        return historyCount >= count
    }

    /**
     * Detaches every record whose appId is pkgName and reports whether any was found.
     */
    fun detachHandleMainProcess(pkgName: String): Boolean {
        LogUtility.w(LOG_TAG, "attachHandleMainProcess pkgName: $pkgName")
        var hasFound = false
        for (launcherInfo in launchRecorder.values) {
            if (launcherInfo.appId == pkgName) {
                launcherInfo.detach()
                hasFound = true
            }
        }
        return hasFound
    }

    // Sends the detach request to the other process, off the main thread.
    fun detachTriggerOnIo(pkgName: String) {
        val detachTask = Runnable {
            val context = Runtime.getInstance().context
            val uri = LauncherUriHelper.getProcessCallUri(context)
            try {
                val bundle = Bundle()
                bundle.putString("pkgName", pkgName)
                bundle.putInt("pid", Process.myPid())
                context.contentResolver.call(uri, "detach", "", bundle)
            } catch (e: Exception) {
                LogUtility.e(LOG_TAG, "preloadByOtherProcess exception", e)
            }
        }
        // Posts to the IO executor on the main thread. On any other thread it runs inline and
        // blocks until the call returns.
        if (ThreadUtils.isInMainThread()) {
            Executors.io().execute(detachTask)
        } else {
            detachTask.run()
        }
    }

    fun getLaunchRecords(): Map<String, LauncherInfo> {
        refreshState()
        // Returns the shared map itself, so a caller's changes are seen by every later selection.
        return launchRecorder
    }

    fun queryLauncherInfoById(launcherId: Int): LauncherInfo? {
        var ret: LauncherInfo? = null
        val context = Runtime.getInstance().context
        // Looks up a single launcher row by its _id. A null cursor or an empty result gives null.
        val cursor = context.contentResolver.query(
            LauncherUriHelper.getLauncherUri(context),
            LauncherUriHelper.PROJECTION,
            "_id = ?",
            arrayOf(launcherId.toString()),
            null
        )
        if (cursor != null) {
            cursor.use {
                if (it.moveToNext()) {
                    // Columns 0, 1, 2, 5 and 6 of PROJECTION fill the constructor, the same
                    // mapping as in loadLauncherInfos.
                    ret = LauncherInfo(
                        it.getInt(0),
                        it.getString(1) ?: "",
                        it.getLong(2),
                        it.getInt(5),
                        it.getInt(6)
                    )
                    return ret
                }
            }
        }
        return ret
    }

    fun currentPreloadId(): Int {
        return preloadId.get()
    }

    private fun loadLauncherInfos() {
        // initialized is set only after a non-null cursor has been read, so a null cursor or an
        // exception leads to another load on the next refresh.
        if (initialized) {
            return
        }
        try {
            val context = Runtime.getInstance().context
            context.contentResolver.query(
                LauncherUriHelper.getAllLaunchersUri(context),
                LauncherUriHelper.PROJECTION,
                null,
                null,
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val launcherInfo = LauncherInfo(
                        cursor.getInt(0),
                        cursor.getString(1) ?: "",
                        cursor.getLong(2),
                        cursor.getInt(5),
                        cursor.getInt(6)
                    )
                    if (!isInvalidInfo(launcherInfo)) {
                        // Rows with the same appId overwrite earlier ones, leaving the last row
                        // read.
                        launchRecorder[launcherInfo.appId] = launcherInfo
                    }
                }
                initialized = true
            }
        } catch (e: Exception) {
            LogUtility.e(LOG_TAG, "init exception", e)
        }

    }

    /**
     * Synchronized on the singleton; selectLauncher takes the same lock for appType 1 before it
     * reads or writes preloadId.
     */
    @Synchronized
    fun startPreload(type: Int) {
        // The preload task is built for every type, but only type 1 runs it and updates preloadId.
        refreshState()
        val sessionId = sessionCounter.incrementAndGet()

        val hapIntent = HapIntent(
            sessionId, type, "", launchRecorder, preloadId.get()
        )
        val tempPreload = PreloadCommonLauncherTask(hapIntent)

        if (type == 1) {
            preloadId.set(tempPreload.execute())
        }
    }

    fun requestPreloadInOtherProcess() {
        val context = Runtime.getInstance().context
        val uri = LauncherUriHelper.getProcessCallUri(context)
        try {
            // Passes no extras. A failure is only logged, and no preload id comes back to this
            // process.
            context.contentResolver.call(uri, "preload", "", null)
        } catch (e: Exception) {
            LogUtility.e(LOG_TAG, "preloadByOtherProcess exception")
        }
    }

    /**
     * Sets each record's pid from the live process list, or detaches the record when its process
     * is gone.
     */
    private fun updateProcessStates() {
        val context = Runtime.getInstance().context
        val aliveProcesses = ProcessUtils.getAppProcesses(context)
        var processName: String
        var realId: Int
        var pid: Int?
        for (launcherInfo in launchRecorder.values) {
            // The current preload launcher is not bound to any package
            if (launcherInfo.appType == 1 && preloadId.get() != -1 && preloadId.get() == launcherInfo.id) {
                launcherInfo.detach()
                continue
            }
            //注意：mergeGroup 的 id 不能参与计算，应该使用原始id
            if (launcherInfo.appType == 5) {
                realId = launcherInfo.id
            } else {
                // Clears bits 4 to 7 so merged ids map to their base process. For example, id 0x21
                // (33) becomes 1.
                realId = launcherInfo.id.and(0xf0.inv())
            }
            processName = LaunchUtils.getLauncherProcessName(
                context, realId, launcherInfo.appType
            )
            pid = aliveProcesses[processName]
            if (pid != null) {
                launcherInfo.pid = pid
            } else {
                // No live process has this launcher's name, so the record loses its binding.
                launcherInfo.detach()
            }
        }
    }

    private fun refreshState() {
        loadLauncherInfos()
        // Loading must come first so records read for the first time also get their pids.
        updateProcessStates()
    }

    fun selectHandleForLaunch(
        pkgName: String,
        appType: Int,
        callingPkg: String,
        isLaunchAction: Boolean
    ): LauncherInfo {
        // Keeps the default preload = true, so this launch may start the next preload process.
        return selectLauncher(pkgName, appType, -1, callingPkg = callingPkg, isLaunchAction = isLaunchAction)
    }

    companion object {
        const val LOG_TAG = "LauncherProcessManager"

        /**
         * Incremented before each selection or preload, so session ids start at 1.
         */
        var sessionCounter = AtomicInteger(0)

        //存放进程信息，key: appId
        var launchRecorder =
            Collections.synchronizedMap(LinkedHashMap<String, LauncherInfo>(17))
        /**
         * -1 means no preload launcher has been chosen yet; selectLauncher then resolves one
         * before selecting.
         */
        var preloadId = AtomicInteger(-1)
        /**
         * Set only by a successful provider query in loadLauncherInfos.
         */
        var initialized = false

        @JvmStatic
        fun getInstance(): LauncherProcessManager {
            return Holder.INSTANCE
        }
    }

    private object Holder {
        val INSTANCE = LauncherProcessManager()
    }

    interface PreloadIdCallback {
        fun onSelected(id: Int)
    }
}
