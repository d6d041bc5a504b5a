package com.syvonix.lib.applet.page.view

import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.host.Host

/** The page's error screen: the error's title and, where the error allows it, a reload button that calls back. */
class ErrorView(host: Host) : FrameLayout(host.activity) {

    interface Callback {
        fun onRetry()
    }

    private val titleView = TextView(context).apply { gravity = Gravity.CENTER }
    private val retryButton = Button(context).apply { setText(R.string.fin_applet_reload) }
    private var callback: Callback? = null

    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    init {
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER }
        column.addView(titleView)
        column.addView(retryButton)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        retryButton.setOnClickListener { callback?.onRetry() }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun showRetryButton(show: Boolean) {
        retryButton.visibility = if (show) VISIBLE else GONE
    }
}
