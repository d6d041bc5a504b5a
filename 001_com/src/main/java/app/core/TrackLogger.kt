package app.core

import android.util.Log
import com.heytap.common.LogLevel

/**
 * Logger shared by the network, http-dns and cloud-config libraries. A message is first offered to
 * the [LogHook]; when the hook takes it (returns true) nothing else is printed, otherwise it goes
 * to logcat if its level is at or above [logLevel].
 */
class TrackLogger @JvmOverloads constructor(
    private val logLevel: LogLevel = LogLevel.LEVEL_WARNING,
    private val prefix: String = "TapHttp"
) {

    interface LogHook {
        fun v(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean
        fun d(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean
        fun i(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean
        fun w(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean
        fun e(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean
    }

    @Volatile
    private var logHook: LogHook? = null

    fun setLogHook(hook: LogHook?) {
        logHook = hook
    }

    @JvmOverloads
    fun v(tag: String, format: String, error: Throwable? = null, vararg obj: Any) {
        if (logHook?.v(tag, format, error, *obj) == true) return
        if (enabled(LogLevel.LEVEL_VERBOSE)) Log.v(prefix, line(tag, format, obj), error)
    }

    @JvmOverloads
    fun d(tag: String, format: String, error: Throwable? = null, vararg obj: Any) {
        if (logHook?.d(tag, format, error, *obj) == true) return
        if (enabled(LogLevel.LEVEL_DEBUG)) Log.d(prefix, line(tag, format, obj), error)
    }

    @JvmOverloads
    fun i(tag: String, format: String, error: Throwable? = null, vararg obj: Any) {
        if (logHook?.i(tag, format, error, *obj) == true) return
        if (enabled(LogLevel.LEVEL_INFO)) Log.i(prefix, line(tag, format, obj), error)
    }

    @JvmOverloads
    fun w(tag: String, format: String, error: Throwable? = null, vararg obj: Any) {
        if (logHook?.w(tag, format, error, *obj) == true) return
        if (enabled(LogLevel.LEVEL_WARNING)) Log.w(prefix, line(tag, format, obj), error)
    }

    @JvmOverloads
    fun e(tag: String, format: String, error: Throwable? = null, vararg obj: Any) {
        if (logHook?.e(tag, format, error, *obj) == true) return
        if (enabled(LogLevel.LEVEL_ERROR)) Log.e(prefix, line(tag, format, obj), error)
    }

    @JvmOverloads
    fun log(tag: String, format: String, error: Throwable? = null, vararg obj: Any) = v(tag, format, error, *obj)

    @JvmOverloads
    fun debug(tag: String, format: String, error: Throwable? = null, vararg obj: Any) = d(tag, format, error, *obj)

    @JvmOverloads
    fun info(tag: String, format: String, error: Throwable? = null, vararg obj: Any) = i(tag, format, error, *obj)

    @JvmOverloads
    fun warn(tag: String, format: String, error: Throwable? = null, vararg obj: Any) = w(tag, format, error, *obj)

    @JvmOverloads
    fun error(tag: String, format: String, error: Throwable? = null, vararg obj: Any) = e(tag, format, error, *obj)

    private fun enabled(level: LogLevel): Boolean = logLevel != LogLevel.LEVEL_NONE && level >= logLevel

    private fun line(tag: String, format: String, obj: Array<out Any>): String {
        val msg = if (obj.isEmpty()) format else try {
            String.format(format, *obj)
        } catch (e: Exception) {
            format
        }
        return "$tag: $msg"
    }
}
