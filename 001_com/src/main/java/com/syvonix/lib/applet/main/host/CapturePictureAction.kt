/*
 * Runs a picture capture on the host activity's UI thread through CapturePictureRunnable, passing
 * flag on as capturePicture's scaledFromVideo.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.ipc.PictureCallback

internal class CapturePictureAction(val host: HostBase,
                                    val flag: Boolean,
                                    val callback: PictureCallback) : () -> Unit {
    override fun invoke() {
        host.activity.runOnUiThread(CapturePictureRunnable(this))
    }
}
