/*
 * Switches a page's video player into fullscreen: invoked with the page's VideoPlayer2, it takes
 * the host's shared player window, sets the activity orientation, and moves that window's player
 * into the VideoPlayer2. It then posts a follow-up runnable to the page, tells every
 * fullscreen-state callback that fullscreen is now on, and finally calls pipViewScreenChange for
 * the host.
 */
package com.syvonix.lib.applet.media.video.server

import android.content.pm.ActivityInfo
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.OrientationResolver
import com.syvonix.lib.applet.media.video.player.VideoPlayer2
import com.syvonix.lib.applet.modules.ext.CallbackDispatcher

@Suppress("LocalVariableName")
internal class PlayerWindowManagerStartFullscreenModeClosure(
        private val host: Host,
        private val direction: Int,
        private val activity: FragmentActivity,
        private val pageId: Int,
        private val playerId: String
) : (VideoPlayer2) -> Unit {

    override fun invoke(thisVideoPlayer: VideoPlayer2) {
        val playerWindow = PlayerWindowManager.obtainPlayerWindow(host)
        // -1 由播放器决定方向，90 / -90 为横屏，其余为竖屏
        activity.requestedOrientation = when (direction) {
            -1 -> OrientationResolver.resolveOrientation(thisVideoPlayer)
            90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            -90 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val playerWindowVP = playerWindow.videoPlayer()
        // True only when the current player exists and is same-layer; a null player counts as
        // false.
        val toFullscreen = thisVideoPlayer.videoPlayer?.isSameLayer() == true
        // The window player is changed only when its mode differs, so a window already same-layer
        // and an incoming same-layer player skip both setters.
        if (playerWindowVP.isSameLayer() != toFullscreen) {
            playerWindowVP.setSameLayer(toFullscreen)
            playerWindowVP.setFullscreen(toFullscreen)
        }
        // From here on the VideoPlayer2 drives the window's player instead of its own.
        thisVideoPlayer.videoPlayer = playerWindowVP

        (host.getPageView() as? AppPage)?.let { it.post(PlayerWindowManagerStartFullscreenModeClosure1x1x1(it)) }

        CallbackDispatcher.forEachCopy(PlayerWindowManager.fullscreenStateCallbacks) {
            it.onFullscreenStateChanged(
                    pageId,
                    playerWindowVP,
                    playerId,
                    true,
                    activity.requestedOrientation
            )
        }
        PlayerWindowManager.pipViewScreenChange(host)
    }

}
