/*
 * Dispatcher activity that routes incoming intents. With no data URI it finishes at once. For SDK
 * launches it calls superOnCreate and then launchTarget itself, and otherwise it defers to the
 * base onCreate. finish counts the activities in its task, using the app-task API on Android Q and
 * later and reflection over getRunningTasks before that. It removes the whole task when this
 * activity is the only one or the count is unknown.
 */
package com.nearme.instant.finclip

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.LaunchFromProvider

class HapFinClipDispatcherActivity : HapDispatcherActivity() {

    companion object {
        const val TAG = "HapFinClipActivity"
    }

    /**
     * Overridden as a no-op, so calls to it from the base class do nothing here.
     */
    override fun finishIfNotNfc(intent: Intent?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        val uri = intent?.getData()
        if (uri == null) {
            LogUtility.e(TAG, "uri is null")
            superOnCreate(savedInstanceState)
            finish()
        } else {
            LogUtility.w(TAG, "dispatch $uri")
            // The SDK path skips super.onCreate and launches the target from the current intent
            // directly.
            if (isLaunchedFromSdk()) {
                LogUtility.w(TAG, "FromAppletAppResponder")
                superOnCreate(savedInstanceState)
                launchTarget(getIntent())
            } else {
                super.onCreate(savedInstanceState)
            }

        }
    }

    /**
     * True only when LaunchFromProvider holds "sdk" under the E_launch_type scope for this
     * intent's session ID; TextUtils.equals returns false when the stored value is null.
     */
    fun isLaunchedFromSdk():Boolean {
        val scope = "E_launch_type"
        val sessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID")
        if (TextUtils.equals(
                (ProviderManager.getDefault()
                    .getProvider("LaunchFromProvider") as LaunchFromProvider).getValue(
                    sessionId,
                    scope
                ),
                "sdk"
            )
        ) {
            return true
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun countTaskActivities(activity: Activity): Int {
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskId: Int = activity.getTaskId()
        for (appTask in am.appTasks) {
            if (appTask.taskInfo.taskId == taskId) {
                return appTask.taskInfo.numActivities
            }
        }
        // Zero means the current task was not found among the app's tasks.
        return 0
    }

    fun countTaskActivitiesLegacy(activity: Activity): Int {
        try {
            val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val m = ActivityManager::class.java.getMethod(
                "getRunningTasks",
                Int::class.javaPrimitiveType
            )
            // Asks for up to 100 running tasks and matches on the private id field; any reflection
            // failure is printed and the method returns 0.
            val taskInfoList = m.invoke(am, 100)
            val taskId = activity.taskId
            for (taskInfo in taskInfoList as List<*>) {
                val clz = taskInfo!!::class.java
                var f = clz.getDeclaredField("id")
                f.isAccessible = true
                if (f.get(taskInfo) as Int == taskId) {
                    f = clz.getDeclaredField("numActivities")
                    f.isAccessible = true
                    return f.get(taskInfo) as Int
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    override fun finish() {
        val count: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            countTaskActivities(this)
        } else {
            countTaskActivitiesLegacy(this)
        }
        // With a count of 0 or 1 (0 also when counting failed), the whole task is finished and
        // removed instead of only this activity.
        if (count > 1) {
            super.finish()
        } else {
            finishAndRemoveTask()
        }
    }
}
