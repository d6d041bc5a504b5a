/*
 * Bridges the package-removal broadcast to the recovery service. scheduleRecoverJob enqueues one
 * job with a fixed id and an override deadline of zero, so it can run without waiting. When the
 * system runs the job, onStartJob starts RecoverShortcutService as a foreground service and then
 * reports the job finished without asking for a reschedule.
 */
package com.nearme.instant.quickgame.shortcut

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.nearme.play.log.QGLog

class ServiceJobService : JobService() {
    companion object {
        /**
         * With a fixed id, scheduling again replaces any pending job that has the same id instead
         * of queuing a duplicate.
         */
        private const val JOB_ID = 1001
        const val TAG = "ServiceJobService"

        /**
         * 调度任务，立即执行
         */
        fun scheduleRecoverJob(context: Context) {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // 1. 构建JobInfo
            val componentName = ComponentName(context, ServiceJobService::class.java)

            // 使用 setOverrideDeadline(0) 让任务立即执行
            val jobInfo = JobInfo.Builder(JOB_ID, componentName)
                .setOverrideDeadline(0)
                .build()

            // 2. 调度任务
            val schedulerResult = jobScheduler.schedule(jobInfo)
            // The schedule result is only logged; a failure causes no retry.
            if (schedulerResult == JobScheduler.RESULT_SUCCESS) {
                QGLog.d(TAG, "任务调度成功")
            } else {
                QGLog.e(TAG, "任务调度失败，错误码: $schedulerResult")
            }
        }
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        QGLog.e(TAG, "onStartJob")
        try {
            // 启动RecoverShortcutService
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Below API 26 nothing is started, but the job is still marked finished in
                // finally.
                startForegroundService(Intent(this, RecoverShortcutService::class.java))
            }
        }catch (e: Exception) {
            QGLog.d(TAG, "start recover service error:${e.message}")
        } finally {
            // 任务完成后，调用jobFinished
            // 参数一： JobParameters
            // 参数二： 布尔值，表示任务是否需要重新调度，这里不需要
            jobFinished(params, false)
        }
        return true
    }

    /**
     * Returning false tells the system not to reschedule the job if it is stopped early.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return false
    }
}
