package com.syvonix.lib.applet.remotedebug

import android.app.Activity
import android.view.View
import com.syvonix.lib.applet.main.host.Host

/**
 * What the engines and pages call for remote debugging. The remote-debug protocol and its server are not in the tree:
 * this records the session's channel and page in RemoteDebugManager and connects to nothing.
 */
object RemoteDebugger {

    fun startRemoteDebug(activity: Activity, host: Host, channelId: String?, url: String?) {
        RemoteDebugManager.channelId = channelId
        RemoteDebugManager.url = url
    }

    /**
     * No connection exists to attach the service web view to.
     */
    fun attach(webView: View) {
    }

    fun switchPage(viewId: String) {
        RemoteDebugManager.currentPageId = viewId
    }
}
