package com.syvonix.lib.applet.media.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.syvonix.lib.applet.media.video.player.VideoPlayer

/**
 * A video view: the surface a player draws on (its own TextureView's, or, same-layer, the one
 * handed to its renderer by an embedded widget), with its controller laid over it. Work that
 * needs the surface waits for it (runOnReady).
 */
@SuppressLint("ViewConstructor")
open class VideoPlayerCore(context: Context, var pageId: Int, private var id: String) : FrameLayout(context), VideoPlayer {

    /** Where the embedded widget hands its surface. */
    inner class SurfaceRenderer {
        fun setSurface(surface: Surface) = onSurfaceReady(surface)

        fun releaseSurface() {
            surface = null
        }
    }

    var player: IPlayer? = null
    val controller = VideoController(context)
    private var surface: Surface? = null
    private val onReady = ArrayList<(Surface) -> Unit>()
    private val renderer = SurfaceRenderer()
    private var sameLayer = false
    private var fullscreen = false

    init {
        addView(TextureView(context).apply {
            surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                    if (!sameLayer) onSurfaceReady(Surface(texture))
                }

                override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

                override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                    if (!sameLayer) surface = null
                    return true
                }

                override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
            }
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(controller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun onSurfaceReady(surface: Surface) {
        this.surface = surface
        val actions = ArrayList(onReady)
        onReady.clear()
        actions.forEach { it(surface) }
    }

    /** Runs the action with the surface now, or once there is one. */
    fun runOnReady(action: (Surface) -> Unit) {
        surface?.let(action) ?: onReady.add(action)
    }

    fun getSurfaceRenderer(): SurfaceRenderer = renderer

    fun isSameLayer(): Boolean = sameLayer

    fun setSameLayer(sameLayer: Boolean) {
        this.sameLayer = sameLayer
    }

    fun isFullscreen(): Boolean = fullscreen

    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
    }

    fun setCallback(callback: VideoController.VideoControllerCallback?) {
        controller.callback = callback
    }

    fun isControllerShowing(): Boolean = controller.isShowing()

    /** Draws the controls onto an embedded widget's canvas (the video itself goes to its surface). */
    fun onDraw(canvas: Canvas, surface: Surface?) {
        controller.draw(canvas)
    }

    fun setPlayerId(playerId: String) {
        id = playerId
    }

    override fun getPlayerId(): String = id

    override fun getDuration(): Int = player?.duration ?: 0

    override fun getCurrentPosition(): Int = player?.currentPosition ?: 0

    override fun getVideoWidth(): Int = player?.videoWidth ?: 0

    override fun getVideoHeight(): Int = player?.videoHeight ?: 0
}
