package app.core

import com.nearme.instant.common.utils.LogUtility

/** Records launcher slots taken over from a process that still ran. */
object LauncherStats {
    private const val TAG = "LauncherStats"

    @JvmStatic
    fun recordReplaced(appType: Int, launcherId: Int, pid: Int) {
        LogUtility.w(TAG, "launcher replaced: appType=$appType, id=$launcherId, pid=$pid")
    }
}
