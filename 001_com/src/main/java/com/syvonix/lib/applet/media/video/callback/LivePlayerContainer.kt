/*
 * Hosts native live-player views inside a page and serves the page bridge's show, update, remove
 * and task requests for them. Each request arrives as a JSON string and is parsed with gSon. show,
 * update and remove report back through pageCore.sendCallbackResult with an ok or fail string.
 * Players and their containers are kept in LivePlayerManager under their nativeViewId, while
 * livePlayerViews holds the player views this instance added. bindPageCore must run before any
 * request or lifecycle callback, since pageCore is lateinit. Page pause and resume, from the host
 * lifecycle and from handlePagePause/handlePageResume, stop and restart players according to their
 * autoPause flags, and player callbacks are forwarded to the page as custom events.
 */
package com.syvonix.lib.applet.media.video.callback

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.ILivePlayer
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.callback.live.LivePlayerPipController
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.LivePlayerParams
import com.syvonix.lib.applet.model.NativeViewEvent
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.ext.ExtUtils
import com.syvonix.lib.applet.modules.ext.toPx
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.widget.NativeViewContainer
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("ViewConstructor")
internal class LivePlayerContainer(private val host: Host) : NativeViewContainer(host.activity) {
    /**
     * Set only by bindPageCore; reading it earlier, for example through getPageCoreId or any
     * bridge request, throws UninitializedPropertyAccessException.
     */
    private lateinit var pageCore: PageCore
    /**
     * Becomes true in handlePageResume and false in handlePagePause; the host lifecycle resume
     * only restarts players while it is true.
     */
    private var pageResumed = false
    fun getPageCoreId() = pageCore.pageCoreId

    /**
     * Must be called before the container receives any request, because every path below reads
     * pageCore.
     */
    fun bindPageCore(pageCore: PageCore, appConfig: AppConfig) {
        this.pageCore = pageCore
    }

    /**
     * Called once for each container that attachLivePlayer creates, so the page listener gets the
     * controller for that player.
     */
    private fun setPictureInPLaunchListener(newPlayer: LivePlayerPipController) {
        pageCore.addPageListener(LivePlayerPipListener(newPlayer))
    }

    /**
     * Values are the views returned by onCreateLivePlayer, not their wrappers: the player view
     * sits in a black layout, which sits in a FrameLayout tagged with the id and added to this
     * container.
     */
    val livePlayerViews = mutableMapOf<String, View>() // nativeViewId -> livePlayerView

    /**
     * Passed as the data for play and stop calls that this container issues itself on page or
     * lifecycle changes, as opposed to calls requested by the page.
     */
    private val controlParams = mapOf("CONTROL_TYPE" to "byPageLifecycle")

    /**
     * Flag stored on each player by autoStopPlayer and read by dispatchResume to decide whether a
     * player stopped on pause should be played again.
     */
    private val autoPlayKey = "autoPlayIfResume"

