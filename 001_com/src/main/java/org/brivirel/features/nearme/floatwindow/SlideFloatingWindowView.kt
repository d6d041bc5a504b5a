/*
 * A floating side panel that shows an icon with either a fixed message or a per-second countdown,
 * drawn with light or dark drawables. onFinishInflate binds the child views, so setParams,
 * applyTheme and the text methods work only after inflation from a layout holding those ids.
 * setParams stores the parameters and starts the chosen mode. The countdown runs as a runnable on
 * a main-thread handler that reposts itself each second and shows the message at zero.
 * cancelCountdown, like setParams, clears every pending post on that handler.
 */
package org.brivirel.features.nearme.floatwindow

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.core.FloatWindowParams
import com.facebook.drawee.view.SimpleDraweeView
import org.brivirel.features.R

class SlideFloatingWindowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Set only by setParams. getParams, updateText and the countdown throw
     * UninitializedPropertyAccessException if they run first.
     */
    private lateinit var params: FloatWindowParams
    lateinit var back: ImageView
    lateinit var icon: SimpleDraweeView
    lateinit var text: TextView
    lateinit var layout_back: LinearLayout

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Each tick decrements the countdown stored in params before deciding what to show. With
     * countdown 3 the text reads 3, then 2 after one second and 1 after two. After three seconds
     * the count reaches 0, the message replaces it, and nothing is posted again.
     */
    private val countdownRunnable = Runnable {
        params.countdown--
        if (params.countdown <= 0) {
            updateText()
        } else {
            showCountdownText()
            scheduleCountdown()
        }
    }

    /**
     * In LTR the panel's back layout starts at the left, so any x beyond its width is outside. In
     * RTL it sits at the right edge: a view 300 wide with a 200-wide back layout treats x below
     * 100 as outside.
     */
    fun isTouchOutside(event: MotionEvent): Boolean {
        val layoutDirection = context.resources.configuration.layoutDirection

        return if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            event.x > layout_back.width
        } else { // layoutDirection == View.LAYOUT_DIRECTION_RTL
            event.x < width - layout_back.width
        }
    }

    fun scheduleCountdown() {
        handler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL)
    }

    fun setParams(paramas: FloatWindowParams) {
        this.params = paramas
        icon.setImageURI(paramas.iconUrl)
        // Clearing earlier posts first stops a second setParams call from running two countdowns
        // that would both decrement the same count. Types other than countdown and default leave
        // the text as it was.
        handler.removeCallbacksAndMessages(null)

        if (TextUtils.equals("countdown", paramas.type)) {
            showCountdownText()
            scheduleCountdown()
        } else if (TextUtils.equals("default", paramas.type)) {
            showDefaultContent()
        }
    }

    fun showDefaultContent() {
        updateText()
    }

    fun cancelCountdown() {
        handler.removeCallbacksAndMessages(null)
    }

    fun getParams(): FloatWindowParams {
        return params
    }

    fun updateText() {
        // Trimming happens before each full-width comma becomes a line break, so "A，B" shows on
        // two lines.
        val content = params.content.trim().replace("\uff0c", "\n")
        text.text = content
    }

    fun showCountdownText() {
        val builder = StringBuilder().append(context.getString(R.string.float_window_browser_count_down1, params.countdown.toString()))
            .append(params.countdownSuffix)
        val s = builder.toString()
        val ss = SpannableString(s)
        // The red span covers the first place the count's digits appear in the formatted string.
        // If the template text holds those digits earlier, the colour lands there instead.
        val startPos = s.indexOf(params.countdown.toString())
        val colorSpan = ForegroundColorSpan(Color.RED)
        val endPos = startPos + params.countdown.toString().length
        ss.setSpan(colorSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.text = ss
    }

    fun applyTheme(isDarkMode: Boolean) {
        if (isDarkMode) {
            back.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.floatwindow_back_dark))
            layout_back.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.bg_float_window_dark))
            text.setTextColor(Color.WHITE)
        } else {
            back.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.floatwindow_back))
            layout_back.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.bg_float_window))
            text.setTextColor(Color.BLACK)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The non-null assertions make inflation fail at once if the layout lacks any of these
        // ids.
        back = findViewById<ImageView>(R.id.slide_floating_window_back)!!
        icon = findViewById<SimpleDraweeView>(R.id.slide_floating_window_icon)!!
        text = findViewById<TextView>(R.id.slide_floating_window_text)!!
        layout_back = findViewById<LinearLayout>(R.id.slide_floating_window_layout_back)!!
    }

    companion object {
        const val TAG = "SlideFloatingWindowView"
        const val COUNTDOWN_INTERVAL = 1000L
    }
}
