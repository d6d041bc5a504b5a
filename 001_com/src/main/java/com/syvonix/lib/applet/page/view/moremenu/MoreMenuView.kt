package com.syvonix.lib.applet.page.view.moremenu

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.modules.ext.toPx
import com.syvonix.lib.applet.sdk.api.IAppletHandler
import org.json.JSONObject

/**
 * The plain more menu: a panel of rows over a dimmed page, the host app's registered items and the feedback row.
 * A touch outside the panel takes the menu away.
 */
@SuppressLint("ViewConstructor")
class MoreMenuView private constructor(private val host: AppHost) : AbsMoreMenu(host.activity) {

    /** What the menu reads of the page it is shown on. */
    interface MoreMenuListener {
        fun getHtmlUrl(): String?

        fun getWebViewId(): Int

        fun getPagePath(): String?
    }

    private var listener: MoreMenuListener? = null
    private val panel = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        isClickable = true
    }

    init {
        visibility = View.GONE
        setBackgroundColor(0x80000000.toInt())
        setOnClickListener { dismiss() }
        addView(panel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    override fun setMoreMenuListener(listener: MoreMenuListener) {
        this.listener = listener
    }

    override fun show() {
        if (visibility == View.VISIBLE) {
            dismiss()
            return
        }
        panel.removeAllViews()
        val capsuleHandler = FinAppProcessClient.getCapsuleHandler()
        capsuleHandler?.getRegisteredMoreMenuItems(context, host.appId)?.forEach { item ->
            addRow(item.title) {
                capsuleHandler.onRegisteredMoreMenuItemClicked(
                    context, host.appId, listener?.getPagePath().orEmpty(), item.id, item.title, null, NoAnswer
                )
            }
        }
        addRow(context.getString(R.string.fin_applet_more_menu_feedback_and_complaint)) {
            host.invokeMainProcess("feedback") {
                MoreMenuHelper.goToFeedbackPage(host) { bundle ->
                    it.feedback(bundle)
                }
            }
        }
        visibility = View.VISIBLE
    }

    override fun dismiss() {
        visibility = View.GONE
    }

    /** In portrait the panel lies along the bottom; otherwise it stands at the end side. */
    override fun updateOrientation(orientation: Int) {
        panel.layoutParams = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        } else {
            LayoutParams(320.toPx(context), LayoutParams.MATCH_PARENT, Gravity.END)
        }
    }

    fun onOrientationChanged(orientation: Int) = updateOrientation(orientation)

    private fun addRow(title: String, action: () -> Unit) {
        panel.addView(TextView(context).apply {
            text = title
            textSize = 16f
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(16.toPx(context), 0, 16.toPx(context), 0)
            setOnClickListener {
                dismiss()
                action()
            }
        }, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 52.toPx(context)))
    }

    /** A registered item's answer changes nothing in the menu. */
    private object NoAnswer : IAppletHandler.IAppletCallback {
        override fun onSuccess(result: JSONObject?) {}

        override fun onFailure() {}

        override fun onCancel() {}
    }

    companion object {
        @JvmStatic
        fun create(host: AppHost): MoreMenuView = MoreMenuView(host)
    }
}
