/*
 * Wraps the caller's launch callback to time the launch and report its outcome. startTimer stores
 * the current uptime, and stopTimer replaces it with the elapsed milliseconds, so startTime holds
 * a timestamp between the two calls and a duration afterwards. Success and error each forward to
 * the wrapped callback first. They then stop the timer, clear the helper's initialized flag and
 * report with the session ID.
 */
package com.nearme.instant.finclip

import android.os.SystemClock
import app.core.EventReporter2
import com.syvonix.lib.applet.interfaces.FinCallback

class TimedCallback(private val callback: FinCallback<String>?, private val appId: String?, private val params: Map<String, Any?>?) :
    FinCallback<String> {

    private var startTime: Long = 0

    fun getStartTime(): Long {
        return startTime
    }

    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    override fun onSuccess(t: String?) {
        callback?.onSuccess(t)
        stopTimer()
        FinClipHelper.setInitialized(false)
        appId?.let {
            EventReporter2.reportLaunchSuccess(
                it,
                "start_duration" to "$startTime",
                "E_session_id" to (params?.get("E_session_id") as? String ?: "")
            )
        }
    }

    // Turns the stored start time into the elapsed duration.
    fun stopTimer() {
        // Example: a timer started at uptime 5000 and stopped at 5800 leaves startTime at 800. A
        // second call would subtract that duration from the current uptime.
        startTime = SystemClock.uptimeMillis() - startTime
    }

    fun startTimer() {
        startTime = SystemClock.uptimeMillis()
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        callback?.onError(errorCode, errorMessage)
        stopTimer()
        FinClipHelper.setInitialized(false)
        appId?.let {
            // Error code 9001 gets its own report event; all other codes share reportLaunchError
            // with the same fields.
            if (errorCode == 9001) {
                EventReporter2.reportLaunchError9001(
                    it,
                    "start_duration" to "$startTime",
                    "error_code" to "$errorCode",
                    "E_session_id" to (params?.get("E_session_id") as? String ?: ""),
                    "error_message" to "$errorMessage"
                )
            } else {
                EventReporter2.reportLaunchError(
                    it,
                    "start_duration" to "${startTime}",
                    "error_code" to "$errorCode",
                    "E_session_id" to (params?.get("E_session_id") as? String ?: ""),
                    "error_message" to "$errorMessage"
                )
            }
        }
    }

    override fun onProgress(progress: Int, extraData: String?) {
        callback?.onProgress(progress, extraData)
    }

}
