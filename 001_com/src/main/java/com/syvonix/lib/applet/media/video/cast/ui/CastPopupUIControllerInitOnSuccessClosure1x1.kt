/*
 * A Runnable that starts playback on the DLNA cast handler when it is run.
 */
package com.syvonix.lib.applet.media.video.cast.ui

import com.syvonix.lib.applet.media.video.cast.DLNACastHandlerHelper

internal object CastPopupUIControllerInitOnSuccessClosure1x1 : Runnable {
    override fun run() {
        DLNACastHandlerHelper.getDLNACastHandler().play()
    }
}
