/*
 * Runnable that, when run, sets pipRequested to true on the captured LivePusherContext.
 */
package com.syvonix.lib.applet.media.video.server

import com.syvonix.lib.applet.media.video.callback.live.LivePusherContext

internal class PlayerWindowManagerStopLivePusherPipModeClosure(private val livePusherContext: LivePusherContext) : Runnable {

    override fun run() {
        livePusherContext.pipRequested = true
    }

}
