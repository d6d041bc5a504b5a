package com.syvonix.lib.applet.utils

import android.app.Activity
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.host.Host

/**
 * Called by AppInitStep once the applet's configuration has been read. What observer it sets is not in the tree
 * (nothing else names it, and no string observer type exists), so it sets none: the start goes on as if the
 * applet's configuration asked for no observed strings.
 */
object StringObserverUtil {

    @JvmStatic
    fun setStringObserver(host: Host, activity: Activity, finAppInfo: FinAppInfo, finAppConfig: FinAppConfig, appConfig: AppConfig) {
    }
}
