/*
 * Drives one live pusher's context from page navigation events. Navigating back in pop mode sets
 * pushing to true. Navigating forward in push mode starts PiP. Reopening the page stops PiP only
 * when PlayerWindowManager records this same context as the pusher in PiP.
 */
package com.syvonix.lib.applet.media.video.callback

import com.syvonix.lib.applet.apppage.PageCloseListener
import com.syvonix.lib.applet.media.video.callback.live.LivePusherContext
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.log.FLog

class LivePusherPipListener(
    private val controller: LivePusherContext
) : PageCloseListener {

    override fun onClose(closeType: String) {
        super.onClose(closeType)
    }

    override fun onNavigateBack() {
        super.onNavigateBack()
        FLog.d("LivePusherContainer-PIP", "onPop")
        // Null pusher params count as not pop mode, leaving pushing untouched.
        if (controller.getPusherParams()?.isPopMode() == true) {
            controller.pushing = true
        }
    }

    override fun onNavigateTo() {
        super.onNavigateTo()
        FLog.d("LivePusherContainer-PIP", "onPush")
        if (controller.getPusherParams()?.isPushMode() == true) {
            controller.startPipMode(false)
        }
    }

    override fun onOpen(openType: String) {
        FLog.d("LivePusherContainer-PIP", "onShow : $openType")
        if (PlayerWindowManager.livePusherInPipMode == controller) {
            controller.stopPipMode(controller, true)
        }
    }
}
