package org.brivirel.launch.dispatch

import android.net.Uri
import android.os.Bundle
import org.brivirel.AbstractContentProvider

class LauncherProvider : AbstractContentProvider() {

    companion object {
        const val TAG = "LauncherProvider"

        const val CALL_METHOD_ATTACH = "attach"
        const val CALL_METHOD_DETACH = "detach"
        const val CALL_METHOD_SELECT = "select"
        const val CALL_METHOD_PRELOAD = "preload"

        /**
         * Each access parses a new Uri.
         */
        @JvmStatic
        val uri: Uri
            get() = Uri.parse("content://com.nearme.instant.platform.launcher")
    }

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * When extras are null, the defaults apply: pkgName "", appType 1, launcherId -1 and preload
     * true.
     */
    override fun doCall(method: String?, arg: String?, extras: Bundle?): Bundle? {
        var pkgName = ""
        var appType: Int = 1
        var launcherId = -1
        var pid = -1
        var isPreload = true
        extras?.let {
            pkgName = extras.getString("pkgName","")
            appType = extras.getInt("appType", 1)
            launcherId = extras.getInt("launcherId", -1)
            pid = extras.getInt("pid", -1)
            isPreload = extras.getBoolean("preload", true)
        }
        when(method) {
            CALL_METHOD_ATTACH -> {
                LauncherProcessManager.getInstance().attachHandleMainProcess(pkgName)
            }
            CALL_METHOD_DETACH -> {
                LauncherProcessManager.getInstance().detachHandleMainProcess(pkgName)
            }
            // Select is the only branch that returns its own result: a bundle holding the id of
            // the chosen launcher.
            CALL_METHOD_SELECT -> {
                val launcherInfo = LauncherProcessManager.getInstance().selectHandleMainProcess(pkgName, appType, launcherId, isPreload)
                val bundle = Bundle()
                bundle.putInt("launcherId", launcherInfo.id)
                return bundle
            }
            CALL_METHOD_PRELOAD -> {
                // Preload ignores the extras and always asks for 1.
                LauncherProcessManager.getInstance().startPreload(1)
            }
        }
        // The other branches, and unknown methods, end here. method must be non-null at this
        // point, because !! throws otherwise.
        return super.call(method!!, arg, extras)
    }

}
