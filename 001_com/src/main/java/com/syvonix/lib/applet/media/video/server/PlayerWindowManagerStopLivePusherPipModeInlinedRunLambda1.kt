/*
 * Runnable built from a host and a LivePusherContext; when run, it sets the context's pipRequested
 * to true.
 */
package com.syvonix.lib.applet.media.video.server

import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.callback.live.LivePusherContext

internal class PlayerWindowManagerStopLivePusherPipModeInlinedRunLambda1(private val host: Host, private val livePusherContext: LivePusherContext) : Runnable {

    override fun run() {
        livePusherContext.pipRequested = true
    }

}
