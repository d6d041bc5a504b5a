/*
 * Base class for launch tasks that reason about launcher process slots recorded in
 * hapIntent.recorder. Each recorded LauncherInfo carries an appType, an id, activeAt and
 * runningCount. ProcessConfig.getCapacity(appType) bounds both "not full" checks and the slot
 * search in allocateId.
 */
package org.brivirel.launch.dispatch

import app.core.HapIntent
import app.core.LauncherInfo
import app.core.ProcessConfig
import com.nearme.instant.common.utils.LogUtility

abstract class BaseLauncherTask(var hapIntent: HapIntent) {

    companion object {
        const val TAG = "BaseLauncherTask"
    }

    /**
     * This counts every recorded entry of this app type, whether or not it is running.
     */
    fun isActivatedNotFull(): Boolean {
        val activeProcess: Int = countActiveProcess()
        val capacity = ProcessConfig.getCapacity(hapIntent.appType)
        return activeProcess < capacity
    }


    /**
     * Only entries with runningCount > 0 count here, so this can report room even when
     * isActivatedNotFull does not.
     */
    fun isActiveNotFull(): Boolean {
        val activeProcess: Int = countRunningProcess()
        val capacity = ProcessConfig.getCapacity(hapIntent.appType)
        return activeProcess < capacity
    }

    /**
     * Returns the matching entry with the smallest activeAt, skipping reopenId and id 0. If
     * multi-process is disabled, every entry is filtered out and a new LauncherInfo() is returned.
     */
    fun findTheEarliestActiveAt(appType: Int, reopenId: Int = -1): LauncherInfo {
        var minActiveAtInfo = hapIntent.recorder.values.asSequence()
                .filter {
                    it.appType == appType
                }.filter {
                    reopenId != it.id
                }.filter {
                    ProcessConfig.isMultiProcessEnabled() && it.id != 0
                }.minByOrNull { it.activeAt }
        if (minActiveAtInfo == null) {
            LogUtility.w(TAG, "minActiveAtInfo == null, error!!")
            minActiveAtInfo = LauncherInfo()
        }
        LogUtility.w(TAG, "minActiveAtInfo start: $minActiveAtInfo")
        LogUtility.w(TAG, "minActiveAtInfo end: $minActiveAtInfo")
        return minActiveAtInfo
    }

    fun countActiveProcess(): Int {
        var count = 0
        hapIntent.recorder.values.let {
            for (info in it) {
                if (info.appType == hapIntent.appType) {
                    ++count
                }
            }
        }
        return count
    }

    fun countRunningProcess(): Int {
        var count = 0

        hapIntent.recorder.values.let {
            for (info in it) {
                if (info.appType == hapIntent.appType && info.runningCount > 0) {
                    ++count
                }
            }
        }
        return count
    }

    /**
     * Turns each recorded id back into a slot index and marks it in a bit mask. It then returns
     * the first free slot below capacity, converted to this type's id range. Example: type 3 with
     * ids 10 and 12 gives slots 0 and 2, so the mask is 0b101. The first free slot is 1, so the
     * method returns 11.
     */
    fun allocateId(): Int {
        val appType = hapIntent.appType
        // Bit mask of the id slots already taken by this app type
        var usedId = 0
        hapIntent.recorder.values.let {
            for (info in it) {
                if (info.appType == appType) {
                    // Types 3, 4 and 5 use offsets 10, 12 and 20. All other types clear bits 4–7,
                    // so a type 2 id of 0xF1 becomes slot 1.
                    val result = when (appType) {
                        3 -> info.id - 10
                        4 -> info.id - 12
                        5 -> info.id - 20
                        else -> info.id and 0xF0.inv()
                    }
                    usedId += 1.shl(result)
                }
            }
        }

        val capacity = ProcessConfig.getCapacity(appType)
        for (i in 0 until capacity) {
            if (1.shl(i).and(usedId) == 0) {
                return when (appType) {
                    // Type 2 ids carry 0xF0 in bits 4–7, so slot 1 becomes 0xF1.
                    2 -> i or 0xF0
                    3 -> i + 10
                    4 -> i + 12
                    5 -> i + 20
                    else -> i
                }
            }
        }
        // This is reached when every slot from 0 to capacity-1 is taken, or when capacity is 0.
        throw IllegalStateException("No available id")
    }
}
