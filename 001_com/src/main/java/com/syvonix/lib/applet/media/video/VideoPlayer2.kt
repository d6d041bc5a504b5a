package com.syvonix.lib.applet.media.video

import android.annotation.SuppressLint
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.server.PlayerServiceManager
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.PlayerOptions
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.ext.toPx
import org.json.JSONObject
import com.syvonix.lib.applet.media.video.player.VideoPlayer2 as PlayerContext

/**
 * A page core's video players, driven by its page bridge (insert/update/remove/operateVideoPlayer) and its
 * pause/resume: each one a service player (PlayerServiceManager) shown on its view in this page's
 * VideoPlayerContainer. The operate call's JSON ({videoPlayerId, type, data}: play, pause, stop, load a source, seek
 * to data seconds) is not in the tree; chosen. A player told to autoplay while the page is paused starts on resume.
 */
@SuppressLint("ViewConstructor")
class VideoPlayer2(private val host: Host) : FrameLayout(host.activity) {

    private lateinit var pageCore: PageCore
    private lateinit var views: VideoPlayerContainer
    private val players = HashMap<String, PlayerContext>()

    /** Players to start when the page resumes: those its pause stopped, or that were to autoplay meanwhile. */
    private val resumeIds = HashSet<String>()
    private var pageResumed = false

    fun setPageResumedBeforeLifeOnPause(resumed: Boolean) {
        pageResumed = resumed
    }

    fun attach(pageCore: PageCore, appConfig: AppConfig) {
        this.pageCore = pageCore
        views = VideoPlayerContainer(context, pageCore.pageCoreId)
        addView(views, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        PlayerWindowManager.registerVideoPlayerContainer(views)
    }

    /** A player playing on in the PiP window stays; the others go with the page. */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        PlayerWindowManager.unregisterVideoPlayerContainer(views)
        players.keys.filter { players[it] !== PlayerWindowManager.videoPlayerInPipMode }.forEach(::destroy)
    }

    fun pause() {
        pageResumed = false
        players.forEach { (id, it) ->
            if (it.player.isPlaying && !it.isInPipMode()) {
                it.player.pause()
                resumeIds.add(id)
            }
        }
    }

    fun resume() {
        pageResumed = true
        resumeIds.forEach { players[it]?.player?.start() }
        resumeIds.clear()
    }

    fun insertVideoPlayer(params: String?, callbackId: String?) {
        val options = options(params) ?: return result("insertVideoPlayer", callbackId, false)
        val id = options.videoPlayerId
        val view = views.obtainVideoPlayer(id)
        view.setSameLayer(options.sameLayer)
        place(view, options)
        PlayerServiceManager.createPlayerContext(host, pageCore.pageCoreId, id, options.src) {
            it.attachPlayer(view)
            it.videoSource = options.src
            players[id] = it
            setFlags(it.player, options)
            options.src?.let { src -> setSource(id, it.player, src, options.autoplay) }
        }
        result("insertVideoPlayer", callbackId, true)
    }

    fun updateVideoPlayer(params: String?, callbackId: String?) {
        val options = options(params)
        val player = options?.let { players[it.videoPlayerId] }
        val view = player?.videoPlayer ?: return result("updateVideoPlayer", callbackId, false)
        if (options.style != null) place(view, options)
        setFlags(player.player, options)
        result("updateVideoPlayer", callbackId, true)
    }

    fun removeVideoPlayer(params: String?, callbackId: String?) {
        val id = options(params)?.videoPlayerId?.takeIf { players.containsKey(it) }
            ?: return result("removeVideoPlayer", callbackId, false)
        destroy(id)
        result("removeVideoPlayer", callbackId, true)
    }

    fun operateVideoPlayer(params: String?, callbackId: String?) {
        val json = try {
            JSONObject(params.orEmpty())
        } catch (e: Exception) {
            null
        }
        val id = json?.optString("videoPlayerId").orEmpty()
        val data = json?.optString("data").orEmpty()
        val done = when (json?.optString("type")) {
            "play" -> play(id, data)
            "pause" -> pause(id, data)
            "stop" -> stop(id, data)
            "load" -> load(id, data)
            "seek" -> withPlayer(id) { seekTo(((data.toDoubleOrNull() ?: 0.0) * 1000).toInt()) }
            else -> false
        }
        result("operateVideoPlayer", callbackId, done)
    }

    fun play(id: String, data: String) = withPlayer(id) { start() }

    fun pause(id: String, data: String) = withPlayer(id) { pause() }

    fun stop(id: String, data: String) = withPlayer(id) { stop() }

    /** Plays [data] (a source) from the start, in place of what the player had. */
    fun load(id: String, data: String) = withPlayer(id) {
        reset()
        setSource(id, this, data, true)
    }

    private fun withPlayer(id: String, action: IPlayer.() -> Unit): Boolean =
        players[id]?.player?.apply(action) != null

    private fun setSource(id: String, player: IPlayer, src: String, autoplay: Boolean) {
        player.setDataSource(src)
        player.prepareAsyncWithCallback(object : PrepareCallback.PrepareCallbackAdapter() {
            override fun onPrepared() {
                if (!autoplay) return
                if (pageResumed) player.start() else resumeIds.add(id)
            }
        })
    }

    private fun setFlags(player: IPlayer, options: PlayerOptions) {
        options.loop?.let { player.isLooping = it }
        options.muted?.let { player.isMuted = it }
    }

    private fun place(view: VideoPlayerCore, options: PlayerOptions) {
        val style = options.style
        view.layoutParams = LayoutParams(
            DimensionUtils2.orZero(style?.width?.toPx(context)),
            DimensionUtils2.orZero(style?.height?.toPx(context))
        ).apply {
            leftMargin = DimensionUtils2.orZero(style?.left?.toPx(context))
            topMargin = DimensionUtils2.orZero(style?.top?.toPx(context))
        }
    }

    private fun destroy(id: String) {
        players.remove(id)
        resumeIds.remove(id)
        views.removeVideoPlayer(id)
        PlayerServiceManager.destroyPlayerContext(host.appId, pageCore.pageCoreId, id)
    }

    private fun options(params: String?): PlayerOptions? = try {
        gSon.fromJson(params, PlayerOptions::class.java)
    } catch (e: Exception) {
        null
    }

    private fun result(event: String, callbackId: String?, ok: Boolean) {
        pageCore.sendCallbackResult(callbackId, if (ok) apiOkString(event) else apiFailString(event))
    }
}
