/*
 * Schedules a deferred background job that measures storage use through the StorageWatcher plugin.
 * reportStorageUsage is the entry point: it gives up with a warning unless SkyEye is installed,
 * the platform is API level O or above and the plugin is registered, and otherwise enqueues an
 * intent with a private action under a fixed job id. When the job runs, onHandleWork matches that
 * action and passes a blank Issue to the plugin, which builds and reports the real result.
 */
package com.nearme.skyeye.storage

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.nearme.skyeye.SkyEye
import com.nearme.skyeye.report.Issue
import com.nearme.skyeye.resource.MatrixJobIntentService

class StorageService : MatrixJobIntentService() {
    companion object {
        private const val TAG = "StorageService"

        private const val ACTION_REPORT_STORAGE_USAGE = "com.nearme.skyeye.storage.action.STORAGE_USAGE"

        private const val JOB_ID = 263176143

        /**
         * Every precondition failure only logs and returns, so a call can quietly schedule
         * nothing.
         */
        fun reportStorageUsage(context: Context) {
            if (!SkyEye.isInstalled()) {
                Log.w(TAG, "sky eye not ready")
                return
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Log.w(TAG, "not support job scheduler")
                return
            }
            if (SkyEye.with().getPluginByClass(StorageWatcher::class.java) == null) {
                Log.w(TAG, "storage plugin not installed")
                return
            }
            val builder = JobInfo.Builder(
                JOB_ID,
                ComponentName(context, StorageService::class.java)
            )
            // The job waits until the device is both idle and charging, so collection can happen
            // well after this call.
            builder.setRequiresDeviceIdle(true)
            builder.setRequiresCharging(true)
            val intent = Intent(context, StorageService::class.java)
            intent.action = ACTION_REPORT_STORAGE_USAGE
            MatrixJobIntentService.enqueueWork(
                context,
                ComponentName(context, StorageService::class.java),
                intent,
                builder.build()
            )
        }
    }

    override fun onHandleWork(intent: Intent) {
        // Intents with any other action are ignored.
        if (ACTION_REPORT_STORAGE_USAGE == intent.action) {
            doCollectStorageUsage()
        }
    }

    private fun doCollectStorageUsage() {
        // SkyEye and the plugin are looked up again because the job runs later and the plugin may
        // be absent by then; a missing plugin means no report.
        if (SkyEye.isInstalled()) {
            val skyEye = SkyEye.with()
            val storageWatcher = skyEye.getPluginByClass(
                StorageWatcher::class.java
            )
            // The Issue passed here carries no data, since StorageWatcher.onDetectIssue ignores
            // its argument and creates its own.
            storageWatcher?.onDetectIssue(Issue())
        }
    }
}
