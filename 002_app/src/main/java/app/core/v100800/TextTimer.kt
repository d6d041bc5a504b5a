/*
 * Counts down to a daily time of day and shows the remainder as text, ticking on the main thread
 * through a Handler. Attributes set mTime and format first; start then parses the target, computes
 * the remaining time, replaces any pending tick and posts the first one. Failures inside start are
 * logged, and an "error" event is dispatched only if handleEvent("error") was received earlier.
 * destroy removes the pending tick.
 */
package app.core.v100800

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.internal.Ref

class TextTimer(holder: AppContextHolder, context: Context, isTemplateRoot: BaseComponent, n: Int, componentCallback2: ComponentCallback2?, attrs: Map<String?, Any>?) : CardComponent(holder, context, isTemplateRoot, n, componentCallback2, attrs) {

    init {
        if (componentCallback2 != null) {
            (componentCallback2 as ComponentRegistry).register(this)
        }
    }

    private var completed = false
    private var errored = false
    private lateinit var mFinalTime: Date
    private var format = "HH:mm:ss"
    private val handler = android.os.Handler(Looper.getMainLooper())
    private var running = true
    private var tickRunnable: TickRunnable? = null
    lateinit var mTime: String

    override fun start() {
        try {
            // Any other format throws into the catch below, so the text is never set.
            if (format != "HH:mm:ss" && format != "mm:ss") {
                throw Exception("Unsupported format: $format")
            }
            parseFinalTime()
            val millis = remainingMillis()
            // Removing the previous runnable keeps a restart from leaving an older tick queued
            // beside the new one.
            val tickRunnable2 = tickRunnable
            if (tickRunnable2 != null) {
                handler.removeCallbacks(tickRunnable2)
            }
            // For 5,250,300 ms left, remainingSeconds starts at 5250 and the first tick is posted
            // after the 300 ms remainder.
            val remainingSeconds = Ref.LongRef()
            remainingSeconds.element = millis / 1000
            val delayToNextSecond = millis % 1000
            val tickRunnableVar = TickRunnable(remainingSeconds, this, 29)
            tickRunnable = tickRunnableVar
            handler.postDelayed(tickRunnableVar, delayToNextSecond)
            text = formatTime(millis)
        } catch (e: Exception) {
            Logger2.error("TextTimer", "Exception occurred: ${if (this::mTime.isInitialized) mTime else ""}, $format: ${e.message}")
            // Without an earlier "error" event the failure is only logged; the message is added to
            // the arguments when non-null.
            if (errored) {
                val args = HashMap<String, String>()
                e.message?.let { args.put("message", it) }
                (callback as ComponentRegistry).dispatchEvent(componentId(), index, "error", args, null)
            }
        }
        // Runs whether setup succeeded or failed.
        super.start()
    }

    override fun destroy() {
        val tickRunnable2 = tickRunnable
        if (tickRunnable2 != null) {
            Logger2.debug("TextTimer", "destroy, cancel")
            handler.removeCallbacks(tickRunnable2)
        }
        super.destroy()
    }

    private fun formatTime(times: Long): String {
        // Round to the nearest second before splitting into fields
        val roundedTime = if (times % 1000 > 500) times + 1000 else times
        val seconds = (roundedTime / 1000) % 60
        val minutes = (roundedTime / 60000) % 60
        // Hours wrap at 24, and mm:ss drops them entirely, so 3,725,000 ms shows 02:05.
        val hours = (roundedTime / 3600000) % 24
        return if (format == "HH:mm:ss") {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else if (format == "mm:ss") {
            String.format("%02d:%02d", minutes, seconds)
        } else {
            ""
        }
    }

    private fun remainingMillis(): Long {
        val currentTime = Date()
        val millis = mFinalTime.getTime() - currentTime.getTime()
        // A target time already passed today counts towards the same time tomorrow
        return if (millis < 0) millis + 86400000 else millis
    }

    private fun parseFinalTime() {
        // Parsing always uses HH:mm:ss whatever the display format; an unparseable or unset mTime
        // throws, and start catches it.
        val startParse = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(mTime)!!

        // Today's date is kept, with the time of day from mTime and the milliseconds zeroed.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, startParse.hours)
        calendar.set(Calendar.MINUTE, startParse.minutes)
        calendar.set(Calendar.SECOND, startParse.seconds)
        calendar.set(Calendar.MILLISECOND, 0)

        mFinalTime = calendar.time
    }

    override fun applyAttribute(attribute: Any, key: String): Boolean {
        when (key) {
            "time" -> {
                mTime = ConfigUtils2.getString(attribute, "")
                return true
            }

            "format" -> {
                format = ConfigUtils2.getString(attribute, "HH:mm:ss")
                return true
            }

            "value" -> return true
            "content" -> return true
            else -> return super.applyAttribute(attribute, key)
        }
    }

    override fun onPause() {
        running = false
    }

    override fun onResume() {
        running = true
    }

    override fun handleEvent(event: String): Boolean {
        // Returning true reports the event as handled without doing anything.
        if (TextUtils.isEmpty(event) || view == null) {
            return true
        }
        // These events only record flags and never reach the superclass.
        if ("error" == event) {
            errored = true
            return true
        }
        if ("complete" == event) {
            completed = true
            return true
        }
        return super.handleEvent(event)
    }

    companion object {
        const val DEFAULT = 0
    }
}
