/*
 * Tracks which video player, live player and live pusher currently float in picture-in-picture,
 * and which video player is fullscreen, moving them between their page containers and one
 * PlayerWindow overlay per activity. The overlay is found or created inside the activity's content
 * view on each call, so every start and stop path locates it again through the host. Fullscreen
 * state lives in pendingFullscreenInfo from startFullscreenMode until stopFullscreenMode, which
 * restores the saved orientation and reattaches the player to the container registered for its
 * page. PiP start methods capture the view's rectangle relative to the content view before handing
 * it to the overlay, and report enter and leave events to the JS service bridge.
 */
package com.syvonix.lib.applet.media.video.server

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.util.SparseArray
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.apppage.AppPage
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.OrientationResolver
import com.syvonix.lib.applet.media.video.PlayerWindow
import com.syvonix.lib.applet.media.video.player.VideoPlayer
import com.syvonix.lib.applet.media.video.VideoPlayerContainer
import com.syvonix.lib.applet.media.video.callback.live.LivePlayerPipController
import com.syvonix.lib.applet.media.video.callback.live.LivePusherContext
import com.syvonix.lib.applet.media.video.player.VideoPlayer2
import com.syvonix.lib.applet.modules.ext.CallbackDispatcher
import com.syvonix.lib.applet.modules.ext.getRelativePositionTo
import com.syvonix.lib.applet.utils.MainThreadHandler
import org.json.JSONObject
import java.util.LinkedList

/**
 * 视频在画中画模式/全屏模式下，当切换页面/父页面 时, 保持播放.
 */
object PlayerWindowManager {

    private const val TAG = "PlayerWindowManager"

    /**
     * Containers keyed by pageCoreId; a second container with the same id replaces the first, and
     * unregistering removes by id whichever instance is stored.
     */
    private val vpcMap = SparseArray<VideoPlayerContainer>()

    /**
     * Set by startVideoPipMode and cleared by the stop and close paths; keepPipMode and
     * pipViewScreenChange only act through it.
     */
    @Volatile
    var videoPlayerInPipMode: VideoPlayer2? = null

    @Volatile
    var livePlayerInPipMode: LivePlayerPipController? = null

    @Volatile
    var livePusherInPipMode: LivePusherContext? = null

    /**
     * Restored in stopFullscreenMode; defaults to portrait if fullscreen ends before any
     * orientation was saved.
     */
    private var notFullscreenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    /**
     * Non-null means fullscreen is active, from the start of startFullscreenMode until
     * stopFullscreenMode.
     */
    private var pendingFullscreenInfo: PendingFullscreenInfo? = null

    internal val fullscreenStateCallbacks = LinkedList<OnFullscreenStateCallback>()

    fun isInFullscreenMode(): Boolean {
        // True as soon as startFullscreenMode records its info, before the player has actually
        // been moved.
        return pendingFullscreenInfo != null
    }

    fun isInFullscreenMode(pageId: Int, playerId: String): Boolean {
        // Page and player must both match, so the same playerId on another page returns false.
        return isInFullscreenMode() && pendingFullscreenInfo?.pageId == pageId && pendingFullscreenInfo?.playerId == playerId
    }

    fun registerOnFullscreenStateCallback(callback: OnFullscreenStateCallback) {
        // Duplicates are ignored so each callback appears once in the list.
        if (fullscreenStateCallbacks.contains(callback)) {
            return
        }
        fullscreenStateCallbacks.add(callback)
    }

    fun unregisterOnFullscreenStateCallback(callback: OnFullscreenStateCallback) {
        if (!fullscreenStateCallbacks.contains(callback)) {
            return
        }
        fullscreenStateCallbacks.remove(callback)
    }

    fun closeAllPipMode(host: Host) {
        closeVideoPipMode(host)
        closeLivePlayerPipMode(host)
        closeLivePusherPipMode(host)
    }

    fun closeVideoPipMode(host: Host) {
        if (videoPlayerInPipMode != null) {
            obtainPlayerWindow(host).closeVideoPip()
        }
        // Cleared even when nothing was in PiP, so the field never outlives a close call.
        videoPlayerInPipMode = null
    }

    fun closeLivePlayerPipMode(host: Host) {
        if (livePlayerInPipMode != null) {
            obtainPlayerWindow(host).closeLivePlayerPip()
        }
        livePlayerInPipMode = null
    }

