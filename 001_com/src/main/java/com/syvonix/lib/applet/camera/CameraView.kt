/*
 * SurfaceView that hosts an embedded camera on an applet page. When its surface is created, it
 * opens a lazily built camera from the start parameters and passes status changes to an optional
 * StateCallback. Page close and open events, received through a listener on the page, pause and
 * resume the camera, and destroying the surface also pauses it. Attaching to a window adds the
 * camera to the host's camera manager. Detaching removes the page listener, stops the camera and
 * removes it from the manager.
 */
package com.syvonix.lib.applet.camera

import android.annotation.SuppressLint
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.apppage.PageCloseListener
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.camera.CameraEmbeddedHost
import com.syvonix.lib.applet.camera2.CameraManager2
import com.syvonix.lib.applet.camera.CameraDevice2.CameraStatus
import com.syvonix.lib.applet.model.CameraParams
import com.syvonix.lib.applet.utils.CanvasSize

@SuppressLint("ViewConstructor")
class CameraView constructor(
    private val pageCore: PageCore,
    startParams: CameraParams
) : SurfaceView(pageCore.context), CameraEmbeddedHost {

    private val cameraManager by lazy { CameraManager2.getInstance(pageCore.host) }

    /**
     * Built on first use, by whichever comes first of attach, a page event or surface creation;
     * the camera, webview and page-core IDs are passed through setParam once, at that point.
     */
    private val camera by lazy {
        RealisticCamera1(context, this).apply {
            setParam(R.id.fin_applet_camera_id, startParams.cameraId)
            setParam(R.id.fin_applet_camera_webview_id, startParams.webviewId)
            setParam(R.id.fin_applet_camera_page_core_id, pageCore.pageCoreId)
        }
    }

    private val onPageDisplayListener by lazy {
        object : PageCloseListener {
            override fun onClose(closeType: String) {
                super.onClose(closeType)
                camera.pause()
            }

            override fun onOpen(openType: String) {
                super.onOpen(openType)
                // Resumes only a paused camera, so an open event leaves a running or unopened
                // camera as it is.
                if (camera.isPaused()) {
                    camera.resume()
                }
            }
        }
    }

    /**
     * Read when the camera reports a status; a status that arrives before setStateCallback is
     * called is dropped.
     */
    private var stateCallback: StateCallback? = null

    init {
        holder.addCallback(object : SurfaceHolder.Callback {

            override fun surfaceCreated(holder: SurfaceHolder) {
                val status = CameraStatus(
                    startParams.resolutionCompat,
                    startParams.mode,
                    startParams.flash,
                    startParams.frameSize
                )
                // Any position value other than exactly "front" selects the back-facing ID.
                val cameraId = if (startParams.devicePositionCompat == "front") {
                    camera.statusMonitor.facingFront
                } else {
                    camera.statusMonitor.facingBack
                }
                camera.open(cameraId, status, object : CameraDevice2.StatusCallback {

                    override fun onStatusChanged(status: CameraStatus) {
                        stateCallback?.onStateChanged(camera, status)
                    }
                })
            }

            // Size and format changes are ignored; the camera is not reopened or resized here.
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

            }

            // Only pauses the camera; it is stopped when the view is detached from the window.
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                camera.pause()
            }
        })

        // Registered at construction, removed on detach and registered again on attach; a view
        // that is never attached keeps its listener on the page.
        pageCore.addPageListener(onPageDisplayListener)
    }

    /**
     * Current view dimensions in pixels, which are zero before the first layout.
     */
    override val size: CanvasSize
        get() {
            return CanvasSize(width, height)
        }

    override fun getSurface(): Surface {
        return holder.surface
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Any earlier registration is dropped first, so the listener is held on the page only once.
        pageCore.removePageListener(onPageDisplayListener)
        pageCore.addPageListener(onPageDisplayListener)
        cameraManager.addCamera(camera)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pageCore.removePageListener(onPageDisplayListener)
        camera.stop()
        cameraManager.removeCamera(camera)
    }

    fun setStateCallback(callback: StateCallback) {
        stateCallback = callback
    }

    interface StateCallback {

        fun onStateChanged(camera: CameraDevice2<*>, status: CameraStatus)
    }

    companion object
}
