/*
 * Base for bottom-anchored picker dialogs: subclasses supply a layout and a setupViews step, and
 * onCreate runs them in that order so views exist before they are looked up. Each start stretches
 * the window to full width at content height on the bottom edge. Orientation or focus changes
 * refresh the status bar from the app UI config.
 */
package com.syvonix.lib.applet.datetime.picker

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.annotation.LayoutRes

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.ext.updateStatusBar
import com.syvonix.lib.applet.widget.OrientationListenLayout

abstract class PickerBaseDialog(context: Context) :
    Dialog(context, R.style.FinCommonDialogTheme),
    OrientationListenLayout.OrientationListener {
    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    private fun inflateContent() {
        setContentView(getLayoutId())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent()
        setupViews()
    }

    /**
     * The orientation argument is not used; every call re-applies the status bar the same way.
     */
    override fun onOrientationChanged(orientation: Int) {
        window?.let {
            it.updateStatusBar(context, FinAppEnv.finAppConfig.uiConfig, null, -1, false)
        }
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // 焦点改变时，重置朝向
            onOrientationChanged(context.resources.configuration.orientation)
        }
    }
}
