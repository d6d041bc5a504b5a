/*
 * Saves crash and ANR reports as JSON files in app-private storage and sends them to the platform
 * statistics provider on a later launch. init must run first: it stores the application context
 * and game package that the other methods read. It then installs CrashMonitor as the default
 * uncaught-exception handler, starts an ANRMonitor, and uploads any reports that earlier runs left
 * on disk. Both monitors call back into handleCrash or handleANR, which only write a file. Sending
 * happens in uploadHistoricalReports, which reads each file back, reports it and deletes it.
 */
package com.nearme.play.sdk.crash

import android.content.Context
import com.google.gson.Gson
import com.nearme.instant.game.runtime.GameProviderManager
import com.nearme.instant.game.stat.inter.GameStatisticsProvider
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.crash.anr.ANRInfo
import com.nearme.play.sdk.crash.anr.ANRMonitor
import java.io.File

object ErrorReportManager {

    private const val TAG = "ErrorReportManager"
    private const val REPORT_FILE_SUFFIX = ".json"
    private const val REPORTS_DIR = "error_reports"
    private const val CRASH_FILE_PREFIX = "crash_"
    private const val ANR_FILE_PREFIX = "anr_"

    /**
     * One Gson instance serializes reports when they are saved and parses them on upload, so the
     * field names of CrashInfo and ANRInfo are the on-disk format.
     */
    private val gson = Gson()
    /**
     * This is set by init. A method that reaches getReportsDir before init throws on this lateinit
     * property; handleCrash and handleANR catch that error and log it.
     */
    private lateinit var context: Context
    /**
     * Every statistics event uses this as its package argument, while the params map carries the
     * package name stored in each report.
     */
    private lateinit var gamePkg: String
    private var anrMonitor: ANRMonitor? = null

