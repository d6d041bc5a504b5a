package com.oplus.pay.opensdk.taskwall.manager

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.oplus.web.container.engine.jsapi.IJsApiFragment
import com.oplus.zoomwindow.OplusZoomWindowManager
import java.lang.ref.WeakReference

/**
 * Opens an app of the task wall in the system's zoom (small) window, from OS 11 on, and keeps the
 * page that opened it.
 */
object PayZoomWindowManager {
    private var fragmentRef: WeakReference<IJsApiFragment>? = null

    fun isSupport(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    fun openZoomWindow(activity: Activity?, packageName: String) {
        val intent = activity?.packageManager?.getLaunchIntentForPackage(packageName)
            ?: throw IllegalStateException("$packageName has no launch activity")
        val options = Bundle()
        options.putInt("extra_window_mode", 100)
        OplusZoomWindowManager.getInstance().startZoomWindow(intent, options, 0, activity.packageName)
    }

    fun setFragment(fragment: IJsApiFragment?) {
        fragmentRef = if (fragment == null) null else WeakReference(fragment)
    }
}