    fun closeLivePusherPipMode(host: Host) {
        if (livePusherInPipMode != null) {
            obtainPlayerWindow(host).closeLivePusherPip()
        }
        livePusherInPipMode = null
    }

    fun takeControl(host: Host): PlayerWindow {
        return obtainPlayerWindow(host)
    }

    fun isInPipMode(host: Host): Boolean {
        // Asks the overlay rather than the InPipMode fields, so it reflects what the window is
        // showing.
        return isVideoInPipMode(host) || isLivePlayerInPipMode(host) || isLivePusherInPipMode(host)
    }

    fun isVideoInPipMode(host: Host): Boolean {
        return obtainPlayerWindow(host).isVideoInPip()
    }

    fun isLivePlayerInPipMode(host: Host): Boolean {
        return obtainPlayerWindow(host).isLivePlayerInPip()
    }

    fun isLivePusherInPipMode(host: Host): Boolean {
        return obtainPlayerWindow(host).isLivePusherInPip()
    }

    fun obtainPlayerWindow(host: Host): PlayerWindow {
        val activity = host.activity
        // Throws if the activity has no content view.
        val contentView = activity.findViewById<FrameLayout>(android.R.id.content)!!
        // Looking up the fixed id keeps at most one overlay per activity.
        val playerWindow = contentView.findViewById(R.id.fin_applet_player_window) as PlayerWindow?
        return playerWindow ?: PlayerWindow(host).also {
            it.id = R.id.fin_applet_player_window
            // Added last at full size, so it draws above the page content.
            contentView.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
    }

    fun registerVideoPlayerContainer(vpc: VideoPlayerContainer) {
        vpcMap.put(vpc.pageCoreId, vpc)
    }

    fun unregisterVideoPlayerContainer(vpc: VideoPlayerContainer) {
        vpcMap.remove(vpc.pageCoreId)
    }

    fun videoNotifyEnterOrLeave(host: Host, pContext: VideoPlayer2, isEnter: Boolean) {
        val jsonObject = JSONObject()
        val type = if (isEnter) "enter" else "leave"
        jsonObject.put("type", type)
        // The event name carries the player's event key and the type, so each player listens to
        // its own enter and leave events.
        host.sendToServiceJSBridge("pictureInPictureStatus_${pContext.getEventKey()}_$type", jsonObject.toString(), 0, null)
    }

    fun liveComponentNotifyEnterOrLeave(host: Host, nativeViewId: String?, isEnter: Boolean) {
        val jsonObject = JSONObject()
        val type = if (isEnter) "enter" else "leave"
        jsonObject.put("type", type)
        // With org.json, a null nativeViewId removes the key rather than storing null.
        jsonObject.put("nativeViewId", nativeViewId)
        host.sendToServiceJSBridge("liveComponentPictureInPictureStatus", jsonObject.toString(), 0, null)
    }

    fun keepPipMode(type: String) {
        // Only a tab switch keeps PiP media running; any other type does nothing.
        if (type == "switchTab") {
            videoPlayerInPipMode?.setKeepPlaying(true)
            videoPlayerInPipMode?.resume()
            livePlayerInPipMode?.setKeepAlive(true)
            livePusherInPipMode?.pushing = true
        }
    }

    fun pipViewScreenChange(host: Host) {
        // Only a video in PiP triggers the overlay update; live players alone do not.
        if (videoPlayerInPipMode != null) {
            obtainPlayerWindow(host).onPipViewScreenChanged()
        }
    }

    fun startVideoPipMode(host: Host, pageId: Int, playerId: String, keepPlaying: Boolean) {
        // Only one video can float at a time; a second request is ignored.
        if (isVideoInPipMode(host)) {
            return
        }
        val playerWindow = obtainPlayerWindow(host)
        val videoPlayer = PlayerServiceManager.getPlayerContext(host.appId, pageId, playerId) ?: return
        // Players that OrientationResolver rejects for mode 3 never enter PiP.
        if (!OrientationResolver.isSupported(videoPlayer, 3)) {
            return
        }

        val videoView = videoPlayer.videoPlayer ?: return

        // For a view at (0, 200) sized 1080x608, the PiP starts from Rect(0, 200, 1080, 808).
        val relativePosition = videoView.getRelativePositionTo(android.R.id.content)
        val customRect = Rect(
            relativePosition.x,
            relativePosition.y,
            relativePosition.x + videoView.width,
            relativePosition.y + videoView.height
        )

        if (keepPlaying) {
            videoPlayer.setKeepPlaying(true)
            videoPlayer.resume()
        }
        // The enter event is sent before the overlay takes the view; the field is assigned last,
        // so every early return leaves it unchanged.
        videoNotifyEnterOrLeave(host, videoPlayer, true)
        playerWindow.startVideoPip(videoPlayer, customRect)
        videoPlayer.setInPipMode(true)
        videoPlayerInPipMode = videoPlayer
    }

    fun stopVideoPipMode(host: Host) {
        val videoPlayer = videoPlayerInPipMode ?: return
        // A stale reference whose player has already left PiP is kept, not cleared.
        if (!videoPlayer.isInPipMode()) {
            return
        }
        obtainPlayerWindow(host).stopVideoPip()
        videoNotifyEnterOrLeave(host, videoPlayer, false)
        // Destroyed players are not scheduled for further work once ready.
        if (!videoPlayer.isDestroyed) {
            videoPlayer.videoPlayer?.runOnReady(PlayerWindowManagerStopVideoPipModeClosure1x1(videoPlayer))
        }
        videoPlayer.setKeepPlaying(false)
        videoPlayerInPipMode = null
    }

    fun startLivePlayerPipMode(livePlayerContext: LivePlayerPipController, keepAlive: Boolean) {
        val host = livePlayerContext.getHost()
        if (isLivePlayerInPipMode(host)) {
            return
        }

        val playerWindow = obtainPlayerWindow(host)

        val videoView = livePlayerContext.view ?: return

        val relativePosition = videoView.getRelativePositionTo(android.R.id.content)
        val customRect = Rect(
            relativePosition.x,
            relativePosition.y,
            relativePosition.x + videoView.width,
            relativePosition.y + videoView.height
        )

        if (keepAlive) {
            livePlayerContext.setKeepAlive(true)
        }
        liveComponentNotifyEnterOrLeave(livePlayerContext.getHost(), livePlayerContext.nativeViewId, true)
        playerWindow.startLivePlayerPip(livePlayerContext, customRect)
        livePlayerInPipMode = livePlayerContext
    }

    fun stopLivePlayerPipMode(host: Host, livePlayerContext: LivePlayerPipController? = null) {
        // Nothing to stop when no live player is floating.
        if (livePlayerInPipMode == null) {
            livePlayerInPipMode = null
            return
        }
        // A null field is handled above, so this only returns when the stored player reports it
        // has left PiP, leaving the field set.
        if (livePlayerInPipMode?.isInPipMode() == false) {
            return
        }
        obtainPlayerWindow(host).stopLivePlayerPip()
        liveComponentNotifyEnterOrLeave(host, livePlayerInPipMode?.nativeViewId, false)

        // The argument only re-enables PiP; the overlay and the leave event use the stored player.
        if (livePlayerContext != null) {
            livePlayerContext.setPipEnabled(true)
        }
        livePlayerInPipMode = null
    }

    fun startLivePusherPipMode(livePusherContext: LivePusherContext, pushing: Boolean) {
        val host = livePusherContext.host
        if (isLivePusherInPipMode(host)) {
            return
        }

        val playerWindow = obtainPlayerWindow(host)

        val pusherView = livePusherContext.view ?: return

        val relativePosition = pusherView.getRelativePositionTo(android.R.id.content)
        val customRect = Rect(
            relativePosition.x,
            relativePosition.y,
            relativePosition.x + pusherView.width,
            relativePosition.y + pusherView.height
        )

        if (pushing) {
            livePusherContext.pushing = true
        }

        liveComponentNotifyEnterOrLeave(host, livePusherContext.getNativeViewId(), true)
        playerWindow.startLivePusherPip(livePusherContext, customRect)
        livePusherInPipMode = livePusherContext
    }

    fun stopLivePusherPipMode(
        host: Host,
        livePusherContext: LivePusherContext,
        immediate: Boolean
    ) {
        // A non-immediate stop defers to a closure run on the main thread 500 ms later and returns
        // at once.
        if (!immediate) {
            MainThreadHandler.getHandler().postDelayed(PlayerWindowManagerStopLivePusherPipModeClosure(livePusherContext), 500)
            return
        }

        if (livePusherInPipMode == null) {
            livePusherInPipMode = null
            return
        }
        if (livePusherInPipMode?.isInPipMode() == false) {
            return
        }

        obtainPlayerWindow(host).stopLivePusherPip()
        liveComponentNotifyEnterOrLeave(
            livePusherInPipMode?.host!!,
            livePusherInPipMode?.getNativeViewId(),
            false
        )

        // Stops the passed pusher, which may differ from the stored one.
        livePusherContext.stop()

        // A second closure follows 800 ms later with the host and pusher.
        MainThreadHandler.getHandler().postDelayed(PlayerWindowManagerStopLivePusherPipModeInlinedRunLambda1(host, livePusherContext), 800)

        livePusherInPipMode = null
    }

    fun startFullscreenMode(host: Host, pageId: Int, playerId: String, fullscreenOrientation: Int = -1) {
        // 未处于该播放器的全屏状态时, 记录进入全屏之前的系统方向
        val activity = host.activity
        if (!isInFullscreenMode(pageId, playerId)) {
            notFullscreenOrientation = activity.requestedOrientation
        }

        // Captured on every call, unlike notFullscreenOrientation, and stored as
        // oldOrientationIfNeedRotate.
        val currentRequestedOrientation = activity.requestedOrientation

        val decorView = activity.window.decorView
        val oldSystemUiVisibility = decorView.systemUiVisibility

        // The cutout mode attribute exists only from API 28; older devices record 0.
        val cutoutMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window.attributes.layoutInDisplayCutoutMode
        } else {
            0
        }

        // Stored before the player is obtained, so fullscreen checks succeed while the player
        // context is still being fetched.
        pendingFullscreenInfo = PendingFullscreenInfo(
            pageId,
            playerId,
            true,
            currentRequestedOrientation,
            oldSystemUiVisibility,
            cutoutMode
        )

        // Moving the player and applying fullscreenOrientation (default -1) happen in the closure
        // once the player context is obtained.
        PlayerServiceManager.obtainPlayerContext(host.appId, pageId, playerId, PlayerWindowManagerStartFullscreenModeClosure(host, fullscreenOrientation, activity, pageId, playerId))
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun stopFullscreenMode(host: Host) {
        val activity = host.activity
        // Does nothing when fullscreen is not active.
        val pendingInfo = pendingFullscreenInfo ?: return

        // Cleared first so isInFullscreenMode is already false for the rest of this method; the
        // flag on the kept copy is also turned off.
        pendingFullscreenInfo = null
        pendingInfo.pendingFullscreen = false

        // Player ids returned by the overlay select the player context, while the container lookup
        // below uses the saved pendingInfo ids.
        val fullscreenPlayer = obtainPlayerWindow(host).stopFullscreen()

        // 恢复全屏状态前的系统方向
        activity.requestedOrientation = notFullscreenOrientation
        val videoPlayer = PlayerServiceManager.getPlayerContext(host.appId, fullscreenPlayer.pageId, fullscreenPlayer.playerId)
        // The container for the saved pageId may no longer be registered; the player is then not reattached.
        val inflatedVpc = vpcMap[pendingInfo.pageId]?.obtainVideoPlayer(pendingInfo.playerId)
        // The player is reattached only when both the player context and the page's container
        // exist.
        if (videoPlayer != null && inflatedVpc != null) {
            videoPlayer.attachPlayer(inflatedVpc)
            videoPlayer.setFullscreen(false)
        }
        (host.getPageView() as? AppPage)?.let {
            // Posted to the page so the work runs after this method returns.
            it.post(PlayerWindowManagerStopFullscreenModeClosure2x1(it))
        }
        // Callbacks are dispatched over a copy of the list, and only when a container was found.
        if (inflatedVpc != null) {
            CallbackDispatcher.forEachCopy(
                fullscreenStateCallbacks,
                PlayerWindowManagerStopFullscreenModeClosure3(pendingInfo, inflatedVpc)
            )
        }

        // Lets a floating video adjust to the screen change after leaving fullscreen.
        pipViewScreenChange(host)
    }

    /**
     * Snapshot taken at fullscreen entry; pendingFullscreen and oldOrientationIfNeedRotate stay
     * mutable while the rest is fixed.
     */
    data class PendingFullscreenInfo(
        val pageId: Int,
        val playerId: String,
        var pendingFullscreen: Boolean,
        var oldOrientationIfNeedRotate: Int,
        val oldSystemUiVisibility: Int,
        val cutoutMode: Int
    )

    /**
     * Receives fullscreen enter and leave changes with the page, player, id and orientation
     * involved.
     */
    interface OnFullscreenStateCallback {
        fun onFullscreenStateChanged(
            pageId: Int,
            player: VideoPlayer,
            playerId: String,
            enter: Boolean,
            orientation: Int
        )
    }

}
