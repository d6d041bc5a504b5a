/*
 * Draws a video player's controller layer onto an embedded widget surface and forwards touches to
 * that controller. It reaches the player only through the shared VideoEmbeddedClientHolder, so it
 * does nothing until the holder has a player client with a player. After each surface creation,
 * scheduleRedraw reposts itself every 16 ms on the main thread. Once more than 500 ms have passed
 * since creation, it calls drawClient a single time and stops.
 */
package com.syvonix.lib.applet.apppage.embed.media.client

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.MotionEvent
import android.view.Surface
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.embed.SurfaceWidgetClient
import com.syvonix.lib.applet.media.video.VideoController
import com.syvonix.lib.applet.media.video.VideoPlayerCore
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget

internal class VideoControllerEmbeddedClient(
    pageCore: PageCore,
    params: Map<String, String>,
    widget: IEmbeddedWidget,
    private val clientsHolder: VideoEmbeddedClientHolder
) : SurfaceWidgetClient(pageCore, params, widget), VideoController.VideoControllerCallback {

    /**
     * Reset by onSurfaceCreated, and the 500 ms window in scheduleRedraw is measured from it.
     */
    private var surfaceCreatedTime = 0L
    /**
     * Set after the post-window draw to end the repost loop, and cleared on each new surface.
     */
    private var timedOut = false
    /**
     * Read through the holder on every access, so it follows whatever player client the holder
     * currently has.
     */
    val videoPlayer: VideoPlayerCore?
        get() {
            return clientsHolder.playerClient?.getVideoPlayer()
        }
    companion object VideoControllerCompanion {
        private const val TAG = "VideoControllerEmbeddedWC"
    }

    /**
     * Null until the holder's player client provides a player.
     */
    override val viewId: String?
        get() = videoPlayer?.playerId

    override fun onDraw(canvas: Canvas, surface: Surface?) {
        if (videoPlayer == null) {
            //播放器未就绪时再向播放端取一次
            clientsHolder.playerClient?.getVideoPlayer()
        }
        // Returns before the canvas is cleared when there is still no player.
        if (videoPlayer == null) {
            return
        }
        // Clears the whole canvas to transparent, so the player draws onto an empty layer each
        // frame.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // Drawing errors from the player are printed and swallowed.
        try {
            videoPlayer?.onDraw(canvas, surface)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        surfaceCreatedTime = System.currentTimeMillis()
        timedOut = false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        super.onTouchEvent(event)
        // The result of super.onTouchEvent is discarded, so a touch counts as consumed only while
        // the controller is showing.
        return videoPlayer?.isControllerShowing() ?: false
    }

    override fun handleTouch(event: MotionEvent): Boolean {
        FLog.d(TAG, "onTouchEvent event: $event")
        val player = videoPlayer
        FLog.d(TAG, "onTouchEvent videoPlayer: $player")
        // Returns false when there is no player or no controller.
        return player?.controller?.dispatchTouchEvent(event) ?: return false
    }

    override fun scheduleRedraw() {
        // Example: a call 200 ms after creation only reposts, and the first call past 500 ms draws
        // and sets timedOut.
        if (System.currentTimeMillis() - surfaceCreatedTime > 500) {
            drawClient()
            timedOut = true
        }
        if (!timedOut) {
            MainThreadHandler.getInstance().postDelayed({
                scheduleRedraw()
            }, 16L)
        }
    }
}
