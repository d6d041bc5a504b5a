/*
 * Reports uncaught exceptions and then hands them on to the handler that was in place before.
 * uncaughtException builds a CrashInfo from the thread and throwable, gives it to
 * ErrorReportManager, and always forwards to the earlier handler afterwards.
 */
package com.nearme.play.sdk.crash

import android.content.Context
import java.io.PrintWriter
import java.io.StringWriter
import java.security.MessageDigest

class CrashMonitor(
    private val context: Context,
    private val gamePkg: String,
    private val errorReportManager: ErrorReportManager
) : Thread.UncaughtExceptionHandler {

    /**
     * Captured when this object is built, so it holds whatever default handler was installed at
     * that moment.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    private fun createCrashInfo(thread: Thread, throwable: Throwable): CrashInfo {
        val stackTraceString = getStackTrace(throwable)
        // Reads the version of the host app's own package, while the reported packageName is
        // gamePkg. Throws if that package is not found, which uncaughtException catches.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val crashId = generateCrashId(
            throwable = throwable,
            stackTrace = stackTraceString
        )

        return CrashInfo(
            crashId = crashId,
            packageName = gamePkg,
            appVersionName = packageInfo.versionName ?: "",
            threadName = thread.name,
            exceptionType = throwable.javaClass.simpleName,
            exceptionMessage = throwable.message,
            stackTrace = stackTraceString,
            timestamp = System.currentTimeMillis()
        )
    }

    /**
     * Only the exception class name and the shortened trace go into the hash, so the same crash at
     * the same place gives the same id whatever its message or time.
     */
    private fun generateCrashId(throwable: Throwable, stackTrace: String): String {
        val identifier = throwable.javaClass.name + stackTrace
        return md5(identifier)
    }

    // Keeps the first 10 lines of the trace and flattens them into a single comma-free line
    private fun getStackTrace(throwable: Throwable): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        throwable.printStackTrace(pw)
        pw.flush()

        return sw.toString()
            .split("\n")
            .take(10)
            .joinToString("\n")
            .replace(",", " ")
            .replace("\n", " ")
            .replace("\t", " ")
    }

    /**
     * Returns 32 lowercase hex characters, two per byte of the 16-byte digest; for example, byte
     * 0x0a becomes "0a".
     */
    private fun md5(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val bytes = digest.digest(input.toByteArray(Charsets.UTF_8))

        return bytes.joinToString("") {
            "%02x".format(it)
        }
    }

    /**
     * The finally block passes the crash on to the earlier handler even when building or reporting
     * fails; only Exceptions are caught, not Errors.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val crashInfo = createCrashInfo(thread, throwable)

            errorReportManager.handleCrash(crashInfo)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }
}
