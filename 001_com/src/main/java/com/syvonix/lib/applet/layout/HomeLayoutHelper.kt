/*
 * Picks a layout observer for the home activity according to the kind of device and registers it
 * straight away. Other activities are left alone. Television, car and tablet get dedicated
 * observers, and every other device gets PageOrientation.
 */
package com.syvonix.lib.applet.layout

import com.syvonix.lib.applet.layout.auto.FloatModeOrientation
import com.syvonix.lib.applet.layout.page.PageOrientation
import com.syvonix.lib.applet.orientation.OrientationController
import com.syvonix.lib.applet.layout.portrait.FullscreenOrientation
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.modules.ext.isCar
import com.syvonix.lib.applet.modules.ext.isTablet
import com.syvonix.lib.applet.modules.ext.isTelevision

object HomeLayoutHelper {

    fun applyLayout(activity: BaseActivity) {
        // Any BaseActivity that is not FinAppHomeActivity returns here, with no observer.
        if (activity !is FinAppHomeActivity) {
            return
        }
        val observer = if (activity is FinAppHomeActivity) {
            resolveLayout(activity.getAppHost())
        } else selectLayout(activity) { ResizableLayout(activity) }

        // No reference is kept, so each call builds and registers a fresh observer.
        observer.register()
    }

    private fun selectLayout(activity: BaseActivity, lazy: () -> ActivityObserver): ActivityObserver {
        return lazy()
    }

    private fun resolveLayout(host: AppHost): ActivityObserver {
        val activity = host.activity
        return selectLayout(activity) {
            // The first matching check wins, so a device that reports both television and tablet
            // gets FullscreenOrientation.
            when {
                activity.isTelevision() -> FullscreenOrientation(host)
                activity.isCar() -> FloatModeOrientation(host)
                activity.isTablet() -> OrientationController(host)
                else -> PageOrientation(host)
            }
        }
    }

}
