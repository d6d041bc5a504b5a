/*
 * Chooses the launcher slot for the next preloaded app-type process. When that slot differs from
 * the current preload id, it kills the slot's process and starts a preload process there.
 * resolveLauncherInfo either takes an id from allocateId or reuses the record returned by
 * findTheEarliestActiveAt(1). refreshPreloadId only returns that choice, while execute acts on it
 * and returns the id it settled on.
 */
package org.brivirel.launch.dispatch

import android.content.Intent
import android.os.Process
import app.core.HapIntent
import app.core.LauncherInfo
import app.core.ProcessConfig
import app.core.Task
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility

class PreloadCommonLauncherTask(hapIntent: HapIntent) :
    BaseLauncherTask(hapIntent), Task<Int> {
    private val hapIntent2 = hapIntent

    override fun execute(): Int {
        LogUtility.w(LOG_TAG, "PreloadTask execute")
        if (hapIntent2.appType != 1) {
            LogUtility.w(LOG_TAG, "PreloadTask only for TYPE_APP")
            // Non-app types leave the preload id as it was.
            return hapIntent2.preloadId
        }
        val targetLauncherInfo = resolveLauncherInfo()
        val targetId = targetLauncherInfo.id
        val targetPid = targetLauncherInfo.pid
        LogUtility.w(
            LOG_TAG,
            "find targetId: $targetId ,hapIntent.preloadId: " + hapIntent2.preloadId + ", pid: $targetPid "
        )
        // The slot is already the preload launcher, so nothing is killed or started.
        if (targetId == hapIntent2.preloadId) {
            // already exist
            LogUtility.w(LOG_TAG, "alreadyExist $hapIntent2")
            return hapIntent2.preloadId
        }
        killAndStart(targetPid, targetId)
        return targetId

    }

    private fun resolveLauncherInfo(): LauncherInfo {
        var launcherInfo = LauncherInfo()
        // When isActivatedNotFull passes, a fresh LauncherInfo carries only the allocated id.
        // Otherwise the returned record's pid is also used by execute.
        if (isActivatedNotFull()) {
            val targetId = allocateId()
            LogUtility.w(LOG_TAG, "not full targetId: $targetId")
            launcherInfo.id = targetId
        } else {
            launcherInfo = findTheEarliestActiveAt(1)
            LogUtility.w(LOG_TAG, "tempLauncherInfo: " + launcherInfo.toString())
        }
        return launcherInfo
    }

    fun refreshPreloadId(): Int {
        if (ProcessConfig.isSingleProcessMode()) {
            // In single-process mode the preload id is always 0, with no slot lookup.
            return 0
        }
        return resolveLauncherInfo().id
    }

    private fun killAndStart(targetPid: Int, targetId: Int) {
        // Only a positive pid is killed. The new preload process is still requested when there is
        // no pid.
        if (targetPid > 0) {
            LogUtility.w(LOG_TAG, "killProcess targetPid : $targetPid")
            Process.killProcess(targetPid)
        }
        startPreloadProcess(targetId)
    }

    companion object {
        const val LOG_TAG: String = "PreloadCommonLauncherTask"
        var callback: LauncherProcessManager.PreloadIdCallback? = null
    }

    fun withCallback(callback: LauncherProcessManager.PreloadIdCallback): PreloadCommonLauncherTask {
        // Stored in the companion, so the last callback set is shared by every task instance.
        Companion.callback = callback;
        return this
    }

    private fun startPreloadProcess(targetId: Int) {
        // With isPreload false, the slot is emptied but nothing is started in it.
        if (hapIntent2.isPreload) {
            val preloadIntent = Intent()
            // The component class for the slot comes from ProcessConfig.mClient and is launched
            // with the application context.
            val preloadClassName = ProcessConfig.mClient.getClassName(targetId)
            preloadIntent.setClassName(AppUtil.getAppContext(), preloadClassName)
            ProcessConfig.mClient
                .launch(AppUtil.getAppContext(), preloadIntent)
        }
    }
}
