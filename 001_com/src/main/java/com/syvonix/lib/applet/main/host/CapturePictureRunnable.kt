/*
 * On the UI thread, asks the host to capture with the action's flag.
 */
package com.syvonix.lib.applet.main.host

internal class CapturePictureRunnable(val action: CapturePictureAction) : Runnable {
    override fun run() {
        action.host.capturePicture(action.flag, CaptureResultCallback(this))
    }
}
