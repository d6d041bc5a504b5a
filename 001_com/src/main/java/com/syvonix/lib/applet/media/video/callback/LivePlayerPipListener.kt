package com.syvonix.lib.applet.media.video.callback

import com.syvonix.lib.applet.apppage.PageCloseListener
import com.syvonix.lib.applet.media.video.callback.live.LivePlayerPipController
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.log.FLog

class LivePlayerPipListener(
    private val controller: LivePlayerPipController
) : PageCloseListener {

    override fun onClose(closeType: String) {
        super.onClose(closeType)
    }

    override fun onNavigateBack() {
        super.onNavigateBack()
        FLog.d("LivePlayerContainer-PIP", "onPop")
        // A null params object counts as not pop mode, so nothing is kept alive.
        if (controller.getLivePlayerParams()?.isPopMode() == true) {
            controller.setKeepAlive(true)
        }
    }

    override fun onNavigateTo() {
        super.onNavigateTo()
        FLog.d("LivePlayerContainer-PIP", "onPush")
        // Entering picture-in-picture here passes false; other callers may pass true.
        if (controller.getLivePlayerParams()?.isPushMode() == true) {
            controller.startPipMode(false)
        }
    }

    override fun onOpen(openType: String) {
        FLog.d("LivePlayerContainer-PIP", "onShow : $openType")
        // Only the controller currently shown in picture-in-picture leaves it when its page
        // reopens.
        if (PlayerWindowManager.livePlayerInPipMode == controller) {
            controller.stopPipMode(controller)
        }
    }
}
