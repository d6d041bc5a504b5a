/*
 * Routes the SDK's log calls through an enable flag, a level filter, an optional interceptor and a
 * swappable backend, and manages the log files on disk. init fills the shared FLogConfig and picks
 * the backend. It prefers a class loaded by name and falls back to FLogImpl. Until init runs,
 * messages are still checked and built, but they are dropped because there is no backend.
 * updateLogConfig changes the same config object and hands it on. The export and zip helpers read
 * logPath from that config, so they find nothing until init or updateLogConfig has set it.
 */
package com.syvonix.lib.applet.modules.log

import android.content.Context
import android.widget.Toast
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.modules.log_delegate.EventRecorder
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.xlog.XLogLevel
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FLog {

    /**
     * Prepended to every tag sent to the backend, so tag "net" reaches it as "miniprogram:net";
     * the interceptor sees the bare tag.
     */
    private const val TAG_PREFIX = "miniprogram"
    /**
     * 用于标识主进程日志
     */
    private const val MAIN_PROCESS_PREFIX = "mainProcess"
    /**
     * Receives the formatted messages; null until init, and chosen only once apart from the
     * downgrade in init.
     */
    private var delegate: IFLog? = null
    private const val LOG_DIR = "fino_log"
    /**
     * Single instance handed to the backend on every init and update; it is mutated in place,
     * never replaced.
     */
    private val fLogConfig = FLogConfig()

    val isEnableLog: Boolean
        get() = fLogConfig.enableLog

    val logLevel: XLogLevel
        get() = fLogConfig.logLevel

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, content: String?, e: Throwable? = null) {

        if (!isEnableLog) return
        if (logLevel > XLogLevel.LEVEL_DEBUG) return

        val msg = getMsg(content, e)
        // A true result from the interceptor consumes the message and the backend never sees it;
        // the interceptor gets the one-letter level and the unprefixed tag.
        if (EventRecorder.recordResultHandler.intercept("D", tag, msg)) {
            return
        }
        // Silently dropped when no backend has been set yet.
        delegate?.d("$TAG_PREFIX:$tag", msg)
    }

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, content: String?, e: Throwable? = null) {

        if (!isEnableLog) return
        if (logLevel > XLogLevel.LEVEL_INFO) return

        val msg = getMsg(content, e)
        if (EventRecorder.recordResultHandler.intercept("I", tag, msg)) {
            return
        }
        delegate?.i("$TAG_PREFIX:$tag", msg)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, content: String?, e: Throwable? = null) {

        if (!isEnableLog) return
        if (logLevel > XLogLevel.LEVEL_WARNING) return

        val msg = getMsg(content, e)
        if (EventRecorder.recordResultHandler.intercept("W", tag, msg)) {
            return
        }
        delegate?.w("$TAG_PREFIX:$tag", msg)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, content: String?, e: Throwable? = null) {

        if (!isEnableLog) return
        if (logLevel > XLogLevel.LEVEL_ERROR) return

        val msg = getMsg(content, e)
        if (EventRecorder.recordResultHandler.intercept("E", tag, msg)) {
            return
        }
        delegate?.e("$TAG_PREFIX:$tag", msg)
    }

    @JvmStatic
    @JvmOverloads
    fun v(tag: String, content: String?, e: Throwable? = null) {

        if (!isEnableLog) return
        // Verbose is the lowest threshold compared here, so verbose output passes only when the
        // configured level is not above it.
        if (logLevel > XLogLevel.LEVEL_VERBOSE) return

        val msg = getMsg(content, e)
        if (EventRecorder.recordResultHandler.intercept("V", tag, msg)) {
            return
        }
        delegate?.v("$TAG_PREFIX:$tag", msg)
    }

    /**
     * Joins content and the trace of e with a newline; null content becomes empty, so e alone
     * yields "\n" followed by the trace.
     */
    private fun getMsg(content: String?, e: Throwable? = null): String {
        var msg = content ?: ""
        if (e != null) {
            msg += "\n${getStackTraceString(e)}"
        }
        return msg
    }

    private fun getStackTraceString(tr: Throwable?): String {
        if (tr == null) {
            return ""
        }

        // Walks the whole cause chain. If any link is an UnknownHostException, the trace is left
        // out entirely, and the message becomes content plus a trailing newline.
        var throwable: Throwable? = tr
        while (throwable != null) {
            if (throwable is UnknownHostException) {
                return ""
            }
            throwable = throwable.cause
        }

        var result: String
        // Renders the trace as printStackTrace would, causes included, into a string; the flush
        // makes sure it has all reached the writer before toString.
        StringWriter().apply {
            PrintWriter(this).run {
                tr.printStackTrace(this)
                flush()
            }
            result = toString()
        }
        return result
    }

    internal fun init(
        context: Context,
        appId: String?,
        finAppConfig: FinAppConfig
    ) {
        // A null or empty xLogDir falls back to <filesDir>/fino_log.
        fLogConfig.apply {
            this.appId = appId
            enableLog = finAppConfig.isEnableLog
            enableXLogConsole = finAppConfig.isEnableXLogConsole
            logLevel = finAppConfig.logLevel
            finAppConfig.xLogDir.let {
                logPath = if (it.isNullOrEmpty()) {
                    File(context.filesDir, LOG_DIR).absolutePath
                } else {
                    it
                }
            }
            logMaxAliveSec = finAppConfig.logMaxAliveSec
        }
        // The backend is created only on the first init; later calls reuse it and just run its
        // init again with the updated config.
        if (delegate == null) {
            delegate = try {
                // Loaded by name so this backend is optional at runtime. If the class is missing
                // or is not an IFLog, the lookup or cast throws, and the plain Logcat backend is
                // used instead.
                Class.forName("com.syvonix.mop.xlog.FLogXLogImpl").newInstance() as IFLog
            } catch (e: Exception) {
                FLogImpl()
            }
        }
        val inited = delegate?.init(context.applicationContext, fLogConfig) ?: false
        // If that backend reports a failed init, FLog switches for good to FLogImpl, whose init
        // always succeeds. The notice goes through w, so it appears only when logging is enabled
        // at WARNING or lower and not intercepted.
        if (delegate !is FLogImpl && !inited) {
            delegate = FLogImpl()
            delegate?.init(context.applicationContext, fLogConfig)
            w("Flog", context.getString(R.string.fin_xlog_downgrade))
        }
    }

    /**
     * Overwrites every config field except appId and forwards the same config to the current
     * backend; if init never ran there is no backend to notify.
     */
    internal fun updateLogConfig(
        context: Context,
        enableLog: Boolean,
        enableXLogConsole: Boolean,
        logLevel: XLogLevel,
        logDir: File,
        logMaxAliveSec: Long
    ) {

        fLogConfig.apply {
            this.enableLog = enableLog
            this.enableXLogConsole = enableXLogConsole
            this.logLevel = logLevel
            this.logPath = logDir.absolutePath
            this.logMaxAliveSec = logMaxAliveSec
        }
        delegate?.updateConfig(context, fLogConfig)
    }

    internal fun zipCurrentAppLogFile(
        appId: String? = null,
        uploadZipFile: File
    ): Boolean {
        // Zips the files chosen by getLogFiles into uploadZipFile. Returns false when there are
        // none, when the directory is unusable or on any exception; otherwise returns what the zip
        // helper returns.
        return try {
            val logFiles = getLogFiles(appId)
            if (logFiles?.isNotEmpty() == true) {
                FileUtils2.zipFiles(uploadZipFile, logFiles)
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Copies log files into exportDir, replacing files with the same name; a date selects exactly
     * one file, and without one every file whose name starts with the app id is copied.
     */
    internal fun exportLogFile(
        context: Context,
        appId: String? = null,
        date: Date? = null,
        exportDir: File
    ): Boolean {
        return try {
            if (fLogConfig.logPath.isNullOrEmpty()) {
                Toast.makeText(
                    context,
                    context.getString(R.string.fin_applet_log_dir_err),
                    Toast.LENGTH_SHORT
                ).show()
                false
            } else {
                val logDir = File(fLogConfig.logPath!!)
                if (!logDir.exists() || logDir.isFile) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.fin_applet_log_dir_err),
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }

                if (!exportDir.exists()) {
                    exportDir.mkdirs()
                }
                if (exportDir.isFile) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.fin_applet_output_dir_err),
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
                // A null or empty appId selects main-process logs, so with a date the file sought
                // is mainProcess_<yyyyMMdd>.xlog.
                val appId = if (appId.isNullOrEmpty()) MAIN_PROCESS_PREFIX else appId
                if (date != null) {
                    // The pattern produces digits only; the locale just fixes the formatting
                    // rules.
                    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                    val fileName = "${appId}_${dateFormat.format(date)}.xlog"
                    val file = File(logDir, fileName)
                    return if (file.exists()) {
                        val outFile = File(exportDir, file.name)
                        if (outFile.exists()) {
                            outFile.delete()
                        }
                        // Kotlin's copyTo throws when the target exists, hence the delete above;
                        // such a throw is caught and reported as false.
                        file.copyTo(outFile)
                        true
                    } else {
                        false
                    }
                } else {
                    // Prefix match on the file name, so dated files and any other file starting
                    // with the id are all included.
                    val files = logDir.listFiles {
                        it.name.startsWith(appId)
                    }
                    if ((files?.size ?: 0) == 0) {
                        return false
                    }

                    files?.forEach { file ->
                        val outFile = File(exportDir, file.name)
                        if (outFile.exists()) {
                            outFile.delete()
                        }
                        file.copyTo(outFile)
                    }
                    // True only once every copy has finished; an exception part-way leaves the
                    // earlier copies in place and returns false.
                    return true
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns the given app's files plus all main-process files, since uploads include both; a
     * null or empty appId returns only main-process files. Null means there is no usable log
     * directory or the listing failed.
     */
    internal fun getLogFiles(appId: String? = null): Array<File>? {
        return try {
            if (fLogConfig.logPath.isNullOrEmpty()) {
                null
            } else {

                val logPath = File(fLogConfig.logPath!!)
                if (!logPath.exists() || logPath.isFile) {
                    return null
                }

                /**
                 * 除用户的信息外，还要上传主进程的信息
                 */
                return logPath.listFiles {
                    if (!appId.isNullOrEmpty() && it.name.startsWith(appId)) {
                        return@listFiles true
                    }
                    return@listFiles it.name.startsWith(MAIN_PROCESS_PREFIX)
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
