package app.core

import android.os.Process
import com.nearme.instant.common.utils.LogUtility

/** Records launcher slots taken over from a process that still ran; ends this process on request. */
object LauncherStats {
    private const val TAG = "LauncherStats"

    @JvmStatic
    fun recordReplaced(appType: Int, launcherId: Int, pid: Int) {
        LogUtility.w(TAG, "launcher replaced: appType=$appType, id=$launcherId, pid=$pid")
    }

    /** Ends this process (GlobalBackManager, when no task of the launcher activity is found). */
    @JvmStatic
    fun exit() {
        Process.killProcess(Process.myPid())
    }
}
