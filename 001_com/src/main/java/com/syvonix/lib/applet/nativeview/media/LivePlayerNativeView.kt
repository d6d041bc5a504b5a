/*
 * Embeds a host-supplied live stream player in a native view, built reflectively from the class
 * named under the "live-player" key. onCreateView creates the player, wires its callbacks to the
 * event channel and keeps an ILivePlayer.EventHandler for later task calls. onInvokeNativeViewTask
 * routes named tasks to that handler, onUpdateView pushes new settings and onDestroyView hands
 * teardown to the player. All of these depend on onCreateView having run, since both fields start
 * as null.
 */
package com.syvonix.lib.applet.nativeview.media

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.interfaces.ILivePlayer
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.LivePlayerParams
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon

class LivePlayerNativeView(private val host: Host) : INativeView {

    private var livePlayer: ILivePlayer? = null
    private var eventHandler: ILivePlayer.EventHandler? = null

    override fun onCreateView(
        context: Context,
        params: ShowNativeViewParams,
        eventChannel: INativeView.EventChannel
    ): View {
        // Prefer a constructor taking the Host, fall back to the no-arg constructor
        host.getNativeViewClassNames()?.get("live-player")?.let {
            val clz = Class.forName(it)
            // A constructor taking the Host is tried first so the player can reach host services;
            // the no-arg constructor is used only if this attempt fails.
            livePlayer = ((try {
                clz.getConstructor(Host::class.java).newInstance(host) as ILivePlayer
            } catch (e: Exception) {
                // Any exception is caught here, so a failure thrown inside the Host constructor
                // also falls back silently to the no-arg constructor, while a failing
                // Class.forName is not caught.
                null
            }) ?: clz.newInstance() as ILivePlayer)
        }
        livePlayer?.let {
            // The JSON round trip converts the untyped params map into LivePlayerParams using
            // Gson's field mapping.
            val p = gSon.fromJson(gSon.toJson(params.params), LivePlayerParams::class.java)
            // Every player callback becomes an event prefixed "live_player_"; callbacks without
            // data send an empty map.
            it.onCreateLivePlayer(context, p, params, object : ILivePlayer.Callback {

                override fun onAudioVolumeNotify(params: Map<String, Any?>) {
                    eventChannel.send("live_player_audiovolumenotify", params)
                }

                override fun onEnterPictureInPicture() {
                    eventChannel.send("live_player_enterpictureinpicture", emptyMap<String, Any>())
                }

                override fun onFullScreenChange(params: Map<String, Any?>) {
                    eventChannel.send("live_player_fullscreenchange", params)
                }

                override fun onLeavePictureInPicture() {
                    eventChannel.send("live_player_leavepictureinpicture", emptyMap<String, Any>())
                }

                override fun onNetStatus(params: Map<String, Any?>) {
                    eventChannel.send("live_player_netstatus", params)
                }

                override fun onObjectFit(params: Map<String, Any?>) {
                    eventChannel.send("live_player_objectfit", params)
                }

                override fun onStateChange(params: Map<String, Any?>) {
                    eventChannel.send("live_player_statechange", params)
                }

            })?.let { view ->
                eventHandler = livePlayer?.onCreateEventHandler(context, params.nativeViewId, view)
                // Returning early keeps the handler tied to the player's own view rather than the
                // placeholder below.
                return view
            }
        }
        // A blank View is returned when no player class is configured or the player produced no
        // view; eventHandler is null if there is no player.
        return View(context).also {
            eventHandler = livePlayer?.onCreateEventHandler(context, params.nativeViewId, it)
        }
    }

    override fun onDestroyView(context: Context, nativeViewId: String, view: View) {
        // Only the player is told to clean up; eventHandler keeps its reference.
        livePlayer?.onDestroyLivePlayer(context, nativeViewId, view)
    }

    override fun onInvokeNativeViewTask(
        context: Context,
        invokeNativeViewTaskParams: InvokeNativeViewTaskParams,
        nativeView: View,
        callback: INativeView.ICallback
    ) {
        // Matching is case-sensitive and the task names mix "liveplayer" and "livePlayer", so
        // callers must use each spelling exactly as written; unmatched names and a null handler
        // leave the callback untouched.
        when (invokeNativeViewTaskParams.eventName) {
            "livePlayerExitPictureInPicture" -> {
                eventHandler?.livePlayerExitPictureInPicture(
                    invokeNativeViewTaskParams.data,
                    callback
                )
            }
            "liveplayerPause" -> {
                eventHandler?.liveplayerPause(invokeNativeViewTaskParams.data, callback)
            }
            "liveplayerSnapshot" -> {
                eventHandler?.liveplayerSnapshot(invokeNativeViewTaskParams.data, callback)
            }
            "liveplayerStop" -> {
                eventHandler?.liveplayerStop(invokeNativeViewTaskParams.data, callback)
            }
            "livePlayerExitFullScreen" -> {
                eventHandler?.livePlayerExitFullScreen(invokeNativeViewTaskParams.data, callback)
            }
            "liveplayerResume" -> {
                eventHandler?.liveplayerResume(invokeNativeViewTaskParams.data, callback)
            }
            "livePlayerMute" -> {
                eventHandler?.livePlayerMute(invokeNativeViewTaskParams.data, callback)
            }
            "livePlayerPlay" -> {
                eventHandler?.livePlayerPlay(invokeNativeViewTaskParams.data, callback)
            }
            "liveplayerRequestFullScreen" -> {
                eventHandler?.liveplayerRequestFullScreen(invokeNativeViewTaskParams.data, callback)
            }
        }
    }

    override fun onUpdateView(context: Context, params: ShowNativeViewParams, view: View) {
        // Null or empty params reach the player as null rather than as a default LivePlayerParams.
        livePlayer?.onUpdateLivePlayer(context, params.params?.takeIf { it.isNotEmpty() }?.let {
            gSon.fromJson(gSon.toJson(params.params), LivePlayerParams::class.java)
        }, params, view)
    }

}
