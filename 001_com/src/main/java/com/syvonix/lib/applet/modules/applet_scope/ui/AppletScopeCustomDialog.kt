package com.syvonix.lib.applet.modules.applet_scope.ui

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.externallib.makeramen.roundedimageview.RoundedImageView
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.displayText
import com.syvonix.lib.applet.modules.ext.nullToEmpty
import com.syvonix.lib.applet.modules.ext.updateStatusBar
import com.syvonix.lib.applet.modules.imageloader.loadImage
import com.syvonix.lib.applet.widget.OrientationListenLayout

/**
 * Bottom-anchored dialog that frames a host-supplied custom view under the applet avatar, title
 * and type label.
 */
internal class AppletScopeCustomDialog(private val host: Host, private val customView: View) :
    Dialog(host.activity, R.style.FinCommonDialogTheme) {

    /**
     * Lazy so one observer instance is added in onStart and the same instance removed in onStop.
     */
    private val lifecycleObserver by lazy {
        AppletScopeCustomDialogLifecycleObserverClosure2x1(
            this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.fin_applet_applet_scope_custom_dialog)
        // Not cancelable by back press or outside touch, so the dialog closes only through the
        // custom view's actions.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<OrientationListenLayout>(R.id.root)!!.setOnOrientationChangedListener(object :
            OrientationListenLayout.OrientationListener {
            override fun onOrientationChanged(orientation: Int) {
                // Reapplies status bar styling when the root layout reports a rotation.
                onOrientationChanged()
            }
        })

        val context = context
        loadImage(context, findViewById<RoundedImageView>(R.id.finIvAvatar), host.finAppInfo.appAvatar)
        host.finAppInfo.appTitle.nullToEmpty().let { title ->
            when {
                // Falls back to a default display label when the applet title is empty.
                title.isEmpty() -> {
                    findViewById<TextView>(R.id.finTvTitle)!!.text = "小程序".displayText()
                }
                else -> {
                    findViewById<TextView>(R.id.finTvTitle)!!.text = title
                }
            }

        }
        // 设置小程序类型
        setAppType()

        // Full width with natural height, so the custom view stretches across the content area.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        customView.layoutParams = layoutParams

        findViewById<LinearLayout>(R.id.llContentRoot)!!.addView(customView)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so lifecycle events are not delivered to a stopped
        // dialog.
        host.lifecycleRegistry.addObserver(lifecycleObserver)

        // Set after super.onStart so the full-width, wrap-height layout and bottom gravity apply
        // to the shown window.
        window?.let { window ->
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onStop() {
        super.onStop()
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // Status bar styling is reapplied on regaining focus, since the dialog window may not
            // inherit the activity's settings.
            onOrientationChanged()
        }
    }

    private fun onOrientationChanged() {
        window?.let { window ->
            val appCompatActivity = host.activity
            val uiConfig = host.finAppConfig.uiConfig
            window.updateStatusBar(appCompatActivity, uiConfig, null, -1, false)
        }
    }

    private fun setAppType() {
        // Release builds show no type label; other types show it only when the text is non-null
        // and non-blank.
        if (host.finAppInfo.appType == "release") {
            findViewById<TextView>(R.id.finTvAppType)!!.visibility = View.GONE
            findViewById<TextView>(R.id.finTvAppType)!!.text = ""
        } else {
            when (val appTypeText = host.finAppInfo.getAppTypeText(context)) {
                null -> {
                    findViewById<TextView>(R.id.finTvAppType)!!.visibility = View.GONE
                    findViewById<TextView>(R.id.finTvAppType)!!.text = ""
                }
                else -> {
                    if (appTypeText.isBlank()) {
                        findViewById<TextView>(R.id.finTvAppType)!!.visibility = View.GONE
                        findViewById<TextView>(R.id.finTvAppType)!!.text = ""
                    } else {
                        findViewById<TextView>(R.id.finTvAppType)!!.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.finTvAppType)!!.text = appTypeText
                    }
                }
            }
        }
    }

}
