/*
 * Hosts a camera supplied by the host app inside a native view slot, loading the implementation
 * class named under the "camera" key and delegating all real work to it. onCreateView builds the
 * camera and its ICamera.EventHandler, both kept in fields that later calls reuse. Camera
 * callbacks flow out as named events on the event channel, and task calls flow in through
 * onInvokeNativeViewTask to the stored handler. onCreateView must run first, because until then
 * both fields are null and every other method does nothing.
 */
package com.syvonix.lib.applet.nativeview.media

import android.content.Context
import android.view.View
import com.syvonix.lib.applet.interfaces.ICamera
import com.syvonix.lib.applet.interfaces.INativeView
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.CameraParams
import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams
import com.syvonix.lib.applet.model.ShowNativeViewParams
import com.syvonix.lib.applet.modules.common.gSon

class CameraNativeView(private val host: Host) : INativeView {

    private var camera: ICamera? = null
    private var eventHandler: ICamera.EventHandler? = null

    override fun onCreateView(
        context: Context,
        params: ShowNativeViewParams,
        eventChannel: INativeView.EventChannel
    ): View {
        // The camera implementation class is configured by the host app
        host.getNativeViewClassNames()?.get("camera")?.let {
            // Class.forName throws when the name cannot be found, and newInstance needs an
            // accessible no-arg constructor; the cast fails if the class does not implement
            // ICamera.
            val clz = Class.forName(it)
            camera = clz.newInstance() as ICamera
        }
        camera?.let {
            // Serialising the loose params and parsing the JSON back turns them into a typed
            // CameraParams without mapping each field by hand.
            val p = gSon.fromJson(gSon.toJson(params.params), CameraParams::class.java)
            // Each callback is forwarded as a fixed event name; events with no data send an empty
            // map rather than null.
            it.onCreateCamera(context, p, params, object : ICamera.Callback {
                override fun onError() {
                    eventChannel.send("camera_error", emptyMap<String, Any>())
                }

                override fun onInitDone(params: Map<String, Any?>) {
                    eventChannel.send("camera_initdone", params)
                }

                override fun onScanCode(params: Map<String, Any?>) {
                    eventChannel.send("camera_scancode", params)
                }

                override fun onStop() {
                    eventChannel.send("camera_stop", emptyMap<String, Any>())
                }
            })?.let { view ->
                eventHandler = camera?.onCreateEventHandler(context, params.nativeViewId, view)
                // The handler is bound to the camera's own view, and returning here skips the
                // placeholder below.
                return view
            }
        }
        // Reached when no camera class is configured or the camera returned no view; with no
        // camera, eventHandler is set to null and every task is then ignored.
        return View(context).also {
            eventHandler = camera?.onCreateEventHandler(context, params.nativeViewId, it)
        }
    }

    override fun onDestroyView(context: Context, nativeViewId: String, view: View) {
        camera?.onDestroyCamera(context, nativeViewId, view)
    }

    override fun onInvokeNativeViewTask(
        context: Context,
        invokeNativeViewTaskParams: InvokeNativeViewTaskParams,
        nativeView: View,
        callback: INativeView.ICallback
    ) {
        // Task names must match exactly; an unknown name, or a missing handler, calls nothing and
        // never touches the callback here.
        when (invokeNativeViewTaskParams.eventName) {
            "setCameraZoom" -> {
                eventHandler?.setCameraZoom(invokeNativeViewTaskParams.data, callback)
            }
            "cameraFrameListenerStart" -> {
                eventHandler?.cameraFrameListenerStart(invokeNativeViewTaskParams.data, callback)
            }
            "takeCameraPhoto" -> {
                eventHandler?.takeCameraPhoto(invokeNativeViewTaskParams.data, callback)
            }
            "startCameraRecord" -> {
                eventHandler?.startCameraRecord(invokeNativeViewTaskParams.data, callback)
            }
            "cameraFrameListenerStop" -> {
                eventHandler?.cameraFrameListenerStop(invokeNativeViewTaskParams.data, callback)
            }
            "stopCameraRecord" -> {
                eventHandler?.stopCameraRecord(invokeNativeViewTaskParams.data, callback)
            }
        }
    }

    override fun onUpdateView(context: Context, params: ShowNativeViewParams, view: View) {
        // An absent or empty params map is passed to the camera as null instead of being parsed
        // into an empty CameraParams.
        camera?.onUpdateCamera(context, params.params?.takeIf { it.isNotEmpty() }?.let {
            gSon.fromJson(gSon.toJson(params.params), CameraParams::class.java)
        }, params, view)
    }

}
