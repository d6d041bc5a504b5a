/*
 * Answers a binder call asking whether a given process of a package is running. It does this by
 * reflectively calling isProcessRunning on an activity manager singleton loaded by class name,
 * passing the current Android user. Any failure in reflection or in the call is caught and
 * reported as not running.
 */
package app.core

import android.os.Process
import android.text.TextUtils
import com.nearme.instant.platform.ICardSystemService

class CardSystemServiceBinder : ICardSystemService.Stub() {

    fun queryProcessRunning(pkg: String, proc: String): Boolean {
        var result = false
        var proc = proc
        try {
            val activityManagerClass = Class.forName("android.app.OplusActivityManager")
            val oam = activityManagerClass.getMethod("getInstance")
                .invoke(null)

            // boolean OplusActivityManager.isProcessRunning(String packageName, String processName, int userId);
            val methodIsProcessRunning = activityManagerClass.getDeclaredMethod(
                "isProcessRunning",
                String::class.java, String::class.java, Int::class.javaPrimitiveType
            )
            if (methodIsProcessRunning != null) {
                // An empty process name falls back to the package name, which is the name of an
                // app's default process.
                if (TextUtils.isEmpty(proc)) {
                    proc = pkg
                }
                // Each Android user owns a range of 100000 uids
                val userId = Process.myUid() / 100000
                // With uid 1010123 the division gives user 10, which is passed as the third
                // argument.
                result = methodIsProcessRunning.invoke(
                    oam, pkg, proc,
                    userId
                ) as Boolean
                StringBuilder().append("proc: ").append(proc).append(" package:").append(pkg).append(", uid = ")
                    .append(Process.myUid()).append(", userId:").append(userId).append(", running ")
                    .append(result)
            } else {
                StringBuilder().append("Error! Can not reflect method ").append("android.app.OplusActivityManager")
                    .append(" from ").append("android.app.OplusActivityManager")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            StringBuilder().append("Method result: ").append(e)
        }
        return result
    }

    override fun isProcessRunning(pkg: String?, proc: String?): Boolean {
        // Null arguments become empty strings, so a null process name ends up checked as the
        // package's own process.
        return queryProcessRunning(pkg.orEmpty(), proc.orEmpty())
    }

    companion object {
        const val TAG = "CardSystemServiceBinderImpl"
    }
}
