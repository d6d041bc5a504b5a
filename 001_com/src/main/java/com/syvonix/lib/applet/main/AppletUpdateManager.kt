package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.main.host.Host

/**
 * The applet's update check, as the loader reports it: the info request's answer while a downloaded copy runs, then
 * whether the newer copy came down. The script-side names of these results are not in the tree, so nothing is sent
 * to the service; applyUpdate (the service's "applyUpdate" call) restarts the applet once an update is ready.
 */
class AppletUpdateManager(private val host: Host) {

    var launchCalled = false
        private set

    /** Null until the info request has answered. */
    var hasUpdate: Boolean? = null
        private set

    var updateReady = false
        private set

    fun onLaunchCalled() {
        launchCalled = true
    }

    fun onAppletInfoResult(hasDownloadedApplet: Boolean, success: Boolean) {
        hasUpdate = hasDownloadedApplet && success
    }

    /** isLocal: the copy already on the device was loaded, which is no update. */
    fun onAppletReady(success: Boolean, isLocal: Boolean) {
        if (!isLocal && hasUpdate == true) {
            updateReady = success
        }
    }

    fun applyUpdate() {
        if (updateReady) {
            updateReady = false
            host.restartApplet()
        }
    }
}
