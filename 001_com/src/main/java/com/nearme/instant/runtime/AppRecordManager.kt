/*
 * Tracks process-wide whether the app is ready and what its last lifecycle status was. It reports
 * foreground changes to a content provider on the IO executor. Nothing is reported before
 * onAppReady; after that, entering RESUME reports true and moving from RESUME to PAUSE reports
 * false.
 */
package com.nearme.instant.runtime

import android.content.ContentValues
import android.net.Uri
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.common.executors.Executors

class AppRecordManager {

    companion object {
        private var appReady = false

        private const val TAG = "AppRecordManager"

        private var currentStatus: Status = Status.UNSET

        @JvmStatic
        fun isAppReady(): Boolean {
            // Readiness alone is not enough; the last recorded status must also be RESUME.
            return appReady && currentStatus == Status.RESUME
        }

        @JvmStatic
        fun onAppReady(packageName: String) {
            appReady = true
            // A RESUME recorded before readiness was never reported, so it is reported here once
            // the app becomes ready.
            if (currentStatus == Status.RESUME) {
                Executors.io().execute {
                    notifyForeground(true, packageName)
                }
            }
        }

        @JvmStatic
        fun updateLifecycleStatus(status: Status, packageName: String) {
            // Example: when ready with the current status PAUSE, a new RESUME reports true. A
            // second RESUME finds the status already RESUME and reports nothing.
            if (appReady && currentStatus != Status.RESUME && status == Status.RESUME) {
                Executors.io().execute {
                    notifyForeground(true, packageName)
                }
                currentStatus = status
                return
            }
            // Leaving RESUME for UNSET reports nothing; only PAUSE triggers the false report.
            if (appReady && currentStatus == Status.RESUME && status == Status.PAUSE) {
                Executors.io().execute {
                    notifyForeground(false, packageName)
                }
            }
            currentStatus = status
        }

        /**
         * Any failure in the provider update is logged and not rethrown, so the executor task ends
         * quietly.
         */
        private fun notifyForeground(isForeground: Boolean, packageName: String) {
            try {
                val values = ContentValues()
                values.put("foreground", isForeground)
                values.put("packageName", packageName)
                AppUtil.getAppContext().contentResolver.update(
                    Uri.parse("content://com.nearme.instant.running.app/update_current_app"), values, null, null)
            } catch (e: Exception) {
                LogUtility.e(TAG, e.message)
            }
        }
    }

    enum class Status(val value: Int) {
        UNSET(0), RESUME(1), PAUSE(2)
    }

}
