/*
 * Hosts the live-pusher native views of one page and connects them to the page script. Requests
 * arrive as JSON strings (show, update, remove, invoke task). They are parsed with Gson and passed
 * to the ILivePusher and EventHandler that LivePusherManager returns for a nativeViewId. Results
 * go back through PageCore as callback results or bridge events. livePusherViews is the shared
 * state that every lifecycle path and every request walks or looks up. attachPageCore must run
 * before any request. Host lifecycle events and resume()/pause() stop and restart preview or
 * pushing, and keep a per-pusher flag that says whether pushing should restart.
 */
package com.syvonix.lib.applet.media.video.callback

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.embed.EmbeddedWidgetManager
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.ILivePusher
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.callback.live.LivePusherContext
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.LivePusherParams
import com.syvonix.lib.applet.model.NativeViewEvent
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.widget.NativeViewContainer
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class LivePusherContainer(private val host: Host) : NativeViewContainer(host.activity) {
    /**
     * Maps each nativeViewId to the pusher view returned by onCreateLivePusher, not to the
     * FrameLayout wrapper that is tagged with the same id. showLivePusher adds nothing while this
     * map holds an entry.
     */
    val livePusherViews = mutableMapOf<String, View>()
    /**
     * Set only by attachPageCore, so any request, callback or pageCoreId read before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var pageCore: PageCore
    /**
     * True between resume() and pause(). Host onResume events restart pushers only while this is
     * true, so a page paused through pause() stays stopped even when the activity resumes.
     */
    private var resumed = false
    /**
     * Passed to every start, stop and preview call that the lifecycle issues, so the pusher can
     * tell those calls from calls the page script makes.
     */
    private val controlParams =
        mapOf<String, String>("CONTROL_TYPE" to "byPageLifecycle")

    /**
     * Boolean stored on each pusher by stopPusherOrPreview during a pause and read by
     * dispatchPageResume to decide whether to call livePusherStart again.
     */
    private val autoPushKey = "autoPushIfResume"

    val pageCoreId: Int
        get() = pageCore.pageCoreId


    /**
     * Registers a LivePusherPipListener for the given container on pageCore, so that page events
     * reach the container's picture-in-picture handling.
     */
    private fun setPictureInPLaunchListener(container: LivePusherContext) {
        val pipListener = LivePusherPipListener(container)
        pageCore.addPageListener(pipListener)
    }

    /**
     * Only the page core is stored; appConfig is not kept.
     */
    fun attachPageCore(pageCore: PageCore, appConfig: AppConfig) {
        this.pageCore = pageCore
    }

    /**
     * Pairs with the removal in onDetachedFromWindow, so the observer is registered only while
     * this container is in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        host.lifecycleRegistry.addObserver(lifecycleObserver)
    }

    /**
     * Tears down every pusher held by this container. A picture-in-picture window is closed only
     * when it belongs to this pusher's container and pause() did not record the pusher as pushing
     * (state 37). That way a stream that was being pushed keeps its floating window after the page
     * goes away.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        for ((key, value) in livePusherViews) {
            LivePusherManager.destroyLivePusher(context, key, value)
            LivePusherManager.removeContainer(key)?.let {
                if (!it.pushing && it == PlayerWindowManager.livePusherInPipMode) {
                    it.closePipMode()
                }
            }

        }
        livePusherViews.clear()
        host.lifecycleRegistry.removeObserver(lifecycleObserver)
    }

    /**
     * Host lifecycle hook. Pause always stops preview or pushing with isBlockPage false; resume
     * restarts only while the page itself is resumed.
     */
    private val lifecycleObserver = object : LifecycleObserverAdapter() {
        override fun onPause() {
            super.onPause()
            dispatchPagePause(false)
        }

        override fun onResume() {
            super.onResume()
            if (resumed) {
                dispatchPageResume(false)
            }
        }
    }

    /**
     * For each pusher, rebuilds an event handler for its view and notifies onPageResume. It then
     * always restarts preview. It restarts pushing only when the pause stored autoPushIfResume as
     * true and the pusher now reports state 34. Example: a pusher paused while in state 37 gets
     * the flag true; if it reports 34 on resume, livePusherStart is called after
     * livePusherStartPreview.
     */
    private fun dispatchPageResume(isBlockPage: Boolean) {
        for ((key, view) in livePusherViews) {
            val pusher = LivePusherManager.getLivePusher(key)
            val pusherController = pusher?.onCreateEventHandler(context, key, view)
            pusher?.onPageResume(isBlockPage)
            pusherController?.livePusherStartPreview(controlParams, EmptyNativeViewCallback())
            if (pusher?.getBooleanValue(autoPushKey) == true && pusher.state == 34 && pusherController != null) {
                pusherController.livePusherStart(controlParams, EmptyNativeViewCallback())
            }
        }
    }

    /**
     * Mirror of dispatchPageResume. It notifies onPagePause and then lets stopPusherOrPreview
     * record the auto-push flag before stopping.
     */
    private fun dispatchPagePause(isBlockPage: Boolean) {
        for ((key, view) in livePusherViews) {
            val pusher = LivePusherManager.getLivePusher(key)
            val pusherController = pusher?.onCreateEventHandler(context, key, view)
            pusher?.onPagePause(isBlockPage)
            stopPusherOrPreview(pusher, pusherController)
        }
    }

    /**
     * The flag is written before anything is stopped, because stopping can change state. Active
     * means state 32 or 37. An active pusher gets the flag true and livePusherStop. An inactive
     * pusher gets the flag true only when its params request autopush and its state is 34, and it
     * gets livePusherStopPreview. Example: state 34 with autopush true gives flag true and stop
     * preview, so the next resume can start pushing again.
     */
    private fun stopPusherOrPreview(pusher: ILivePusher?, pusherController: ILivePusher.EventHandler?) {
        if (!pusher.isPusherActive()) {
            val autopush = pusher?.livePusherParams?.autopush
            if (autopush == true && pusher != null &&
                pusher.state == 34
            ) {
                pusher.setBooleanValue(autoPushKey, true)
            } else {
                pusher?.setBooleanValue(autoPushKey, false)

            }
        } else {
            pusher?.setBooleanValue(autoPushKey, true)
        }

        // The second isPusherActive check reads the state again, after setBooleanValue, to choose
        // between stopping the push and stopping the preview.
        if (!pusher.isPusherActive()) {
            pusherController?.livePusherStopPreview(controlParams, EmptyNativeViewCallback())
        } else {
            pusherController?.livePusherStop(controlParams, EmptyNativeViewCallback())
        }
    }

    /**
     * Page-level resume. It re-enables the host resume hook and restarts pushers as a blocking
     * page event.
     */
    fun resume() {
        resumed = true
        dispatchPageResume(true)
    }

    /**
     * Before clearing resumed, records on each LivePusherManager container whether its pusher is
     * in state 37. onDetachedFromWindow and removeLivePusher read this to decide whether to keep
     * the picture-in-picture window. The flag is refreshed only when the page was resumed.
     */
    fun pause() {
        if (resumed) {
            for ((key, _) in livePusherViews) {
                LivePusherManager.getContainer(key)?.let {
                    val pusher = it.pusher
                    it.pushing = pusher != null && pusher.state == 37
                }

            }
        }
        resumed = false
        dispatchPagePause(true)
    }

    /**
     * Null-safe: a null receiver is inactive. The && terms bind before ||, so the result is true
     * only for a non-null pusher in state 32 or 37.
     */
    private fun ILivePusher?.isPusherActive(): Boolean {
        return this != null && this.state == 32 || this != null && this.state == 37
    }

    /**
     * The callback is answered asynchronously. A parse failure or a duplicate fails at once, but
     * success waits until addLivePusher reports back. For same-layer views, the reply goes to the
     * widget-ready bridge event instead of callbackId.
     */
    fun showLivePusher(params: String?, callbackId: String?) {
        FLog.d(TAG, "showLivePusher params=$params callbackId=$callbackId")
        val lpsParams: ShowNativeViewParams
        try {
            lpsParams = getGSon().fromJson(params, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.sendCallbackResult(callbackId, apiFailString("showLivePusher"))
            return
        }
        if (livePusherViews.isNotEmpty()) {
            //每个页面仅允许添加一个直播推流组件
            reportDuplicateError(lpsParams, callbackId)
            FLog.d(TAG, "showLivePusher one more apiFailString")
            return
        } else {
            addLivePusher(lpsParams) { isPusherViewComplete: Boolean ->
                FLog.d(
                    TAG,
                    "onPusherViewComplete  isPusherViewComplete=$isPusherViewComplete"
                )
                onShowLivePusherResult(
                    lpsParams,
                    callbackId,
                    isPusherViewComplete
                )
            }
        }
    }

    /**
     * Reports the rejection twice: as a live_pusher_error event tagged with the view id, and as a
     * fail result with errno 1107001. For same-layer views the fail result goes to the
     * widget-ready event, otherwise to callbackId.
     */
    private fun reportDuplicateError(
        params: ShowNativeViewParams,
        callbackId: String?
    ) {
        val detail = mutableMapOf<String, Any>()
        detail["errMsg"] = "can insert only one pusher"
        detail["errno"] = 1107001
        sendLivePusherEvent("live_pusher_error", params.nativeViewId, detail)
        val jsonObject = JSONObject()
        jsonObject.put("errMsg", "showLivePusher:fail can insert only one pusher")
        jsonObject.put("errno", 1107001)
        val jsonStr = jsonObject.toString()
        if (params.isSameLayer) {
            pageCore.sendToPageBridge(EmbeddedWidgetManager.getWidgetReadyEventName(params.nativeViewId), jsonStr)
        } else {
            pageCore.sendCallbackResult(callbackId, jsonStr)
        }
    }

    /**
     * Chooses the channel from isSameLayer: the widget-ready bridge event named after the
     * nativeViewId, or the callbackId result. The ok or fail string comes from
     * isPusherViewComplete.
     */
    private fun onShowLivePusherResult(
        lpsParams: ShowNativeViewParams,
        callbackId: String?,
        isPusherViewComplete: Boolean
    ) {
        FLog.d(
            TAG, "showLivePusher  isSuccess=$isPusherViewComplete" +
                    " isSameLayer=${lpsParams.isSameLayer}"
        )
        if (lpsParams.isSameLayer) {
            if (isPusherViewComplete) {
                pageCore.sendToPageBridge(
                    EmbeddedWidgetManager.getWidgetReadyEventName(lpsParams.nativeViewId),
                    apiOkString("showLivePusher")
                )
            } else {
                pageCore.sendToPageBridge(
                    EmbeddedWidgetManager.getWidgetReadyEventName(lpsParams.nativeViewId),
                    apiFailString("showLivePusher")
                )
            }
        } else {
            if (isPusherViewComplete) {
                pageCore.sendCallbackResult(callbackId, apiOkString("showLivePusher"))
            } else {
                pageCore.sendCallbackResult(callbackId, apiFailString("showLivePusher"))
            }
        }
    }

    /**
     * Fails when params is null or when no view is stored under nativeViewId; optString yields an
     * empty string when the key is absent, which also fails. On success it destroys the pusher,
     * closes picture-in-picture under the same rule as detaching, and removes the wrapper found by
     * its tag before dropping the map entry.
     */
    fun removeLivePusher(params: String?, callbackId: String?) {
        FLog.d(TAG, "removeLivePusher params=$params callbackId=$callbackId")
        if (params != null) {
            val json = JSONObject(params)
            val nativeViewId = json.optString("nativeViewId")
            val view = livePusherViews[nativeViewId]
            if (view == null) {
                pageCore.sendCallbackResult(callbackId, apiFailString("removeLivePusher"))
                return
            }
            LivePusherManager.destroyLivePusher(context, nativeViewId, view)
            LivePusherManager.removeContainer(nativeViewId)?.let {
                if (!it.pushing && it == PlayerWindowManager.livePusherInPipMode) {
                    it.closePipMode()
                }
            }
            removeView(findViewWithTag<View>(nativeViewId))
            livePusherViews.remove(nativeViewId)
            pageCore.sendCallbackResult(callbackId, apiOkString("removeLivePusher"))
            return
        }
        pageCore.sendCallbackResult(callbackId, apiFailString("removeLivePusher"))
    }

    /**
     * Every pusher event goes to the page under the single bridge name
     * custom_event_onLivePusherTask. The event name and nativeViewId travel inside the
     * Gson-serialized NativeViewEvent.
     */
    fun sendLivePusherEvent(eventName: String, nativeViewId: String, detail: Map<String, Any?>) {
        val livePusherEvent = NativeViewEvent(eventName, nativeViewId, detail)
        pageCore.sendToPageBridge("custom_event_onLivePusherTask", getGSon().toJson(livePusherEvent))
    }

    /**
     * Builds the pusher's callback, which forwards native events to the page as live_pusher_*
     * events for nativeViewId. State changes carrying onPusherPermissionComplete go to
     * onPermissionComplete instead and are not sent to the page.
     */
    private fun createPusherCallback(
        nativeViewId: String,
        onPermissionComplete: (Map<String, Any?>) -> Unit
    ): ILivePusher.Callback {
        return object : ILivePusher.Callback {
            override fun onStateChange(params: Map<String, Any?>) {
                // A state change whose code equals ICODE_PIP_MODE closes every picture-in-picture
                // window of the host before the event is handled further.
                if (params.containsKey("code") && params["code"] == ICODE_PIP_MODE) {
                    PlayerWindowManager.closeAllPipMode(host)
                }
                if (params.containsKey("onPusherPermissionComplete")) {
                    FLog.d(TAG, "onPusherPermissionComplete")
                    onPermissionComplete.invoke(params)
                } else {
                    sendLivePusherEvent(
                        "live_pusher_statechange",
                        nativeViewId,
                        params
                    )
                }
            }

            override fun onAudioVolumeNotify(params: Map<String, Any?>) {
                sendLivePusherEvent(
                    "live_pusher_audiovolumenotify",
                    nativeViewId,
                    params
                )
            }

            override fun onBgmComplete() {
                sendLivePusherEvent(
                    "live_pusher_bgmcomplete",
                    nativeViewId,
                    emptyMap()
                )
            }

            override fun onBgmProgress(params: Map<String, Any?>) {
                sendLivePusherEvent(
                    "live_pusher_bgmprogress",
                    nativeViewId,
                    params
                )
            }

            override fun onBgmStart() {
                sendLivePusherEvent(
                    "live_pusher_bgmstart",
                    nativeViewId,
                    emptyMap()
                )
            }

            override fun onError(params: Map<String, Any?>) {
                sendLivePusherEvent(
                    "live_pusher_error",
                    nativeViewId,
                    params
                )
            }

            override fun onNetStatus(params: Map<String, Any?>) {
                sendLivePusherEvent(
                    "live_pusher_netstatus",
                    nativeViewId,
                    params
                )
            }
        }
    }


    /**
     * The callback reports success only when the pusher later sends a state change with
     * onPusherPermissionComplete, 200 ms after it arrives. It reports failure when no pusher can
     * be created. An id already in the map succeeds at once without creating a second pusher.
     */
    private fun addLivePusher(params: ShowNativeViewParams, callback: (isSuccess: Boolean) -> Unit) {
        if (livePusherViews.containsKey(params.nativeViewId)) {
            callback.invoke(true)
            return
        }
        if (context == null) {
            callback.invoke(false)
            return
        }
        // Round-trips the untyped params through Gson JSON to convert them into LivePusherParams.
        val livePusherParams = getGSon().fromJson(
            getGSon().toJson(params.params),
            LivePusherParams::class.java
        )
        val pageKey = LivePusherContext.buildPageKey(pageCore, livePusherParams?.url)
        // Computed before closeLivePusherPipMode, so it compares against the picture-in-picture
        // pusher as it was on entry. It is true only for a non-empty page key equal to that
        // pusher's key.
        val isSameLiveParams = (pageKey.isNotEmpty()
                && PlayerWindowManager.livePusherInPipMode?.pageKey == pageKey)
        PlayerWindowManager.closeLivePusherPipMode(host)
        val pusher = LivePusherManager.createLivePusher(pageCore.host, params.nativeViewId)
        if (pusher != null) {
            val view = pusher.onCreateLivePusher(
                context, livePusherParams, params,
                createPusherCallback(params.nativeViewId) { params ->
                    postDelayed({
                        callback.invoke(true)
                    }, 200)
                }
            )
            val nativeViewStyle = params.style
            FLog.d(
                TAG,
                "addLivePusher style=$nativeViewStyle"
            )
            // Style values are converted with DimensionUtils2.toPx; a missing style or field
            // passes null to DimensionUtils2.orZero. The same conversion is repeated in
            // updateLivePusherLocation.
            val width = DimensionUtils2.orZero(nativeViewStyle?.width?.let {
                DimensionUtils2.toPx(
                    it,
                    context
                )
            })
            val height = DimensionUtils2.orZero(nativeViewStyle?.height?.let {
                DimensionUtils2.toPx(
                    it,
                    context
                )
            })
            val layoutParams = FrameLayout.LayoutParams(width, height)
            layoutParams.leftMargin = DimensionUtils2.orZero(nativeViewStyle?.left?.let {
                DimensionUtils2.toPx(
                    it,
                    context
                )
            })
            layoutParams.topMargin = DimensionUtils2.orZero(nativeViewStyle?.top?.let {
                DimensionUtils2.toPx(
                    it,
                    context
                )
            })
            // Stores isSameLayer on the view, so updateLivePusher keeps the creation-time value
            // whatever later params say.
            view.setTag(R.id.fin_live_same_layer, params.isSameLayer)
            updateLivePusherView(view, params.isSameLayer, livePusherParams?.hide)
            val frameLayout = FrameLayout(context)
            frameLayout.tag = params.nativeViewId
            // The pusher view fills its wrapper, which carries the computed
            // size and margins.
            frameLayout.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(frameLayout, layoutParams)
            // The map holds the inner view, while removal and relocation find the wrapper through
            // its nativeViewId tag.
            livePusherViews[params.nativeViewId] = view
            attachPusherController(pusher, view, isSameLiveParams)
        } else {
            callback.invoke(false)
        }


    }

    /**
     * The view is VISIBLE only when hide is not true and the view is not same-layer. Example: hide
     * null and isSameLayer false give VISIBLE; hide false and isSameLayer true give INVISIBLE.
     */
    private fun updateLivePusherView(view: View, isSameLayer: Boolean, hide: Boolean?) {
        FLog.d(TAG, "updateLivePusherView isSameLayer=$isSameLayer  hide=$hide")
        if (hide == true) {
            view.visibility = View.INVISIBLE
        } else {
            if (isSameLayer) {
                view.visibility = View.INVISIBLE
            } else {
                view.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Fails when parsing fails, when no view exists for the id, or when LivePusherManager has no
     * pusher for it. Otherwise it applies visibility, forwards the new params to the pusher, and
     * moves the wrapper.
     */
    fun updateLivePusher(paramsJson: String?, callbackId: String?) {
        FLog.d(TAG, "updateLivePusher params=$paramsJson callbackId=$callbackId")
        val params: ShowNativeViewParams
        try {
            params = getGSon().fromJson(paramsJson, ShowNativeViewParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.sendCallbackResult(callbackId, apiFailString("updateLivePusher"))
            return
        }
        val view = livePusherViews[params.nativeViewId]
        if (view == null) {
            pageCore.sendCallbackResult(callbackId, apiFailString("updateLivePusher"))
            return
        }
        val pusher = LivePusherManager.getLivePusher(params.nativeViewId)
        if (pusher != null) {
            val livePusherParams = getGSon().fromJson(
                getGSon().toJson(params.params),
                LivePusherParams::class.java
            )
            livePusherParams?.let {
                // isSameLayer is overwritten with the tag stored at creation, and that value
                // travels on in params to onUpdateLivePusher.
                val isSameLayer: Boolean = view.getTag(R.id.fin_live_same_layer) as? Boolean ?: false
                params.isSameLayer = isSameLayer
                updateLivePusherView(view, isSameLayer, it.hide)
            }

            pusher.onUpdateLivePusher(context, livePusherParams, params, view)
            updateLivePusherLocation(params)
            pageCore.sendCallbackResult(callbackId, apiOkString("updateLivePusher"))
        } else {
            pageCore.sendCallbackResult(callbackId, apiFailString("updateLivePusher"))
        }
    }

    /**
     * Resizes and moves the tagged wrapper only when a style is given and the wrapper's layout
     * params are FrameLayout.LayoutParams. Each field is recomputed from the new style, so an
     * omitted field is not kept from the previous layout.
     */
    private fun updateLivePusherLocation(params: ShowNativeViewParams) {
        val nativeViewStyle = params.style
        FLog.d(TAG, "updateLivePusherLocation style=${nativeViewStyle}")
        if (nativeViewStyle != null) {
            val view = findViewWithTag<View>(params.nativeViewId)
            val layoutParams = view?.layoutParams as? FrameLayout.LayoutParams
            layoutParams?.apply {
                width = DimensionUtils2.orZero(nativeViewStyle.width?.let {
                    DimensionUtils2.toPx(
                        it,
                        context
                    )
                })
                height = DimensionUtils2.orZero(nativeViewStyle.height?.let {
                    DimensionUtils2.toPx(
                        it,
                        context
                    )
                })
                leftMargin = DimensionUtils2.orZero(nativeViewStyle.left?.let {
                    DimensionUtils2.toPx(
                        it,
                        context
                    )
                })
                topMargin = DimensionUtils2.orZero(nativeViewStyle.top?.let {
                    DimensionUtils2.toPx(
                        it,
                        context
                    )
                })
            }
            view?.requestLayout()
        }
    }

    /**
     * Silent on failure: a parse error, an unknown pusher or a missing view returns without
     * invoking callback. An event handler is created for each call rather than cached.
     */
    fun invokeLivePusherTask(paramsJson: String, callback: ICallback) {
        FLog.d(
            TAG,
            "invokeLivePusherTask $paramsJson"
        )
        val params: InvokeNativeViewTaskParams
        try {
            params = getGSon().fromJson(paramsJson, InvokeNativeViewTaskParams::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        LivePusherManager.getLivePusher(params.nativeViewId)?.let { pusher ->
            val view = livePusherViews[params.nativeViewId]
            view?.let {
                val pusherController = pusher.onCreateEventHandler(context, params.nativeViewId, view)
                dispatchEventTask(pusherController, params, LivePusherCallbackAdapter(callback))
            }
        }
    }


    /**
     * Maps page task names to EventHandler methods, passing the task data through. A name not
     * listed here does nothing, and the callback is never invoked.
     */
    private fun dispatchEventTask(
        pusherController: ILivePusher.EventHandler, params: InvokeNativeViewTaskParams,
        callback: INativeView.ICallback
    ) {
        when (params.eventName) {
            "livePusherPause" -> pusherController.livePusherPause(params.data, callback)
            "livePusherSetBGMVolume" -> pusherController.livePusherSetBGMVolume(
                params.data,
                callback
            )
            "livePusherStart" -> pusherController.livePusherStart(params.data, callback)
            "livePusherSetMICVolume" -> pusherController.livePusherSetMICVolume(
                params.data,
                callback
            )
            "livePusherResume" -> pusherController.livePusherResume(params.data, callback)
            "livePusherStopBGM" -> pusherController.livePusherStopBGM(params.data, callback)
            "livePusherToggleTorch" -> pusherController.livePusherToggleTorch(
                params.data,
                callback
            )

            "livePusherSwitchCamera" -> pusherController.livePusherSwitchCamera(
                params.data,
                callback
            )
            "livePusherResumeBGM" -> pusherController.livePusherResumeBGM(
                params.data,
                callback
            )
            "livePusherPlayBGM" -> pusherController.livePusherPlayBGM(
                params.data,
                callback
            )
            "livePusherPauseBGM" -> pusherController.livePusherPauseBGM(
                params.data,
                callback
            )
            "livePusherStop" -> pusherController.livePusherStop(params.data, callback)
            "livePusherSnapshot" -> pusherController.livePusherSnapshot(
                params.data,
                callback
            )
            "livePusherStartPreview" -> pusherController.livePusherStartPreview(
                params.data,
                callback
            )
            "livePusherStopPreview" -> pusherController.livePusherStopPreview(
                params.data,
                callback
            )
        }
    }

    /**
     * createContainer may return null, and then no page key, picture-in-picture stop or listener
     * is set up. When the new pusher belongs to the page that owned the picture-in-picture window,
     * that window is stopped with false before the listener is registered.
     */
    private fun attachPusherController(
        pusher: ILivePusher,
        view: View,
        isSameLiveParams: Boolean
    ) {
        LivePusherManager.createContainer(host, pusher, view, pageCore)?.apply {

            ensurePageKey()
            if (isSameLiveParams) {
                stopPipMode(this, false)
            }
            setPictureInPLaunchListener(this)
        }

    }

    companion object {
        private const val TAG = "LivePusherContainer"
        private const val ICODE_PIP_MODE = 1001

    }
}
