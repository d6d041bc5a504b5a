/*
 * Applies page orientation requests to the applet activity unless it is in float mode, which keeps
 * the full-user orientation set at creation.
 */
package com.syvonix.lib.applet.orientation

import android.content.pm.ActivityInfo
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.layout.ResizableLayout
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host.HostEvent

class OrientationController(private val appHost: AppHost) : ResizableLayout(appHost.activity), HostEvent {


    override fun onOrientationRequested(orientation: String?, appPage: AppPage) {

        if (this.isFloatMode2()) {
            return
        }
        // A null request falls back to portrait, and padding is reapplied after the change.
        setOrientation(orientation ?: "portrait")

        applyPadding()
    }

    override fun onCreate() {
        appHost.addHostEvent(this)
        // Float mode sets orientation on the activity directly; otherwise the cast requires a
        // FinAppHomeActivity.
        if (this.isFloatMode2()) {
            getActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        } else {
            (getActivity() as FinAppHomeActivity).applyRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER)
        }
    }

}
