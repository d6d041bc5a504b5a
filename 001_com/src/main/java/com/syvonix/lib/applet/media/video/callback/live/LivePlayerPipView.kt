package com.syvonix.lib.applet.media.video.callback.live

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.VideoContainer
import com.syvonix.lib.applet.media.video.callback.LivePlayerManager
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.LivePlayerParams
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon

@SuppressLint("ViewConstructor")
class LivePlayerPipView(private val host: Host) : VideoContainer(host) {

    companion object PipPlayerCompanion {

    }

    private val pipLivePlayerContainer by lazy { findViewById<FrameLayout>(R.id.pip_live_player_container)!! }
    private val closeBtn by lazy { findViewById<ImageView>(R.id.pip_live_player_close_btn)!! }

    private var playerContext: LivePlayerPipController? = null
    private var pipPlayerContext: LivePlayerPipController? = null

    private var internalCloseCallback: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fin_applet_layout_pip_live_player, this, true)
        id = R.id.fin_applet_pip_live_player
        setBackgroundColor(Color.BLACK)
        setOnClickListener {
            // Tapping the pip view only acts once a player has been attached.
            playerContext?.let { context ->
                val pm = context.host.apiGetPageManager()
                // A page id of -1 stands for a missing page core; when no page view is found,
                // basePageView is null and the check below does not pass.
                val basePageView = pm?.getPage(context.pageCore?.pageId ?: -1)
                // Move the task back once when the page that owns the player is not on top
                if (basePageView != null && pm?.topPage() != basePageView) {
                    // Moving the task back does not change the top page, so this runs a single
                    // time rather than repeating.
                    context.host.moveTaskToBack()
                }
            }
        }
        closeBtn.setOnClickListener { closePip() }
    }

    /**
     * Pauses the pip copy of the player while the host is paused and resumes it on resume; it is
     * registered only after the player is added. The resume is forced, since a stopped player
     * does not start again by itself even with autoplay.
     */
    private val lifecycleObserver = object : LifecycleObserverAdapter() {
        override fun onPause() {
            super.onPause()
            pipPlayerContext?.stopLivePlayer()
        }

        override fun onResume() {
            super.onResume()
            pipPlayerContext?.playLivePlayer(true)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Taking the observer off on detach keeps the host's lifecycle from driving a player that
        // is off screen.
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
    }

    fun setOnInternalClose(callback: () -> Unit) {
        internalCloseCallback = callback
    }

    fun attachPlayer(livePlayerContext: LivePlayerPipController) {
        playerContext = livePlayerContext
        val player = livePlayerContext.livePlayer
        if (player != null) {
            val livePlayer = LivePlayerManager.instantiateLivePlayer(host)
            if (livePlayer != null) {
                val livePlayerParams =
                    gSon.fromJson(gSon.toJson(player.livePlayerParams), LivePlayerParams::class.java)
                val showNativeViewParams =
                    gSon.fromJson(gSon.toJson(player.showNativeViewParams), ShowNativeViewParams::class.java)
                showNativeViewParams.setPipMode(true)

                val view = livePlayer.onCreateLivePlayer(
                    context, livePlayerParams, showNativeViewParams,
                    EmptyLivePlayerCallback()
                )

                // The pip view plays its own, separate player instance; playerContext still points
                // at the original, which is used for tap navigation and close.
                pipPlayerContext = LivePlayerPipController(host, livePlayer, view, livePlayerContext.pageCore)

                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                }
                pipLivePlayerContainer.addView(view, params)

                pipPlayerContext?.playLivePlayer(false)
                // The observer is added only once a player exists, so pause and resume never reach
                // a null player.
                host.lifecycleRegistry.addObserver(lifecycleObserver)
            }
        }
    }

    fun clearPipView() {
        pipLivePlayerContainer.removeAllViews()
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
        pipPlayerContext = null
    }

    fun closePip() {
        // Closing does nothing if no player was ever attached, so a second close after clearing
        // still runs while playerContext remains set.
        playerContext?.let { livePlayerContext ->
            clearPipView()
            internalCloseCallback?.invoke()
            PlayerWindowManager.liveComponentNotifyEnterOrLeave(
                livePlayerContext.host,
                livePlayerContext.nativeViewId, false
            )
            // The manager's pip state is cleared last, after listeners have been told the
            // component left.
            PlayerWindowManager.livePlayerInPipMode = null
        }
    }

}
