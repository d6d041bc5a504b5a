/*
 * Shows a second copy of a pusher in a picture-in-picture view. attachPusher copies the source
 * pusher's params through a JSON round trip, marks the copy as pip, creates a new pusher view from
 * it and starts it. The lifecycle observer is added only after a successful attach; it stops the
 * copy when the host pauses and force-starts it on resume. clearPipView stops and removes the
 * copy. closePip also runs the close callback, tells PlayerWindowManager the component left pip
 * and clears livePusherInPipMode.
 */
package com.syvonix.lib.applet.media.video.callback.live

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.VideoContainer
import com.syvonix.lib.applet.media.video.callback.LivePusherManager
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.LivePusherParams
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon

@SuppressLint("ViewConstructor")
class LivePusherPipView(private val host: Host) : VideoContainer(host) {

    companion object PipPusherCompanion {

    }

    /**
     * The lazy lookup with !! throws if the inflated layout has no such id, so it must only be
     * used after init has inflated the layout.
     */
    private val pipLivePusherContainer by lazy { findViewById<FrameLayout>(R.id.pip_live_pusher_container)!! }
    private val closeBtn by lazy { findViewById<ImageView>(R.id.pip_live_pusher_close_btn)!! }

    /**
     * Holds the source context given to attachPusher and keeps it after clearPipView.
     * pipLivePusherContext holds the copy made here.
     */
    private var pusherContext: LivePusherContext? = null

    var pipLivePusherContext: LivePusherContext? = null

    private var internalCloseCallback: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fin_applet_layout_pip_live_pusher, this, true)
        id = R.id.fin_applet_pip_live_pusher
        setBackgroundColor(Color.BLACK)
        setOnClickListener {
            pusherContext?.let { context ->
                val pm = context.host.apiGetPageManager()
                val basePageView = pm?.getPage(context.pageCore?.pageId ?: -1)
                // Move the task back when the page that owns the pusher is not on top
                if (basePageView != null && pm?.topPage() != basePageView) {
                    // Moving the task back does not change the top page, so this is done once.
                    context.host.moveTaskToBack()
                }
            }
        }
        closeBtn.setOnClickListener { closePip() }
    }

    private val lifecycleObserver = object : LifecycleObserverAdapter() {
        override fun onPause() {
            super.onPause()
            // stop() always runs, so on resume start is forced, since a stopped autopush pusher
            // does not start again by itself.
            pipLivePusherContext?.stop()
        }

        override fun onResume() {
            super.onResume()
            pipLivePusherContext?.start(true)
        }
    }

    fun clearPipView() {
        // Stopping comes before the views are removed, while pipLivePusherContext still holds the
        // view that the event handler needs.
        pipLivePusherContext?.stop()
        pipLivePusherContainer.removeAllViews()
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
        pipLivePusherContext = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
    }

    fun setOnInternalClose(callback: () -> Unit) {
        internalCloseCallback = callback
    }

    fun attachPusher(livePusherContext: LivePusherContext) {
        pusherContext = livePusherContext
        val pusher = livePusherContext.pusher
        if (pusher != null) {
            val livePusher = LivePusherManager.instantiateLivePusher(host)
            if (livePusher != null) {
                // Gson builds new objects from the JSON, so setPipMode below changes only the
                // copy, not the source pusher's params.
                val livePusherParams =
                    gSon.fromJson(gSon.toJson(pusher.livePusherParams), LivePusherParams::class.java)
                val showNativeViewParams =
                    gSon.fromJson(gSon.toJson(pusher.showNativeViewParams), ShowNativeViewParams::class.java)
                showNativeViewParams.setPipMode(true)

                val view = livePusher.onCreateLivePusher(
                    context, livePusherParams, showNativeViewParams,
                    EmptyLivePusherCallback()
                )

                pipLivePusherContext = LivePusherContext(host, livePusher, view, livePusherContext.pageCore)

                pipLivePusherContainer.addView(view)
                // This start is not forced, so a copy with autopush true is not started here.
                pipLivePusherContext?.start()
                // If the pusher or the new instance is null, nothing is attached and no observer
                // is added.
                host.lifecycleRegistry.addObserver(lifecycleObserver)
            }
        }
    }

    fun closePip() {
        // Does nothing unless a pusher was attached. The close callback runs after the view has
        // been cleared.
        pusherContext?.let { livePusherContext ->
            clearPipView()
            internalCloseCallback?.invoke()
            PlayerWindowManager.liveComponentNotifyEnterOrLeave(
                livePusherContext.host, livePusherContext.getNativeViewId(), false
            )
            PlayerWindowManager.livePusherInPipMode = null
        }
    }

}
