package com.syvonix.lib.applet.media.video

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.callback.live.LivePlayerPipController
import com.syvonix.lib.applet.media.video.callback.live.LivePlayerPipView
import com.syvonix.lib.applet.media.video.callback.live.LivePusherContext
import com.syvonix.lib.applet.media.video.callback.live.LivePusherPipView
import com.syvonix.lib.applet.media.video.player.VideoPlayer2

/**
 * The activity's window over its content that players leave their page for: the fullscreen
 * video view, and the picture-in-picture views (video, live player, live pusher), each first laid
 * where the player's view was. It lets touches through where it shows nothing.
 */
@SuppressLint("ViewConstructor")
class PlayerWindow(private val host: Host) : FrameLayout(host.activity) {

    val fullscreenPlayer: VideoPlayerCore by lazy {
        VideoPlayerCore(context, 0, "").also {
            it.visibility = View.GONE
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    private var videoPip: VideoPlayerCore? = null
    private var videoPipPlayer: VideoPlayer2? = null
    private var videoPipFrom: VideoPlayerCore? = null
    private var livePlayerPip: LivePlayerPipView? = null
    private var livePusherPip: LivePusherPipView? = null

    val isFullScreen: Boolean
        get() = fullscreenPlayer.visibility == View.VISIBLE

    /** The fullscreen view, shown (a player going fullscreen takes it). */
    fun videoPlayer(): VideoPlayerCore = fullscreenPlayer.also { it.visibility = View.VISIBLE }

    /** Hides the fullscreen view and gives it back (it still names the player that was shown). */
    fun stopFullscreen(): VideoPlayerCore = fullscreenPlayer.also { it.visibility = View.GONE }

    private fun addAt(view: View, rect: Rect) {
        addView(view, LayoutParams(rect.width(), rect.height()).apply {
            leftMargin = rect.left
            topMargin = rect.top
        })
    }

    fun startVideoPip(player: VideoPlayer2, rect: Rect) {
        val view = VideoPlayerCore(context, player.pageId, player.playerId)
        videoPipFrom = player.videoPlayer
        addAt(view, rect)
        videoPip = view
        videoPipPlayer = player
        player.attachPlayer(view)
    }

    /** Takes the PiP view away; the player goes back to the view it had. */
    fun stopVideoPip() {
        val player = videoPipPlayer
        val from = videoPipFrom
        closeVideoPip()
        if (player != null && from != null) player.attachPlayer(from)
    }

    fun closeVideoPip() {
        videoPip?.let { removeView(it) }
        videoPipPlayer?.setInPipMode(false)
        videoPip = null
        videoPipPlayer = null
        videoPipFrom = null
    }

    fun isVideoInPip(): Boolean = videoPip != null

    /** Keeps the video PiP view inside the window after the screen changed (rotation, fullscreen). */
    fun onPipViewScreenChanged() {
        val view = videoPip ?: return
        post {
            val params = view.layoutParams as LayoutParams
            params.leftMargin = params.leftMargin.coerceIn(0, maxOf(0, width - params.width))
            params.topMargin = params.topMargin.coerceIn(0, maxOf(0, height - params.height))
            view.layoutParams = params
        }
    }

    fun startLivePlayerPip(controller: LivePlayerPipController, rect: Rect) {
        val view = LivePlayerPipView(host)
        addAt(view, rect)
        view.attachPlayer(controller)
        livePlayerPip = view
    }

    fun stopLivePlayerPip() = closeLivePlayerPip()

    fun closeLivePlayerPip() {
        livePlayerPip?.let {
            it.clearPipView()
            removeView(it)
        }
        livePlayerPip = null
    }

    fun isLivePlayerInPip(): Boolean = livePlayerPip != null

    fun startLivePusherPip(context: LivePusherContext, rect: Rect) {
        val view = LivePusherPipView(host)
        addAt(view, rect)
        view.attachPusher(context)
        livePusherPip = view
    }

    fun stopLivePusherPip() = closeLivePusherPip()

    fun closeLivePusherPip() {
        livePusherPip?.let {
            it.clearPipView()
            removeView(it)
        }
        livePusherPip = null
    }

    fun isLivePusherInPip(): Boolean = livePusherPip != null
}
