/*
 * Detects main-thread stalls by hooking the main Looper's message logging. ANRPrinter posts a
 * delayed check to a separate watchdog thread when a message starts and cancels it when the
 * message finishes. If a message runs longer than anrTimeoutMs, the check fires, samples the main
 * thread's stack and passes an ANRInfo to ErrorReportManager.handleANR to be saved.
 */
package com.nearme.play.sdk.crash.anr

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Printer
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.crash.ErrorReportManager
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean

class ANRMonitor(
    private val context: Context,
    private val gamePkg: String,
    private val errorReportManager: ErrorReportManager,
    private val anrTimeoutMs: Long = 5000 // ANR 超时时间，默认设置5秒
) {
    private val TAG = "ANRMonitor"
    private val watchdogThread = HandlerThread("ANR-Watchdog").apply { start() }
    private val watchdogHandler = Handler(watchdogThread.looper)
    private val isMonitoring = AtomicBoolean(false)

    /**
     * This runs on the watchdog thread while the main thread is still busy, so the stack it reads
     * shows where the main thread is stuck.
     */
    private val anrRunnable = Runnable {
        val mainThread = Looper.getMainLooper().thread
        handleANR(getThreadStackTrace(mainThread))
    }

    private fun generateAnrId(mainThreadStack: String): String {
        // Identical top stacks give the same id and so the same file name, which means a repeated
        // stall overwrites its earlier report instead of adding a new one.
        return md5(mainThreadStack)
    }

    private fun getThreadStackTrace(thread: Thread): String {
        // Only the top ten frames are kept, joined into one line with " at ".
        val stackTrace = thread.stackTrace
        return stackTrace
            .take(10)
            .joinToString(" at ")
    }

    private fun handleANR(mainThreadStack: String) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val anrInfo = ANRInfo(
            anrId = generateAnrId(mainThreadStack),
            packageName = gamePkg,
            appVersionName = packageInfo.versionName ?: "",
            mainThreadStack = mainThreadStack,
            timestamp = System.currentTimeMillis()
        )
        errorReportManager.handleANR(anrInfo)
        QGLog.w(TAG, "ANR detected and reported.")
    }

    private fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        // MD5 gives 16 bytes, and each byte becomes two lowercase hex digits, so every id is 32
        // characters long.
        return md.digest(input.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * 启动 ANR 监控
     */
    fun start() {
        if (isMonitoring.compareAndSet(false, true)) {
            QGLog.d(TAG, "Starting ANR monitoring.")
            // A Looper holds only one Printer, so this replaces any Printer already set. The
            // compareAndSet keeps repeated start calls from installing it again.
            Looper.getMainLooper().setMessageLogging(ANRPrinter())
        }
    }

    /**
     * 停止 ANR 监控
     */
    fun stop() {
        if (isMonitoring.compareAndSet(true, false)) {
            QGLog.d(TAG, "Stopping ANR monitoring.")
            Looper.getMainLooper().setMessageLogging(null)
            watchdogHandler.removeCallbacks(anrRunnable)
            watchdogThread.quitSafely()
        }
    }

    /**
     * Looper 的 Printer 实现，用于监听主线程消息处理过程
     */
    inner class ANRPrinter : Printer {
        override fun println(x: String) {
            if (x.startsWith(">>>>> Dispatching")) {
                // For example, a message dispatched at t=0 that takes 6000 ms lets the 5000 ms
                // runnable fire once, while one that finishes at 3000 ms removes it before it
                // runs.
                watchdogHandler.postDelayed(anrRunnable, anrTimeoutMs)
            } else if (x.startsWith("<<<<< Finished")) {
                watchdogHandler.removeCallbacks(anrRunnable)
            }
        }
    }
}
