/*
 * Keeps one camera manager per host activity, holding a stack of camera devices in which the most
 * recently added one is the active camera. Adding a camera pauses the previous top, and removing
 * the top resumes the camera now beneath it; listeners hear about each add and remove. A lifecycle
 * observer ties the active camera to the activity: on pause it drops the photo callback and pauses
 * decoding, on resume it resumes a paused camera and sends "onCameraInitDone" with the zoom value
 * to the current page, and on destroy every camera is stopped. Per-id sparse maps for hide flags,
 * hide params and pending JSON params sit beside the stack and do not change it.
 */
package com.syvonix.lib.applet.camera2

import android.Manifest
import androidx.collection.SparseArrayCompat
import com.syvonix.lib.applet.camera.CameraDevice2
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.CameraHideParams
import com.syvonix.lib.applet.modules.permission.isPermissionGranted
import com.syvonix.lib.applet.utils.ActivityScope
import org.json.JSONObject
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

class CameraManager2 private constructor(
    private val host: Host
) {

    interface CameraManager2CameraListener {

        fun onCameraRemoved(camera: CameraDevice2<*>)

        fun onCameraAdded(camera: CameraDevice2<*>)

    }

    companion object {
        private val instances =
            ActivityScope<CameraManager2>()

        fun getInstance(host: Host): CameraManager2 {
            // The lookup is keyed by the host's activity, and the lambda builds a manager bound to
            // that host.
            return instances.get(host.activity) { CameraManager2(host) }
        }
    }

    /**
     * Ordered stack: the last element is the active camera, and any earlier ones were paused when
     * a newer camera was pushed.
     */
    private val cameras = LinkedList<CameraDevice2<*>>()

    private val listeners = CopyOnWriteArrayList<CameraManager2CameraListener>()

    /**
     * Only true is ever stored, because setHideCamera(id, false) removes the entry, so an absent
     * id reads as not hidden.
     */
    private val hideFlags = SparseArrayCompat<Boolean>()

    private val hideParams = SparseArrayCompat<CameraHideParams>()

    private val pendingParams = SparseArrayCompat<JSONObject>()

    init {
        host.lifecycleRegistry.addObserver(object : LifecycleObserverAdapter() {
            override fun onDestroy() {
                stopAll()
            }

            override fun onResume() {
                // Without the camera permission, no camera is touched.
                if (!host.activity.isPermissionGranted(Manifest.permission.CAMERA)) {
                    return
                }

                if (!hasCameras()) {
                    return
                }

                // Only a paused camera is resumed and reported, so a resume that follows a pause
                // without decoding sends no page event.
                getActiveCamera()?.let {
                    if (it.isPaused()) {
                        it.resume()
                        host.getCurrentPage()?.let { page ->
                            page.pageCore?.sendToPageBridge(
                                "onCameraInitDone",
                                JSONObject()
                                    .put("maxZoom", getActiveCamera()!!.cameraStatus.zoomValue)
                                    .toString()
                            )
                        }
                    }
                }
            }

            override fun onPause() {
                if (!host.activity.isPermissionGranted(Manifest.permission.CAMERA)) {
                    return
                }

                if (!hasCameras()) {
                    return
                }

                // The photo callback is cleared only on an opened camera, and only a decoding
                // camera is paused.
                getActiveCamera()?.let {
                    if (it.isOpened()) {
                        it.setPhotoCallback(null)
                    }

                    if (it.isDecoding()) {
                        it.pause()
                    }
                }
            }
        })
    }

    fun getActiveCamera(): CameraDevice2<*>? {
        return cameras.lastOrNull()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : CameraDevice2<*>> getActiveCameraAs(): T? {
        return getActiveCamera() as? T
    }

    fun hasCameras(): Boolean {
        return cameras.isNotEmpty()
    }

    /** A camera is there to take a command. */
    fun canUpdate(): Boolean = hasCameras()

    /** The web view's camera is hidden: a command only goes into its stored params until it is shown. */
    fun isDeferred(id: Int): Boolean = isHideCamera(id)

    fun isHideCamera(id: Int): Boolean {
        return hideFlags.get(id, false)
    }

    fun getHideParams(id: Int): CameraHideParams {
        // On the first request, an empty params object is created and stored, so later calls for
        // the same id return and change that same object until clearHideParams drops it.
        return hideParams.get(id) ?: CameraHideParams("").apply { hideParams.put(id, this) }
    }

    fun clearHideParams(id: Int) {
        hideParams.remove(id)
    }

    fun setHideCamera(id: Int, hide: Boolean) {
        if (hide) {
            hideFlags.put(id, hide)
        } else {
            hideFlags.remove(id)
        }
    }

    fun setPendingParams(id: Int, params: JSONObject) {
        pendingParams.put(id, params)
    }

    fun getPendingParams(id: Int): JSONObject? {
        return pendingParams.get(id)
    }

    fun addCamera(camera: CameraDevice2<*>) {
        // A camera already in the stack is ignored, with no pause and no listener calls.
        if (camera in cameras) {
            return
        }

        // The current top is paused before the new camera is pushed, so only the new camera stays
        // running.
        if (hasCameras()) {
            getActiveCamera()!!.pause()
        }

        cameras.add(camera)

        for (listener in listeners) {
            listener.onCameraAdded(camera)
        }
    }

    fun removeCamera(camera: CameraDevice2<*>) {
        var activeCameraChanged = false
        // Whether the removed camera was the top has to be checked before removal, since
        // afterwards the last element is a different camera.
        if (camera == cameras.lastOrNull()) {
            activeCameraChanged = true
        }

        cameras.remove(camera)

        // With stack [A, B], removing B resumes A; removing A leaves [B] with no resume, since B
        // was already active. Listeners are told even if the camera was never in the stack.
        if (activeCameraChanged && hasCameras()) {
            cameras.last().resume()
        }

        for (listener in listeners) {
            listener.onCameraRemoved(camera)
        }
    }

    private fun stopAll() {
        // Cameras stop from newest to oldest, then listeners are dropped too, so any camera added
        // afterwards notifies no one.
        for (i in cameras.size - 1 downTo 0) {
            cameras[i].stop()
        }

        cameras.clear()
        listeners.clear()
    }

}
