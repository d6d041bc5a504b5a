/*
 * Loading page for FinClip applets that uses this module's loading layout and the library's
 * default failure layout. The two-argument failure callback fills that layout's title and message
 * views, while onUpdate and the one-argument failure callback only log.
 */
package com.nearme.instant.finclip

import android.content.Context
import android.util.Log
import android.widget.TextView
import com.syvonix.lib.applet.modules.appletloadinglayout.IFinAppletLoadingPage

/**
 * 默认loading View
 */
class CustomLoadingPage(ctx: Context) : IFinAppletLoadingPage(ctx) {

    companion object {
        const val TAG = "CustomLoadingPage"
    }

    override fun onUpdate(appTitle: String, appAvatarUrl: String) {
        Log.d(TAG, "onUpdate : $appTitle, $appAvatarUrl")
    }

    override fun onLoadingFailure(msg: String) {
        Log.d(TAG, "onLoadingFailure : $msg")
    }

    override fun onLoadingFailure(title: String, msg: String) {
        // The safe calls skip any TextView that the failure layout does not contain.
        getFailureLayout()
                .findViewById<TextView>(com.syvonix.lib.applet.R.id.tvLoadingFailedTitle)
                ?.text = title
        getFailureLayout()
                .findViewById<TextView>(com.syvonix.lib.applet.R.id.tvLoadingFailed)
                ?.text = msg
    }

    override fun getLoadingLayoutRes(): Int {
        return R.layout.layout_finclip_loading
    }

    override fun getFailureLayoutRes(): Int {
        return com.syvonix.lib.applet.R.layout.fin_applet_fin_applet_default_failure_layout
    }
}
