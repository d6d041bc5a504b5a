/*
 * Wraps a live pusher, its view and its owning page so callers can start and stop pushing and pass
 * picture-in-picture requests on to PlayerWindowManager. Each start or stop builds a new event
 * handler from the pusher and the view, so nothing happens when either one is null. The
 * pipRequested flag decides whether startPipMode does anything. ensurePageKey fills pageKey once,
 * from the page path and the pusher url.
 */
package com.syvonix.lib.applet.media.video.callback.live

import android.view.View
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.interfaces.ILivePusher
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.callback.EmptyNativeViewCallback
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.LivePusherParams
import com.syvonix.lib.applet.utils.HashUtil2

class LivePusherContext(
    val host: Host,
    val pusher: ILivePusher?,
    val view: View?,
    val pageCore: PageCore?
) {
    var pushing = false
    var pageKey: String = ""
        private set
    var pipRequested = false

    fun getPusherParams(): LivePusherParams? {
        return pusher?.livePusherParams
    }

    fun getNativeViewId(): String? {
        return pusher?.showNativeViewParams?.nativeViewId
    }

    /**
     * No handler is kept: a new one is made on every call. A missing view or pusher gives null,
     * and start and stop then do nothing.
     */
    private fun createEventHandler(): ILivePusher.EventHandler? {
        val view = this.view
        val pusher = this.pusher
        return if (view != null && pusher != null) {
            pusher.onCreateEventHandler(host.activity, pusher.showNativeViewParams.nativeViewId, view)
        } else {
            null
        }
    }

    /**
     * Starts pushing; without [force] a pusher that pushes on its own (autopush) is left alone.
     */
    fun start(force: Boolean = false) {
        val eventHandler = createEventHandler()
        val params = getPusherParams()
        // Example: autopush true with force false skips the start. Autopush false or null starts
        // the pusher.
        if (eventHandler != null && params != null && (force || params.autopush != true)) {
            eventHandler.livePusherStart(emptyMap(), EmptyNativeViewCallback())
        }
    }

    fun stop() {
        createEventHandler()?.livePusherStop(emptyMap(), EmptyNativeViewCallback())
    }

    fun startPipMode(force: Boolean = true) {
        // Unless pipRequested was set to true earlier, the request is dropped.
        if (pipRequested) {
            PlayerWindowManager.startLivePusherPipMode(this, force)
        }
    }

    fun stopPipMode(livePusherContext: LivePusherContext, force: Boolean) {
        PlayerWindowManager.stopLivePusherPipMode(host, livePusherContext, force)
    }

    fun closePipMode() {
        PlayerWindowManager.closeLivePusherPipMode(host)
    }

    fun isInPipMode(): Boolean {
        return PlayerWindowManager.isLivePusherInPipMode(host)
    }

    fun ensurePageKey() {
        // Once set, the key is kept. If params, path or url are missing it stays empty, and a
        // later call tries again.
        if (pageKey.isNotEmpty()) return
        getPusherParams()?.let { params ->
            pageKey = PageKeyBuilder.buildPageKey(pageCore, params.url)
        }
    }

    companion object PageKeyBuilder {

        /**
         * MD5 of the page path followed by the url, or an empty string when either is missing.
         */
        fun buildPageKey(pageCore: PageCore?, url: String?): String {
            return if (pageCore?.path.isNullOrEmpty() || url.isNullOrEmpty()) {
                ""
            } else {
                HashUtil2.getMD5String("${pageCore?.path}$url")
            }
        }
    }

}