    /**
     * 获取保存上报文件的目录
     */
    private fun getReportsDir(): File {
        // The directory sits under the app's internal files directory and is created on demand, so
        // callers can write into it without checking first.
        val dir = File(context.filesDir, REPORTS_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * 获取指定 ID 的文件（用于保存）
     */
    private fun getReportFile(prefix: String, id: String): File {
        // For example, prefix "anr_" and id "abc" give error_reports/anr_abc.json, and a later
        // report with the same id overwrites that file.
        return File(getReportsDir(), "${prefix}${id}${REPORT_FILE_SUFFIX}")
    }

    /**
     * 上报 ANR 到平台
     */
    private fun reportANRToStatistics(anrInfo: ANRInfo) {
        // The type key is set to anr so the platform can tell this event apart from a crash event,
        // which is sent with the same event codes.
        val params = hashMapOf(
            "type" to "anr",
            "anrId" to anrInfo.anrId,
            "gamePkg" to anrInfo.packageName,
            "appVersion" to anrInfo.appVersionName,
            "mainThreadStack" to anrInfo.mainThreadStack
        )
        // The provider is looked up on every report; if it is absent the report is skipped.
        val gameStatisticsProvider = GameProviderManager.getDefault()
            .getProvider("GameStatisticsProvider") as GameStatisticsProvider?
        if (gameStatisticsProvider == null) {
            QGLog.w(TAG, "GameStatisticsProvider is not available.")
            return
        }
        gameStatisticsProvider.statisGameEngineEvent(
            gamePkg,
            "20_1000",
            "1025",
            -1L,
            params
        )
    }

    /**
     * 上报崩溃到平台
     */
    private fun reportCrashToStatistics(crashInfo: CrashInfo) {
        // A null exception message is sent as "N/A"; the other fields are passed through as
        // stored.
        val params = hashMapOf(
            "type" to "crash",
            "crashId" to crashInfo.crashId,
            "gamePkg" to crashInfo.packageName,
            "appVersion" to crashInfo.appVersionName,
            "threadName" to crashInfo.threadName,
            "exceptionType" to crashInfo.exceptionType,
            "exceptionMsg" to (crashInfo.exceptionMessage ?: "N/A"),
            "stackTrace" to crashInfo.stackTrace
        )
        val gameStatisticsProvider = GameProviderManager.getDefault()
            .getProvider("GameStatisticsProvider") as GameStatisticsProvider?
        if (gameStatisticsProvider == null) {
            QGLog.w(TAG, "GameStatisticsProvider is not available.")
            return
        }
        gameStatisticsProvider.statisGameEngineEvent(
            gamePkg,
            "20_1000",
            "1025",
            -1L,
            params
        )
    }

    /**
     * 发送所有历史未发送的报告
     */
    private fun uploadHistoricalReports() {
        val dir = getReportsDir()
        if (!dir.exists() || !dir.isDirectory) return

        // listFiles returns null when the directory cannot be listed, and that case is treated the
        // same as an empty directory.
        val reportFiles = dir.listFiles()
        if (reportFiles.isNullOrEmpty()) {
            QGLog.d(TAG, "No historical reports to upload.")
            return
        }

        // The provider is checked before the loop because the report methods return quietly when
        // it is missing, and the loop would then delete files that were never sent.
        if (GameProviderManager.getDefault().getProvider("GameStatisticsProvider") as GameStatisticsProvider? == null) {
            QGLog.w(TAG, "GameStatisticsProvider is not available; keeping reports for a later launch.")
            return
        }

        QGLog.d(TAG, "Found ${reportFiles.size} historical reports to upload.")
        // Each file is handled on its own. A read or parse failure is logged and the file stays
        // for the next launch, while a file whose name matches neither prefix is deleted without
        // being reported.
        for (file in reportFiles) {
            try {
                val jsonString = file.readText()
                if (file.name.startsWith(CRASH_FILE_PREFIX)) {
                    val crashInfo = gson.fromJson(jsonString, CrashInfo::class.java)
                    reportCrashToStatistics(crashInfo)
                } else if (file.name.startsWith(ANR_FILE_PREFIX)) {
                    val anrInfo = gson.fromJson(jsonString, ANRInfo::class.java)
                    reportANRToStatistics(anrInfo)
                }
                // 上报后删除文件
                file.delete()
                QGLog.d(TAG, "Successfully uploaded and deleted report: ${file.name}")
            } catch (e: Exception) {
                QGLog.e(TAG, "Failed to upload report: ${file.name}", e)
            }
        }
    }

    /**
     * 处理ANR：保存到本地
     */
    internal fun handleANR(anrInfo: ANRInfo) {
        try {
            // The file is written synchronously on the calling thread, which for ANRs is the
            // monitor's watchdog thread.
            val jsonString = gson.toJson(anrInfo)
            val reportFile = getReportFile(ANR_FILE_PREFIX, anrInfo.anrId)
            reportFile.writeText(jsonString)
            QGLog.d(TAG, "ANR report saved to: ${reportFile.absolutePath}")
        } catch (e: Exception) {
            QGLog.e(TAG, "Failed to save ANR report.", e)
        }
    }

    /**
     * 处理崩溃：保存到本地
     */
    internal fun handleCrash(crashInfo: CrashInfo) {
        try {
            val jsonString = gson.toJson(crashInfo)
            val reportFile = getReportFile(CRASH_FILE_PREFIX, crashInfo.crashId)
            reportFile.writeText(jsonString)
            QGLog.d(TAG, "Crash report saved to: ${reportFile.absolutePath}")
        } catch (e: Exception) {
            QGLog.e(TAG, "Failed to save crash report.", e)
        }
    }

    /**
     * SDK 的初始化入口
     */
    fun init(context: Context, gamePkg: String) {
        try {
            // The application context is kept instead of the caller's context, so this singleton
            // does not hold a shorter-lived context such as an Activity.
            this.context = context.applicationContext
            this.gamePkg = gamePkg

            // 1. 设置崩溃监控
            val crashMonitor = CrashMonitor(this.context, this.gamePkg, this)
            // This replaces the process-wide default handler, so an uncaught exception on any
            // thread goes to CrashMonitor.
            Thread.setDefaultUncaughtExceptionHandler(crashMonitor)

            // 2. 启动 ANR 监控
            anrMonitor = ANRMonitor(this.context, this.gamePkg, this)
            anrMonitor?.start()

            // 3. 立即进行一次历史报告上报
            uploadHistoricalReports()

            QGLog.d(TAG, "Error reporting initialized (Crash & ANR).")
        } catch (t: Throwable) {
            // Any failure is only logged, so if an early step throws, the steps after it do not
            // run.
            QGLog.e(TAG, "init error:${t.message}", t);
        }
    }
}
