/*
 * Reports the end of fullscreen to one OnFullscreenStateCallback at a time: each callback gets the
 * pending info's page and player ids, the given player, false for fullscreen and orientation 0.
 */
package com.syvonix.lib.applet.media.video.server

import com.syvonix.lib.applet.media.video.player.VideoPlayer

internal class PlayerWindowManagerStopFullscreenModeClosure3(
    private val pdfsInfo: PlayerWindowManager.PendingFullscreenInfo,
    private val changeToVideoPlayer: VideoPlayer
) : (PlayerWindowManager.OnFullscreenStateCallback) -> Unit {

    override fun invoke(it: PlayerWindowManager.OnFullscreenStateCallback) {
        it.onFullscreenStateChanged(
                pdfsInfo.pageId,
                changeToVideoPlayer,
                pdfsInfo.playerId,
                false, 0
        )
    }

}
