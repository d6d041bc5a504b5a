/*
 * Backs the "live-pusher" native view by loading the host's ILivePusher implementation by class
 * name and forwarding view lifecycle and tasks to it. onCreateView must run first: it builds the
 * pusher, its view and the event handler that onInvokeNativeViewTask later uses. Until then, or
 * when the host names no class, updates, destroys and tasks do nothing. Events from the pusher
 * travel the other way through LivePusherCallback onto the view's event channel.
 */
package com.syvonix.lib.applet.nativeview.media

import android.content.Context
import android.view.View

import com.syvonix.lib.applet.interfaces.ILivePusher
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.LivePusherParams
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon

class LivePusherNativeView(private val host: Host) : INativeView {

    companion object {
        private const val EVENT_PREFIX = "live_pusher_"
    }

    /**
     * Both are set in onCreateView and read by every later call; they stay null when the host
     * supplies no live-pusher class.
     */
    private var livePusher: ILivePusher? = null
    private var eventHandler: ILivePusher.EventHandler? = null

    override fun onCreateView(
        context: Context,
        params: ShowNativeViewParams,
        eventChannel: INativeView.EventChannel
    ): View {
        // Only the "live-pusher" entry of the host's class name map is consulted.
        host.getNativeViewClassNames()?.get("live-pusher")?.let {
            val clz = Class.forName(it)
            // A constructor taking the Host is preferred; if it is missing or any exception is
            // thrown while building or casting, the no-argument constructor is used instead.
            livePusher = try {
                clz.getConstructor(Host::class.java).newInstance(host) as ILivePusher
            } catch (e: Exception) {
                null
            } ?: clz.newInstance() as ILivePusher
        }
        livePusher?.let {
            // Params are serialized to JSON and parsed back to turn the generic params into a
            // LivePusherParams.
            val livePusherParams =
                    gSon.fromJson(gSon.toJson(params.params), LivePusherParams::class.java)
            val view =
                    it.onCreateLivePusher(
                            context, livePusherParams, params, LivePusherCallback(eventChannel))
            // When the pusher returns no view, control falls through to the empty placeholder View
            // below, and an event handler is still requested for that placeholder.
            if (view != null) {
                val eventHandler = livePusher?.onCreateEventHandler(context, params.nativeViewId, view)
                this.eventHandler = eventHandler
                return view
            }
        }
        val view = View(context)
        // With no pusher loaded this leaves eventHandler null, so every later task is ignored.
        val eventHandler = livePusher?.onCreateEventHandler(context, params.nativeViewId, view)
        this.eventHandler = eventHandler
        return view
    }

    override fun onUpdateView(context: Context, params: ShowNativeViewParams, view: View) {
        livePusher?.let {
            val livePusherParams =
                    if (params.params != null && !params.params.isEmpty()) {
                        gSon.fromJson(gSon.toJson(params.params), LivePusherParams::class.java)
                    } else {
                        null
                    }
            it.onUpdateLivePusher(context, livePusherParams, params, view)
        }
    }

    override fun onDestroyView(context: Context, nativeViewId: String, view: View) {
        // Only the pusher is told; livePusher and eventHandler stay set after destroy.
        livePusher?.onDestroyLivePusher(context, nativeViewId, view)
    }

    override fun onInvokeNativeViewTask(
        context: Context,
        invokeNativeViewTaskParams: InvokeNativeViewTaskParams,
        nativeView: View,
        callback: INativeView.ICallback
    ) {
        // Each task name maps to the handler method of the same name with the raw task data and
        // callback; unknown names, or a null handler, leave the callback uncalled.
        when (invokeNativeViewTaskParams.eventName) {
            "livePusherStart" -> {
                eventHandler?.livePusherStart(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherStop" -> {
                eventHandler?.livePusherStop(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherPause" -> {
                eventHandler?.livePusherPause(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherResume" -> {
                eventHandler?.livePusherResume(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherSwitchCamera" -> {
                eventHandler?.livePusherSwitchCamera(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherToggleTorch" -> {
                eventHandler?.livePusherToggleTorch(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherPlayBGM" -> {
                eventHandler?.livePusherPlayBGM(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherStopBGM" -> {
                eventHandler?.livePusherStopBGM(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherPauseBGM" -> {
                eventHandler?.livePusherPauseBGM(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherResumeBGM" -> {
                eventHandler?.livePusherResumeBGM(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherSetBGMVolume" -> {
                eventHandler?.livePusherSetBGMVolume(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherSetMICVolume" -> {
                eventHandler?.livePusherSetMICVolume(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherSnapshot" -> {
                eventHandler?.livePusherSnapshot(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherStartPreview" -> {
                eventHandler?.livePusherStartPreview(invokeNativeViewTaskParams.data, callback)
            }

            "livePusherStopPreview" -> {
                eventHandler?.livePusherStopPreview(invokeNativeViewTaskParams.data, callback)
            }

            else -> {
            }
        }
    }

    /**
     * Prefixes each pusher event with EVENT_PREFIX, so onBgmComplete sends
     * "live_pusher_bgmcomplete"; events without a payload send an empty map.
     */
    class LivePusherCallback(private val eventChannel: INativeView.EventChannel) :
            ILivePusher.Callback {

        override fun onBgmComplete() {
            eventChannel.send("${EVENT_PREFIX}bgmcomplete", mapOf<String, Any>())
        }

        override fun onBgmProgress(params: Map<String, Any>) {
            eventChannel.send("${EVENT_PREFIX}bgmprogress", params)
        }

        override fun onBgmStart() {
            eventChannel.send("${EVENT_PREFIX}bgmstart", mapOf<String, Any>())
        }

        override fun onError(params: Map<String, Any>) {
            eventChannel.send("${EVENT_PREFIX}error", params)
        }

        override fun onNetStatus(params: Map<String, Any>) {
            eventChannel.send("${EVENT_PREFIX}netstatus", params)
        }

        override fun onStateChange(params: Map<String, Any>) {
            eventChannel.send("${EVENT_PREFIX}statechange", params)
        }

        override fun onAudioVolumeNotify(params: Map<String, Any>) {
            eventChannel.send("${EVENT_PREFIX}audiovolumenotify", params)
        }
    }
}
