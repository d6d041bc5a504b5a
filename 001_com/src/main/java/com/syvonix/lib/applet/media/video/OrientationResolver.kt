package com.syvonix.lib.applet.media.video

import android.content.pm.ActivityInfo
import com.syvonix.lib.applet.media.video.player.VideoPlayer2

/** What a player's video asks of the screen. */
object OrientationResolver {

    /** Fullscreen orientation the video decides: landscape for a video wider than high, else portrait. */
    fun resolveOrientation(player: VideoPlayer2): Int {
        val video = player.player
        return if (video.videoWidth > video.videoHeight) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Whether the player can take the display mode (3: picture-in-picture): only one that has a
     * view shown and is not destroyed.
     */
    fun isSupported(player: VideoPlayer2, mode: Int): Boolean {
        return !player.isDestroyed && player.videoPlayer != null
    }
}
