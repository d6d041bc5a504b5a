package com.syvonix.lib.applet.media.video.player

import android.view.Surface
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.IPlayer
import com.syvonix.lib.applet.media.video.VideoPlayerCore

/**
 * A page's player as PlayerServiceManager keeps it: the service's IPlayer and the view it shows
 * its video on (the page's, the PiP window's or the fullscreen one).
 */
class VideoPlayer2(val host: Host, val player: IPlayer) {

    var pageId: Int = player.pageId
    var playerId: String = player.playerId

    /** The view the video is shown on; a new one gets the player's surface once it has one. */
    var videoPlayer: VideoPlayerCore? = null
        set(value) {
            field = value
            value?.pageId = pageId
            value?.setPlayerId(playerId)
            value?.player = player
            value?.runOnReady { if (field === value) setSurface(it) }
        }

    /** The source the page gave the player (insertVideoPlayer's src). */
    var videoSource: String? = null

    var isDestroyed = false
        private set

    private var keepPlaying = false
    private var inPipMode = false

    /** The player's part in its page-scoped event names (pictureInPictureStatus_<key>_enter): its id. */
    fun getEventKey(): String = playerId

    fun isKeepPlaying(): Boolean = keepPlaying

    fun setKeepPlaying(keepPlaying: Boolean) {
        this.keepPlaying = keepPlaying
    }

    fun isInPipMode(): Boolean = inPipMode

    fun setInPipMode(inPipMode: Boolean) {
        this.inPipMode = inPipMode
    }

    /** Plays on if it was paused. */
    fun resume() {
        if (player.isPaused) player.start()
    }

    fun attachPlayer(view: VideoPlayerCore) {
        videoPlayer = view
    }

    fun setFullscreen(fullscreen: Boolean) {
        videoPlayer?.setFullscreen(fullscreen)
    }

    fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }

    fun release() {
        isDestroyed = true
        videoPlayer = null
        player.release()
    }
}