    /**
     * Host lifecycle events dispatch with isSystem false, so they are governed by the
     * autoPauseIfOpenNative flag rather than autoPauseIfNavigate.
     */
    private val lifecycleObserver = object : LifecycleObserverAdapter() {
        override fun onPause() {
            super.onPause()
            dispatchPause(false)
        }

        override fun onResume() {
            super.onResume()

            // A host resume while the page itself is paused must not restart players;
            // handlePageResume will do that later.
            if (!pageResumed) {
                return
            }

            dispatchResume(false)
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach and removed on detach, so lifecycle events only reach players while
        // the container is in a window.
        host.lifecycleRegistry.addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Destroys every player and drops its container; picture-in-picture is closed only for the
        // container currently in that mode and only if it is not kept alive.
        livePlayerViews.forEach { (id, view) ->
            LivePlayerManager.destroyLivePlayer(context, id, view)
            val container = LivePlayerManager.removeContainer(id)
            if (container != null && !container.isKeepAlive() && container == PlayerWindowManager.livePlayerInPipMode) {
                container.closePipMode()
            }
        }
        // Cleared after the loop rather than inside it, so the map is not changed while it is
        // being iterated.
        livePlayerViews.clear()
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
    }

    /**
     * For a player view this is the black wrapper from wrapInLayout, which carries the same-layer
     * tag.
     */
    private fun getParentView(view: View) = view.parent as? View

    private fun autoStopPlayer(
        player: ILivePlayer?,
        eventHandler: ILivePlayer.EventHandler?
    ) {
        // Records whether to replay on resume: true when the state is 22 or 27, or when autoplay
        // is on and the state is 24, otherwise false. Example: autoplay true and state 24 stores
        // true but issues no stop; state 27 stores true and then stops.
        if (isActiveState(player) || (player?.livePlayerParams?.autoplay == true && player?.state == 24)) {
            player?.setBooleanValue(autoPlayKey, true)
        } else {
            player?.setBooleanValue(autoPlayKey, false)
        }
        // Only players in state 22 or 27 receive a stop.
        if (isActiveState(player)) {
            eventHandler?.liveplayerStop(controlParams, EmptyNativeViewCallback())
        }
    }

    private fun isActiveState(player: ILivePlayer?): Boolean {
        return player?.state == 22 || player?.state == 27
    }

    /**
     * Every player event reaches the page under one bridge event name; the concrete event name
     * travels inside the serialized NativeViewEvent.
     */
    fun sendNativeViewEvent(eventName: String, nativeViewId: String, detail: Map<String, Any?>) {
        pageCore.sendToPageBridge(
            "custom_event_onLivePlayerTask",
            gSon.toJson(NativeViewEvent(eventName, nativeViewId, detail))
        )
    }

    fun handlePageResume() {
        // Set before dispatching so that later host lifecycle resumes are let through again.
        pageResumed = true
        dispatchResume(true)
    }

    /**
     * For each player a fresh event handler is built and onPageResume is notified. Then play is
     * issued only if the flag matching the source is true and autoPlayKey was stored as true. Page
     * resumes use autoPauseIfNavigate, host resumes autoPauseIfOpenNative. Example:
     * autoPauseIfNavigate true, stored flag true, system resume, so livePlayerPlay runs.
     */
    private fun dispatchResume(isSystemResume: Boolean) {
        livePlayerViews.forEach { (nativeViewId, livePlayerView) ->
            val player = LivePlayerManager.getLivePlayer(nativeViewId)
            val eventHandler: ILivePlayer.EventHandler? = player?.onCreateEventHandler(context, nativeViewId, livePlayerView)
            val playParams = player?.livePlayerParams
            player?.onPageResume(isSystemResume)
            if (isSystemResume) {
                if (ExtUtils.isTrue(playParams?.autoPauseIfNavigate)) {
                    if (player != null
                        && player.getBooleanValue(autoPlayKey)
                    ) {
                        eventHandler?.livePlayerPlay(controlParams, EmptyNativeViewCallback())
                    }
                }
            } else {
                if (ExtUtils.isTrue(playParams?.autoPauseIfOpenNative)) {
                    if (player != null
                        && player.getBooleanValue(autoPlayKey)
                    ) {
                        eventHandler?.livePlayerPlay(controlParams, EmptyNativeViewCallback())
                    }
                }
            }
        }
    }

    fun handlePagePause() {
        // Only on the first pause after a resume: picture-in-picture is enabled just for
        // containers whose player is in state 27, and disabled for the rest.
        if (pageResumed) {
            livePlayerViews.forEach { (nativeViewId, _) ->
                val container = LivePlayerManager.getContainer(nativeViewId)
                val livePlayer = container?.getLivePlayer()
                container?.setPipEnabled(livePlayer != null && livePlayer.state == 27)
            }
        }

        pageResumed = false
        dispatchPause(true)
    }

    /**
     * Mirrors dispatchResume: onPagePause is always notified, then autoStopPlayer runs only if the
     * flag matching the source is true.
     */
    private fun dispatchPause(isSystemPause: Boolean) {
        livePlayerViews.forEach { (nativeViewId, livePlayerView) ->
            val player = LivePlayerManager.getLivePlayer(nativeViewId)
            val eventHandler: ILivePlayer.EventHandler? = player?.onCreateEventHandler(context, nativeViewId, livePlayerView)
            val playParams = player?.livePlayerParams
            player?.onPagePause(isSystemPause)
            if (isSystemPause) {
                if (ExtUtils.isTrue(playParams?.autoPauseIfNavigate)) {
                    autoStopPlayer(player, eventHandler)
                    // return@forEach only moves on to the next player; it does not leave
                    // dispatchPause.
                    return@forEach
                }
            } else {
                if (ExtUtils.isTrue(playParams?.autoPauseIfOpenNative)) {
                    autoStopPlayer(player, eventHandler)
                    return@forEach
                }
            }
        }
    }

    /**
     * Reports failure when the JSON cannot be parsed, when the id has no view here, or when the
     * manager has no player for it; ok otherwise.
     */
    fun updateLivePlayer(params: String?, callbackId: String?) {
        FLog.d(TAG, "updateLivePlayer params=$params callbackId=$callbackId")
        val param = try {
            gSon.fromJson(params, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.sendCallbackResult(
                callbackId,
                apiFailString("updateLivePlayer")
            )
            return
        }
        val livePlayView = livePlayerViews[param.nativeViewId]
        if (livePlayView == null) {
            pageCore.sendCallbackResult(
                callbackId,
                apiFailString("updateLivePlayer")
            )
            return
        }
        val player = LivePlayerManager.getLivePlayer(param.nativeViewId)
        if (player != null) {
            // param.params is round-tripped through JSON to turn the generic value into
            // LivePlayerParams.
            val playParams = gSon.fromJson(gSon.toJson(param.params), LivePlayerParams::class.java)
            if (playParams != null) {
                getParentView(livePlayView)?.let {
                    // Same-layer mode is taken from the tag set at creation and written back into
                    // param, so an update cannot switch it.
                    val isSameLayer = it.getTag(R.id.fin_live_same_layer) as? Boolean ?: false
                    param.isSameLayer = isSameLayer
                    updateLivePlayerView(it, isSameLayer, playParams.hide)
                }
            }

            // Runs even when playParams is null, in which case visibility is left unchanged.
            player.onUpdateLivePlayer(context, playParams, param, livePlayView)
            // Position and size are reapplied after the player has handled the update.
            updateLivePlayerLocation(param)
            pageCore.sendCallbackResult(
                callbackId,
                apiOkString("updateLivePlayer")
            )
        } else {
            pageCore.sendCallbackResult(
                callbackId,
                apiFailString("updateLivePlayer")
            )
        }
    }

    /**
     * The callback reports what addLivePlayer returns; an id that already exists reports ok
     * without creating anything.
     */
    fun showLivePlayer(params: String?, callbackId: String?) {
        FLog.d(TAG, "showLivePlayer params=$params callbackId=$callbackId")
        val param = try {
            gSon.fromJson(params, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.sendCallbackResult(
                callbackId,
                apiFailString("showLivePlayer")
            )
            return
        }

        addLivePlayer(param) { success ->
            if (success) {
                pageCore.sendCallbackResult(
                    callbackId,
                    apiOkString("showLivePlayer")
                )
            } else {
                pageCore.sendCallbackResult(
                    callbackId,
                    apiFailString("showLivePlayer")
                )
            }
        }
    }

    /**
     * JSONObject throws JSONException for malformed input, which reaches the caller without any
     * callback being sent.
     */
    @Throws(JSONException::class)
    fun removeLivePlayer(params: String?, callbackId: String?) {
        FLog.d(TAG, "removeLivePlayer params=$params callbackId=$callbackId")
        if (params != null) {
            val obj = JSONObject(params)
            // optString gives an empty string when the key is absent, which then normally finds no
            // view and reports failure.
            val nativeViewId = obj.optString("nativeViewId")
            val livePlayerView = livePlayerViews[nativeViewId]
            if (livePlayerView == null) {
                pageCore.sendCallbackResult(
                    callbackId,
                    apiFailString("removeLivePlayer")
                )
                return
            }
            LivePlayerManager.destroyLivePlayer(context, nativeViewId, livePlayerView)
            val container = LivePlayerManager.removeContainer(nativeViewId)
            if (container != null && !container.isKeepAlive() && container == PlayerWindowManager.livePlayerInPipMode) {
                container.closePipMode()
            }
            // Removes the outer FrameLayout tagged with the id, which takes the wrapper and player
            // view with it.
            removeView(findViewWithTag(nativeViewId))
            livePlayerViews.remove(nativeViewId)
            pageCore.sendCallbackResult(
                callbackId,
                apiOkString("removeLivePlayer")
            )
        } else {
            pageCore.sendCallbackResult(
                callbackId,
                apiFailString("removeLivePlayer")
            )
        }
    }

    /**
     * Sends no result when parsing fails, when the player is unknown, or when this container has
     * no view for the id; otherwise the handler answers through the adapted callback.
     */
    fun invokeLivePlayerTask(params: String, callback: ICallback) {
        FLog.d(TAG, "invokeLivePlayerTask $params")
        val param = try {
            gSon.fromJson(params, InvokeNativeViewTaskParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        val player = LivePlayerManager.getLivePlayer(param.nativeViewId)
        if (player != null) {
            val livePlayerView = livePlayerViews[param.nativeViewId]
            if (livePlayerView != null) {
                val eventHandler =
                    player.onCreateEventHandler(context, param.nativeViewId, livePlayerView)
                eventHandler.invokeEventHandler(param, LivePlayerCallbackAdapter(callback))
            }
        }
    }

    private fun ILivePlayer.EventHandler.invokeEventHandler(
        param: InvokeNativeViewTaskParams,
        callback: INativeView.ICallback
    ) {
        // Names must match exactly, including the mixed liveplayer/livePlayer spelling; any other
        // name is ignored and the callback is never called.
        when (param.eventName) {
            "livePlayerExitPictureInPicture" -> livePlayerExitPictureInPicture(
                param.data,
                callback
            )
            "liveplayerPause" -> liveplayerPause(param.data, callback)
            "liveplayerSnapshot" -> liveplayerSnapshot(param.data, callback)
            "liveplayerStop" -> liveplayerStop(param.data, callback)
            "livePlayerExitFullScreen" -> livePlayerExitFullScreen(param.data, callback)
            "liveplayerResume" -> liveplayerResume(param.data, callback)
            "livePlayerMute" -> livePlayerMute(param.data, callback)
            "livePlayerPlay" -> livePlayerPlay(param.data, callback)
            "liveplayerRequestFullScreen" -> liveplayerRequestFullScreen(param.data, callback)
        }
    }

    private fun addLivePlayer(param: ShowNativeViewParams, onResult: (Boolean) -> Unit) {
        // An existing id is treated as success, so repeated show requests do not add a second
        // player.
        if (livePlayerViews.containsKey(param.nativeViewId)) {
            //already exist
            onResult(true)
            return
        }

        if (context == null) {
            return
        }

        // A null player from the manager reports failure and adds nothing.
        val livePlayer = LivePlayerManager.createLivePlayer(pageCore.host, param.nativeViewId)
        if (livePlayer != null) {
            val playParams =
                gSon.fromJson(gSon.toJson(param.params), LivePlayerParams::class.java)

            val view =
                livePlayer.onCreateLivePlayer(
                    context,
                    playParams,
                    param,
                    createPlayerCallback(param.nativeViewId)
                )

            val style = param.style
            FLog.d(TAG, "addLivePlayer style=$style")
            // Size and margins come from style converted to pixels, with DimensionUtils2.orZero
            // supplying the value when a field or style is missing.
            val layoutParam = FrameLayout.LayoutParams(
                DimensionUtils2.orZero(style?.width?.toPx(context)),
                DimensionUtils2.orZero(style?.height?.toPx(context))
            )
            layoutParam.leftMargin =
                DimensionUtils2.orZero(style?.left?.toPx(context))
            layoutParam.topMargin = DimensionUtils2.orZero(style?.top?.toPx(context))
            val layout = wrapInLayout(view)
            // The same-layer flag is stored on the wrapper so updateLivePlayer can read it back
            // later.
            layout.setTag(R.id.fin_live_same_layer, param.isSameLayer)
            updateLivePlayerView(layout, param.isSameLayer, playParams?.hide)
            val frameLayout = FrameLayout(context)
            // The tag is what removeLivePlayer and updateLivePlayerLocation use to find this
            // frame.
            frameLayout.tag = param.nativeViewId
            frameLayout.addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            addView(frameLayout, layoutParam)

            // The view is registered before onResult and attachLivePlayer, so the page is told ok
            // before the container and picture-in-picture handling are set up.
            livePlayerViews[param.nativeViewId] = view
            onResult(true)
            attachLivePlayer(livePlayer, view)
        } else {
            onResult(false)
        }
    }

    /**
     * Each callback is bound to one nativeViewId and forwards player events to the page under that
     * id.
     */
    private fun createPlayerCallback(nativeViewId: String): ILivePlayer.Callback {
        return object : ILivePlayer.Callback {
            override fun onAudioVolumeNotify(params: Map<String, Any?>) {
                sendNativeViewEvent(
                    "live_player_audiovolumenotify",
                    nativeViewId,
                    params
                )
            }

            /**
             * Picture-in-picture enter and leave are not forwarded to the page.
             */
            override fun onEnterPictureInPicture() {
            }

            override fun onLeavePictureInPicture() {
            }

            override fun onFullScreenChange(params: Map<String, Any?>) {
                sendNativeViewEvent(
                    "live_player_fullscreenchange",
                    nativeViewId,
                    params
                )
            }

            override fun onNetStatus(params: Map<String, Any?>) {
                sendNativeViewEvent(
                    "live_player_netstatus",
                    nativeViewId,
                    params
                )
            }

            override fun onObjectFit(params: Map<String, Any?>) {
                sendNativeViewEvent(
                    "live_player_objectfit",
                    nativeViewId,
                    params
                )
            }

            override fun onStateChange(params: Map<String, Any?>) {
                // A state change with code 2001 first closes every picture-in-picture window for
                // this host, then the event is still forwarded.
                if (params.containsKey("code") && params["code"] == 2001) {
                    PlayerWindowManager.closeAllPipMode(host)
                }
                sendNativeViewEvent(
                    "live_player_statechange",
                    nativeViewId,
                    params
                )
            }

        }
    }

    private fun wrapInLayout(view: View): FrameLayout {
        val layout = FrameLayout(context)
        // The black background fills any area the centered player view does not cover.
        layout.setBackgroundColor(Color.BLACK)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).also {
            it.gravity = Gravity.CENTER
        }
        layout.addView(view, params)
        return layout
    }

    private fun updateLivePlayerView(view: View, isSameLayer: Boolean, hide: Boolean?) {
        FLog.d(TAG, "updateLivePlayerView isSameLayer=$isSameLayer  hide=$hide")
        // hide true always wins; otherwise same-layer players are kept invisible too. Example:
        // hide null and isSameLayer false gives VISIBLE.
        when {
            hide == true -> view.visibility = INVISIBLE
            isSameLayer -> view.visibility = INVISIBLE
            else -> view.visibility = VISIBLE
        }
    }

    /**
     * Edits the tagged frame's layout params in place and requests layout; with a null style the
     * geometry is left as it was.
     */
    private fun updateLivePlayerLocation(param: ShowNativeViewParams) {
        val style = param.style
        FLog.d(TAG, "updateLivePlayerLocation style=$style")
        if (style != null) {
            val view = findViewWithTag<View>(param.nativeViewId)
            (view?.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.width = DimensionUtils2.orZero(style.width?.toPx(context))
                it.height = DimensionUtils2.orZero(style.height?.toPx(context))
                it.leftMargin = DimensionUtils2.orZero(style.left?.toPx(context))
                it.topMargin = DimensionUtils2.orZero(style.top?.toPx(context))
            }
            view?.requestLayout()
        }
    }

    private fun attachLivePlayer(livePlayer: ILivePlayer, view: View) {
        // The cache key is computed before it is compared, and a null container skips both the
        // comparison and the page listener.
        LivePlayerManager.createContainer(host, livePlayer, view, pageCore)?.let { container ->
            container.computeCacheKey()
            // the player kept alive in picture-in-picture mode has the same cache key as this one
            if (container.getCacheKey().isNotEmpty()
                && PlayerWindowManager.livePlayerInPipMode?.isKeepAlive() == true
                && PlayerWindowManager.livePlayerInPipMode?.getCacheKey() == container.getCacheKey()
            ) {
                // An empty key never matches, so a player without a cache key never takes over
                // from the one in picture-in-picture mode.
                container.stopPipMode(container)
            }
            setPictureInPLaunchListener(container)
        }
    }

    companion object {
        private const val TAG: String = "LivePlayerContainer"
    }

}
