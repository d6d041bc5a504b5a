package com.nearme.instant.finclip

import android.app.Application
import android.content.Context
import com.nearme.instant.runtime.AppLifecycleDelegator
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig
import org.brivirel.bridge.annotation.RunningProcess

/**
 * Sets the applet SDK's client up in the applet process ":finclip" (its name chosen here), where
 * the applet screens read it: the host's extension APIs, the applet manager and the
 * configuration.
 */
@RunningProcess(name = ":finclip")
class AppOnFinclipProcess(context: Context, app: Application) : AppLifecycleDelegator(context, app) {
    override fun onAppCreate() {
        FinAppClient.init(application, FinAppConfig())
    }
}
