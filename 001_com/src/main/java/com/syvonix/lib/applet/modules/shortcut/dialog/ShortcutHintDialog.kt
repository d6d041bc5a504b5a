/*
 * Shows a centered hint after a desktop shortcut request, with the host app's label inserted into
 * the message. onCreate inflates the layout and wires its views, and onStart sizes the window to
 * full width and wrapped height. The root OrientationListenLayout calls back into
 * onOrientationChanged, which reapplies the status bar styling from the global UI config;
 * regaining window focus triggers the same refresh. The back button only cancels, while the detail
 * button opens a help web page under the applet's apiServer and then cancels.
 */
package com.syvonix.lib.applet.modules.shortcut.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.startWebViewActivity
import com.syvonix.lib.applet.modules.ext.updateStatusBar
import com.syvonix.lib.applet.widget.OrientationListenLayout

internal class ShortcutHintDialog(
    context: Context,
    private val finAppInfo: FinAppInfo
) : Dialog(context, R.style.FinCommonDialogTheme), OrientationListenLayout.OrientationListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fin_applet_shortcut_hint_dialog)
        initViews()
    }

    override fun onOrientationChanged(orientation: Int) {
        window?.updateStatusBar(context, FinAppEnv.finAppConfig.uiConfig, null, -1)
    }

    /**
     * Runs each time the dialog is shown, so the width and gravity are reapplied on every show.
     */
    override fun onStart() {
        super.onStart()
        setupWindow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus loss is ignored, and only regaining focus refreshes the status bar, using the
        // current configuration orientation.
        if (hasFocus) {
            onOrientationChanged(context.resources.configuration.orientation)
        }
    }

    private fun setupWindow() {
        window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
        }
    }

    @SuppressLint("StringFormatInvalid")
    private fun initViews() {
        findViewById<OrientationListenLayout>(R.id.root)!!.setOnOrientationChangedListener(this)

        // If the app's own package is not found, the label falls back to the literal "App".
        val applicationInfo = try {
            val pm = context.packageManager
            pm.getApplicationInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val appName = if (applicationInfo != null) {
            context.packageManager.getApplicationLabel(applicationInfo)
        } else {
            "App"
        }

        findViewById<TextView>(R.id.tvHintContent)!!.apply {
            this.text = context.getString(R.string.fin_applet_add_to_desktop_hint_content, appName)
        }
        findViewById<TextView>(R.id.tvBack)!!.setOnClickListener {
            cancel()
        }
        findViewById<TextView>(R.id.tvDetail)!!.setOnClickListener {
            val apiServer = finAppInfo.finStoreConfig.apiServer
            // For apiServer S the page is S/mop/scattered-page/#/save-desktop-error, and it opens
            // with the more-menu desktop string as its title.
            val url = "$apiServer/mop/scattered-page/#/save-desktop-error"
            context.startWebViewActivity(
                finAppInfo.appId,
                finAppInfo.isDisableTbs,
                url,
                context.getString(R.string.fin_applet_more_menu_desktop),
                "close"
            )
            // The dialog is cancelled after the page is launched.
            cancel()
        }
    }
}
