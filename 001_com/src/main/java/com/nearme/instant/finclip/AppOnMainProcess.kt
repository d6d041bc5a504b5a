package com.nearme.instant.finclip

import android.app.Application
import android.content.Context
import com.nearme.instant.runtime.AppLifecycleDelegator
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppProcessClient
import org.brivirel.bridge.annotation.RunningProcess

/**
 * Sets the applet SDK up in the main process, where hap://applet/ links start applets
 * (FinClipHelper): the SDK's client, with no store (the host's SDK key, secret and server are not
 * in the tree), and the handler of the calls applets address to the main process.
 */
@RunningProcess
class AppOnMainProcess(context: Context, app: Application) : AppLifecycleDelegator(context, app) {
    override fun onAppCreate() {
        FinAppClient.init(application, FinAppConfig())
        FinAppProcessClient.mainProcessCallHandler = FinClipHelperInitOnMainIfNeededClosure4()
    }
}
