/*
 * Hosts a camera inside a page as an embedded widget. It waits until it has both a drawing surface
 * and a non-empty view rectangle (converted to pixels); these can arrive in either order. It then
 * requests the camera scope and the runtime CAMERA permission, and opens a RealisticCamera
 * registered with CameraManager2. Success and each failure are reported to the page through the
 * widget-ready event named after the camera id. A page listener pauses the camera on close and
 * resumes it on open, and onDestroy stops and unregisters the camera only if it was opened.
 */
package com.syvonix.lib.applet.camera.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.camera.CameraEmbeddedHost
import com.syvonix.lib.applet.camera2.CameraManager2
import com.syvonix.lib.applet.camera.CameraDevice2
import com.syvonix.lib.applet.camera.RealisticCamera
import com.syvonix.lib.applet.model.CameraParams
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.permission.checkPermissions
import com.syvonix.lib.applet.apppage.PageCloseListener
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.embed.AbsEmbeddedWidgetClient
import com.syvonix.lib.applet.embed.EmbeddedWidgetManager
import com.syvonix.lib.applet.utils.CanvasSize
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import org.json.JSONObject

internal class CameraEmbeddedClient(
    pageCore: PageCore,
    params: Map<String, String>,
    widget: IEmbeddedWidget
) : AbsEmbeddedWidgetClient(pageCore, params, widget), CameraEmbeddedHost {

    private val cameraManager: CameraManager2 by lazy {
        CameraManager2.getInstance(pageCore.host)
    }

    /**
     * Parsed lazily from the JSON in params["data"].
     */
    private val cameraParams: CameraParams by lazy {
        gSon.fromJson<CameraParams>(params["data"], CameraParams::class.java)
    }

    /**
     * viewRect holds the last applied rectangle in pixels, and newRect is scratch space for each
     * incoming rectangle.
     */
    private val viewRect = Rect()
    private val newRect = Rect()

    private val pageContext: Context
        get() = pageCore.context

    /**
     * Filled by onSurfaceCreated; getSurface fails with a NullPointerException if it is called
     * before then.
     */
    private var surface: Surface? = null
    /**
     * Set inside the posted permission block once the scope request has been issued.
     */
    private var started = false
    /**
     * Becomes true once openCamera has registered and opened the camera, and it decides whether
     * onDestroy cleans up.
     */
    private var cameraOpened = false
    private val camera: RealisticCamera by lazy {
        RealisticCamera(pageContext, this).also {
            // The tags tie the camera view to its camera id, webview id and page core.
            it.setTag(R.id.fin_applet_camera_id, cameraParams.cameraId)
            it.setTag(R.id.fin_applet_camera_webview_id, cameraParams.webviewId)
            it.setTag(R.id.fin_applet_camera_page_core_id, pageCore.pageCoreId)
        }
    }

    private val onPageCoreDisplayListener by lazy {
        object : PageCloseListener {
            override fun onClose(closeType: String) {
                super.onClose(closeType)
                camera.pause()
            }

            override fun onOpen(openType: String) {
                super.onOpen(openType)
                // Resumes only a camera that the close handler paused.
                if (camera.isPaused()) {
                    camera.resume()
                }
            }
        }
    }

    init {
        // Registered at construction and removed in onDestroy.
        pageCore.addPageListener(onPageCoreDisplayListener)
    }

    /**
     * Zero by zero until the first rectangle arrives.
     */
    override val size: CanvasSize
        get() = CanvasSize(viewRect.width(), viewRect.height())

    /** The camera component's id names the widget's destroy event. */
    override val viewId: String?
        get() = cameraParams.cameraId

    override fun getSurface(): Surface {
        return surface!!
    }

    override fun onDestroy() {
        super.onDestroy()
        pageCore.removePageListener(onPageCoreDisplayListener)

        // addCamera happens only in openCamera, so an unopened camera has nothing to stop or
        // remove.
        if (cameraOpened) {
            camera.stop()
            cameraManager.removeCamera(camera)
        }
    }

    override fun onRectChanged(rect: Rect?) {
        super.onRectChanged(rect)
        rect?.let {
            // The rectangle arrives in page units and is converted to pixels.
            newRect.set(
                DimensionUtils2.toPx(it.left, pageContext),
                DimensionUtils2.toPx(it.top, pageContext),
                DimensionUtils2.toPx(it.right, pageContext),
                DimensionUtils2.toPx(it.bottom, pageContext)
            )
            // Before opening, every rectangle replaces viewRect and may start the camera.
            if (!cameraOpened) {
                viewRect.set(newRect)
                startCameraIfReady()
            } else {
                // After opening, only a size change counts: moving (0,0,100,100) to
                // (10,10,110,110) keeps 100 by 100 and is ignored.
                if (newRect.width() != viewRect.width() || newRect.height() != viewRect.height()) {
                    viewRect.set(newRect)
                    if (camera.isOpened()) {
                        camera.start()
                    }
                }
            }
        }
    }

    override fun onSurfaceCreated(surface: Surface?) {
        super.onSurfaceCreated(surface)
        // A null surface is ignored, and any earlier surface is kept.
        if (surface == null) return

        this.surface = surface
        startCameraIfReady()
    }

    private fun startCameraIfReady() {
        // All three conditions must hold: a surface, a non-empty rectangle, and no request already
        // issued.
        if (this.surface == null) return
        if (viewRect.isEmpty) return
        if (started) return

        MainThreadHandler.get().post {
            val host = pageCore.host
            val scope = AppletScopeManager(pageContext, host.appId)
            val request = ScopeRequest()
            // The applet's camera scope is checked first, and the system CAMERA permission only
            // after the scope is granted.
            request.addScope("scope.camera")
            scope.requestScope(host, request) { authorized ->
                if (authorized) {
                    (pageContext as Activity).checkPermissions(arrayOf(Manifest.permission.CAMERA), {
                        scope.authResultCallback("scope.camera", true)
                        // Both grants recorded, so the camera opens.
                        openCamera()
                    }, null, {
                        // When permission is refused, the scope is recorded as denied and the page
                        // gets "unauthorized".
                        scope.authResultCallback("scope.camera", false)
                        pageCore.sendToPageBridge(
                            EmbeddedWidgetManager.getWidgetReadyEventName(cameraParams.cameraId),
                            JSONObject().apply {
                                put("errMsg", "insertCamera:fail unauthorized")
                            }.toString()
                        )
                    }, {
                        // This other refusal path records the denial under the CAMERA permission
                        // name, not the scope name.
                        scope.authResultCallback(Manifest.permission.CAMERA, false)
                        pageCore.sendToPageBridge(
                            EmbeddedWidgetManager.getWidgetReadyEventName(cameraParams.cameraId),
                            JSONObject().apply {
                                put("errMsg", "insertCamera:fail unauthorized disableauthorized")
                            }.toString()
                        )
                    })
                } else {
                    // When the scope itself is denied, the system permission is never requested.
                    scope.authResultCallback("scope.camera", false)
                    pageCore.sendToPageBridge(
                        EmbeddedWidgetManager.getWidgetReadyEventName(cameraParams.cameraId),
                        JSONObject().apply {
                            put("errMsg", "insertCamera:fail auth deny")
                        }.toString()
                    )
                }
            }

            // Set right after the request is issued, while its callback may arrive later.
            started = true
        }
    }

    private fun openCamera() {
        // "front" selects the second id, and any other or missing position selects the first.
        val cameraId = when (cameraParams.devicePosition) {
            "front" -> {
                camera.getCameraIds().second.toInt()
            }
            else -> {
                camera.getCameraIds().first.toInt()
            }
        }
        val initStatus = CameraDevice2.CameraStatus(
            cameraParams.resolutionCompat,
            cameraParams.mode,
            cameraParams.flash,
            cameraParams.frameSize
        )
        // Registered before opening, and removed again in onDestroy.
        cameraManager.addCamera(camera)

        camera.open(cameraId, initStatus, object : CameraDevice2.StatusCallback {
            override fun onStatusChanged(status: CameraDevice2.CameraStatus) {
                // Every status change reports insertCamera:ok, with maxZoom taken from zoomValue.
                pageCore.sendToPageBridge(
                    EmbeddedWidgetManager.getWidgetReadyEventName(cameraParams.cameraId),
                    JSONObject().apply {
                        put("errMsg", "insertCamera:ok")
                        put("maxZoom", status.zoomValue)
                    }.toString()
                )
                if (status.isScanMode) {
                    // In scan mode, frames go to a ScanResultHandler for this page.
                    camera.setFrameCallback(ScanResultHandler(pageCore))
                }
                cameraManager.setHideCamera(cameraParams.webviewId, cameraParams.hide)
                // When the initial params ask to hide the camera, the manager's active camera is
                // paused right after the hide flag is applied.
                if (cameraParams.hide) {
                    cameraManager.getActiveCamera()?.pause()
                }
            }
        })
        // Set right after open is called, before any status arrives, so onDestroy cleans up even
        // if the callback never fires.
        cameraOpened = true
    }

    override fun getCameraIdString(): String {
        return camera.cameraId.toString()
    }

    private companion object {

    }
}
