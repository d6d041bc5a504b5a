package app.core

import org.brivirel.launch.LaunchUtils
import org.brivirel.launch.PreLauncherService

/**
 * The launcher processes per app type and their ids: apps (1) ids 0-4, games (2) 0xF0 | 0-3,
 * one-stack apps (3) ids 10-11, type 5 ids 20-24 (the numbered $LauncherN components); type 4
 * (ids from 12) has no components.
 */
object ProcessConfig {
    /** Brings a launcher's process up by starting its numbered PreLauncherService. */
    @JvmField
    var mClient: LaunchUtils.LaunchCallback = PreLauncherService.ComponentLauncher()

    @JvmStatic
    fun getCapacity(appType: Int): Int = when (appType) {
        1 -> 5
        2 -> 4
        3 -> 2
        5 -> 5
        else -> 0
    }

    /** The app type of a launcher id (the inverse of BaseLauncherTask.allocateId). */
    @JvmStatic
    fun getAppType(launcherId: Int): Int = when {
        launcherId and 0xF0 == 0xF0 -> 2
        launcherId >= 20 -> 5
        launcherId >= 12 -> 4
        launcherId >= 10 -> 3
        else -> 1
    }

    @JvmStatic
    fun isMultiProcessEnabled(): Boolean = true

    @JvmStatic
    fun isSingleProcessMode(): Boolean = !isMultiProcessEnabled()
}
