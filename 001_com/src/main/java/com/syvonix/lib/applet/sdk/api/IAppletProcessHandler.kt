package com.syvonix.lib.applet.sdk.api

import android.app.Activity

/**
 * The host app's hook into an applet screen's navigation bar (FinAppProcessClient.appletProcessHandler).
 */
interface IAppletProcessHandler {

    /**
     * Told of a tap on the navigation bar's more button when no capsule handler takes it; false
     * lets the applet show its own more menu.
     */
    fun onNavigationBarMoreButtonClicked(activity: Activity, appId: String): Boolean
}
