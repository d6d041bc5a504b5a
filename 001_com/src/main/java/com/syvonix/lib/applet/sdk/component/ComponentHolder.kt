/*
 * Wraps the view of an embedded component and reaches its ComponentHost2 through the host
 * container found in the view tree, either to tear the component down or to forward activity
 * results to it.
 */
package com.syvonix.lib.applet.sdk.component

import android.content.Intent
import android.view.View
import android.view.ViewGroup

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.main.host.ComponentHost2
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.ActivityUtils

class ComponentHolder internal constructor(
    val view: View
) {
    /**
     * Returns null when the view holds no hostContainer or its host is not a ComponentHost2.
     */
    private fun findHost(): ComponentHost2? {
        return view.findViewById<Host.HostContainer>(R.id.hostContainer)?.host as? ComponentHost2
    }

    fun destroy() {
        findHost()?.let {
            if (ActivityUtils.isFinishingOrDestroyed(it.activity)) {
                // Returning here skips the rest of destroy, so the view is also not removed from
                // its parent when the host's activity is finishing or destroyed.
                return
            }

            it.onDestroy()
            it.removeHostView()
        }
        (view.parent as? ViewGroup)?.removeView(view)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Does nothing when no host or applet host is found.
        findHost()?.getAppletHost()?.onActivityResult(requestCode, resultCode, data, null)
    }
}
