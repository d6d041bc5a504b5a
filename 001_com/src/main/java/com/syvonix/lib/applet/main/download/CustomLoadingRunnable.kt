package com.syvonix.lib.applet.main.download

import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.sdk.api.IAppletLoadingCallback

/** Shows the host app's custom loading content for the applet on the UI thread, as AppletLoadEntry does. */
internal class CustomLoadingRunnable(
    private val lambda: CustomLoadingLambda,
    private val callback: IAppletLoadingCallback
) : Runnable {
    override fun run() {
        callback.showCustomContent(lambda.appInfo, lambda.outer.activity, FinAppProcessClient.AppletCustomContentHandler())
    }
}
