/*
 * Embeds a same-layer video player in a web page widget and binds it to the widget's drawing
 * surface. On construction it parses the "data" param into PlayerOptions, asks the page on the UI
 * thread to insert the player, and registers a global fullscreen callback. A polling task then
 * waits for the player to exist, hands it the controller callback from VideoEmbeddedClientHolder
 * (or waits for that controller to appear) and attaches the surface. Player and surface arrive
 * independently, so attachSurface is called from several paths and acts only once both fields are
 * set. onDestroy sets the flag that stops polling, releases the surface, unregisters the
 * fullscreen callback and clears the player callback.
 */
package com.syvonix.lib.applet.apppage.embed.media.client

import android.view.Surface
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.embed.AbsEmbeddedWidgetClient
import com.syvonix.lib.applet.media.video.player.VideoPlayer
import com.syvonix.lib.applet.media.video.VideoPlayerCore
import com.syvonix.lib.applet.media.video.VideoController.VideoControllerCallback as VideoPlayerCallback
import com.syvonix.lib.applet.media.video.server.PlayerServiceManager
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.PlayerOptions
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

internal class VideoPlayerEmbeddedWidget(
        pageCore: PageCore,
        params: Map<String, String>,
        widget: IEmbeddedWidget,
        private val videoEmbeddedClients: VideoEmbeddedClientHolder
) : AbsEmbeddedWidgetClient(pageCore, params, widget) {

    companion object {
        private const val TAG = "VideoPlayerEmbeddedWC"
    }
    /**
     * Set by the retry task or by the fullscreen callback; stays null until the player is found,
     * and viewId follows it.
     */
    private var videoPlayer: VideoPlayerCore? = null
    private var surface: Surface? = null
    /**
     * Read by the retry loop so it stops rescheduling after onDestroy.
     */
    private var destroyed = false
    /**
     * Only assigned when the options parse, so onDestroy must check isInitialized before
     * unregistering.
     */
    private lateinit var fullscreenCallback: PlayerWindowManager.OnFullscreenStateCallback

    override val viewId: String?
        get() = videoPlayer?.playerId

    init {

        //加载插入视频的参数
        loadVideoPlayer()
    }

    private fun loadVideoPlayer(){
        val data = params["data"]
        // Missing or blank data leaves the widget with no player, no polling and no fullscreen
        // callback.
        if (data.isNullOrBlank()) return
        // A parse failure is printed and treated the same as missing data.
        val options: PlayerOptions? = try {
            gSon.fromJson(data, PlayerOptions::class.java)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
        options?.run {
            val videoPlayerId = this.videoPlayerId
            val appId = pageCore.host.appId
            //插入视频
            pageCore.activity.runOnUiThread {
                // Set inside the UI-thread block, before serializing, so the inserted player is
                // flagged as same-layer.
                options.sameLayer = true
                pageCore.onCallback(pageCore.pageWebView, "insertVideoPlayer", gSon.toJson(options), null)
            }
            // 设置全屏回调
            fullscreenCallback = object : PlayerWindowManager.OnFullscreenStateCallback {

                override fun onFullscreenStateChanged(
                        state: Int,
                        videoPlayer: VideoPlayer,
                        playerId: String,
                        isFullscreen: Boolean,
                        transitionCompleteState: Int
                ) {
                    FLog.d(TAG, "onFullscreenStateChanged $state, $playerId, $isFullscreen, $transitionCompleteState")
                    // The callback is registered globally, so events for other players on the page
                    // are ignored here.
                    if (playerId != videoPlayerId) {
                        FLog.d(TAG, "onFullscreenStateChanged playerId dose not matched!")
                        return
                    }

                    // Fullscreen can hand over a different player instance; the safe cast replaces
                    // the field, or sets it to null if the player is not a VideoPlayerCore.
                    this@VideoPlayerEmbeddedWidget.videoPlayer = videoPlayer as? VideoPlayerCore
                    val fullScreenVideoPlayer = PlayerWindowManager.obtainPlayerWindow(pageCore.host).fullscreenPlayer
                    FLog.d(TAG, "onFullscreenStateChanged ${videoPlayer == fullScreenVideoPlayer}")

                    pageCore.isVideoEmbeddedFullScreen = isFullscreen

                    // Navigation and capsule are refreshed after the flag changes so they reflect
                    // the new fullscreen state.
                    val page = pageCore.host.getCurrentPage()
                    (page as? AppPage)?.apply {
                        refreshPageNavigation()
                        refreshCapsule()
                    }

                    // Rebinds the stored surface to whichever player instance is now held.
                    attachSurface()
                }
            }
            PlayerWindowManager.registerOnFullscreenStateCallback(fullscreenCallback)

            //设置视图回调
            class PlayerRetryTask {
                fun retry() {
                    // The player context may not exist yet when the widget is created, so this
                    // lookup reschedules itself every 20 ms until it returns a player or the widget
                    // is destroyed. Only then are the controller callback and the surface wired up.
                    if (destroyed) return
                    val videoPlayer = PlayerServiceManager.getPlayerContext(appId, pageCore.pageCoreId, videoPlayerId)?.videoPlayer
                    FLog.d(TAG, "getVideoPlayer videoPlayer: $videoPlayer")
                    if (videoPlayer == null) {
                        pageCore.postDelayed({
                            retry()
                        }, 20L)
                        return
                    }
                    this@VideoPlayerEmbeddedWidget.videoPlayer = videoPlayer
                    setVideoPlayerCallback()
                    attachSurface()
                }
            }
            PlayerRetryTask().retry()
        }
    }

    private fun setVideoPlayerCallback() {
        // The controller widget may be created after this one, so it can still be null here.
        val embeddedClient = videoEmbeddedClients.controller
        FLog.d(TAG, "setVideoPlayerCallback videoControllerEmbeddedClient: $embeddedClient")

        if (embeddedClient == null) {
            // The listener replaces any earlier one and clears itself on its first call, so it
            // fires once.
            videoEmbeddedClients.listener = object : VideoEmbeddedClientHolder.VideoControllerListener {
                override fun onControllerChanged(videoControllerEmbeddedClient: VideoControllerEmbeddedClient) {
                    FLog.d(TAG, "setVideoPlayerCallback onVideoControllerEmbeddedClientAvailable: $videoControllerEmbeddedClient")
                    videoEmbeddedClients.listener = null
                    setPlayerCallback(videoControllerEmbeddedClient)
                }
            }
        } else {
            setPlayerCallback(embeddedClient)
        }
    }

    private fun setPlayerCallback(callback: VideoPlayerCallback?) {
        val videoPlayer: VideoPlayerCore? = getVideoPlayer()
        FLog.d(TAG, "setVideoPlayerCallback videoPlayer: $videoPlayer, $callback")
        // Passing null detaches the controller, which onDestroy relies on.
        videoPlayer?.setCallback(callback)
    }

    private fun attachSurface() {
        val videoPlayer = videoPlayer
        val surface = surface
        // A no-op until both the player and the surface are present; whichever arrives second
        // triggers the real attach.
        if (videoPlayer == null || surface == null) {
            return
        }
        videoPlayer.getSurfaceRenderer().setSurface(surface)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        // Releases the renderer's surface before the client entry for this player id is removed.
        videoPlayer?.getSurfaceRenderer()?.releaseSurface()
        videoPlayer?.let { pageCore.embeddedManager.videoManager.removeClient(it.playerId) }
        if (::fullscreenCallback.isInitialized) {
            PlayerWindowManager.unregisterOnFullscreenStateCallback(fullscreenCallback)
        }
        setPlayerCallback(null)
    }

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        surface ?: return
        this.surface = surface

        // The attach runs 1000 ms later on pageCore; if the player is still null then, the retry
        // task attaches once it finds one.
        pageCore.postDelayed({
            attachSurface()
        }, 1000)
    }

    override fun onSurfaceDestroyed(surface: Surface?) {
        super.onSurfaceDestroyed(surface)
        // The renderer's surface is released and the stored field is cleared until the next
        // onSurfaceCreated sets it.
        this.surface = null
        videoPlayer?.getSurfaceRenderer()?.releaseSurface()
    }

    fun getVideoPlayer(): VideoPlayerCore? {
        return videoPlayer
    }

}
