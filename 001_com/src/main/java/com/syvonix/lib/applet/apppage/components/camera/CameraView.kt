/*
 * Hosts a native camera preview inside a container view and drives it from JSON string commands
 * sent by a page. openCamera asks for the camera scope and the runtime permission, then
 * insertCamera parses the params, stores them with the camera manager and adds a positioned
 * FrameLayout that wraps the inner camera view. Results go back through the page's camera
 * commander, keyed by callbackId. The state listener sends the ok result once the camera reports
 * its state, and updateCamera merges new JSON into the stored params to hide, re-insert or move
 * the preview. attach must run first, because pageCore is lateinit and the manager and commander
 * are read through it.
 */
package com.syvonix.lib.applet.apppage.components.camera

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.camera.view.CameraCommandHandler
import com.syvonix.lib.applet.camera.view.ScanResultHandler
import com.syvonix.lib.applet.camera2.CameraManager2
import com.syvonix.lib.applet.camera.CameraView.StateCallback as CameraStateCallback
import com.syvonix.lib.applet.camera.CameraDevice2 as ICamera
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.model.CameraParams
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.checkPermissions
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.syvonix.lib.applet.widget.NativeViewContainer
import com.google.gson.Gson
import org.json.JSONObject

class CameraView(context: Context) : NativeViewContainer(context) {

    companion object {
        private val TAG = CameraView::class.java.simpleName
    }

    /**
     * Read through pageCore on every access, so using it before attach throws.
     */
    private val cameraCommander: CameraCommandHandler
        get() = pageCore.cameraCommander

    private lateinit var pageCore: PageCore
    private var webviewId = -1
    /**
     * The manager is created on first use, so pageCore.host is read only after attach has set
     * pageCore.
     */
    private val cameraManagerLazy = lazy { CameraManager2.getInstance(pageCore.host) }
    private val cameraManager: CameraManager2
        get() = cameraManagerLazy.value
    private val gsonLazy = lazy { Gson() }
    private val gSon: Gson get() = gsonLazy.value
    /**
     * Both are assigned only in insertCamera, so removeCameraView and the position update throw if
     * they run before the first insert.
     */
    private lateinit var camera1: com.syvonix.lib.applet.camera.CameraView
    private lateinit var frameLayout: FrameLayout

    fun attach(pageCore: PageCore, appConfig: AppConfig) {
        this.pageCore = pageCore
    }

    /**
     * Holds the id of the latest open or update request until a result is sent for it; the state
     * listener clears it only when its own id still matches.
     */
    private var callbackId: String? = null

    /**
     * Sends "action fail" for a request whose camera never reported a state, so that request still
     * receives a result.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callbackId?.let {
            cameraCommander.sendResult(it, "action fail")
        }
    }

    private fun insertCamera(params: String, callbackId: String?, cname: String = "insertCamera") {
        // When the params do not parse, the method sends a fail result and returns.
        val cameraParams = try {
            gSon.fromJson<CameraParams>(params, CameraParams::class.java)
        } catch (err: Throwable) {
            err.printStackTrace()
            cameraCommander.sendResult(callbackId, "$cname:fail ${err.message}")
            return
        }

        // The raw JSON is stored per webviewId so mergeUpdate and applyUpdate can compare later
        // updates against it.
        cameraManager.setPendingParams(cameraParams.webviewId, JSONObject(params))

        // A hidden camera gets a 1x1 px box at margins -1,-1, which puts it just outside the
        // parent's top-left edge while it stays attached.
        val layoutParams = if (cameraParams.hide) {
            ViewGroup.MarginLayoutParams(1, 1).apply {
                leftMargin = -1
                topMargin = -1
            }
        } else {
            // Each value is truncated by toInt before conversion, and a missing value becomes 0;
            // for example, a width of 150.7 is converted as 150.
            ViewGroup.MarginLayoutParams(
                cameraParams.position.width?.toInt()?.let {
                    DimensionUtils2.toPx(it, context)
                } ?: 0,
                cameraParams.position.height?.toInt()?.let {
                    DimensionUtils2.toPx(it, context)
                } ?: 0
            ).apply {
                leftMargin = cameraParams.position.left?.toInt()?.let {
                    DimensionUtils2.toPx(it, context)
                } ?: 0
                topMargin = cameraParams.position.top?.toInt()?.let {
                    DimensionUtils2.toPx(it, context)
                } ?: 0
            }
        }

        frameLayout = FrameLayout(context).apply {
            tag = cameraParams.cameraId
            setTag(R.id.fin_applet_camera_direct_parent, true)
        }

        if (cameraParams.hide) {
            // 隐藏状态下的扫码模式关闭闪光灯
            if (cameraParams.isScanCodeMode) {
                cameraParams.flash = "off"
            }
        }
        camera1 = com.syvonix.lib.applet.camera.CameraView(pageCore, cameraParams).apply {
            setBackgroundColor(Color.TRANSPARENT)
            tag = cameraParams.cameraId
            // The listener keeps this call's callbackId and cname, so a camera re-inserted by an
            // update replies "updateCamera:ok".
            setStateCallback(CameraStateListener(this, this@CameraView, cameraParams, callbackId, cname))
        }

        // The active camera is paused or resumed to match hide, and the manager records the flag
        // for this webviewId.
        setPaused(cameraParams.hide)
        cameraManager.setHideCamera(cameraParams.webviewId, cameraParams.hide)

        frameLayout.addView(
            camera1,
            FrameLayout.LayoutParams.FILL_PARENT,
            FrameLayout.LayoutParams.FILL_PARENT
        )

        addView(frameLayout, layoutParams)

        // Set last; removeCameraView acts only when a caller passes this same id.
        webviewId = cameraParams.webviewId
    }

    class CameraStateListener(
        private val cameraView: com.syvonix.lib.applet.camera.CameraView,
        private val parent: CameraView,
        private val cameraParams: CameraParams,
        private val callbackId: String?,
        private val cname: String
    ) : CameraStateCallback {

        /**
         * Replies "cname:ok" with maxZoom, attaches a scan handler while scanning, and removes a
         * hidden camera's inner view 50 ms later. parent.callbackId is cleared only if it still
         * equals this listener's id, so an id saved by a newer request is kept.
         */
        override fun onStateChanged(camera: ICamera<*>, status: ICamera.CameraStatus) {
            parent.cameraCommander.sendResult(callbackId, "$cname:ok") {
                it.put("maxZoom", status.zoomValue)
            }
            if (parent.callbackId == callbackId) {
                parent.callbackId = null
            }

            if (camera.isScanning()) {
                camera.setFrameCallback(ScanResultHandler(parent.pageCore))
            }

            if (cameraParams.hide) {
                cameraView.postDelayed({
                    parent.removeCameraView(cameraParams.webviewId)
                }, 50L)
            }
        }
    }

    /**
     * callbackId is saved before the null check, so null params return with no reply until detach
     * sends "action fail". Otherwise the camera scope is requested first and the runtime
     * permission second, and only a grant of both reaches insertCamera.
     */
    fun openCamera(params: String?, callbackId: String?, cname: String = "insertCamera") {
        FLog.d(TAG, "openCamera params=$params")
        this.callbackId = callbackId
        params ?: return

        val host = pageCore.host
        val appId = host.appId
        AppletScopeManager(context, appId).apply {
            val scopeRequest = ScopeRequest()
            scopeRequest.addScope("scope.camera")
            // A refused scope replies "auth deny". A refused permission replies "unauthorized",
            // with "disableauthorized" added when the system will no longer prompt.
            requestScope(host, scopeRequest) { auth ->
                if (auth) {
                    (this@CameraView.context as Activity).checkPermissions(permissions = arrayOf(Manifest.permission.CAMERA),
                        granted = {
                            this.authResultCallback("scope.camera", true)
                            insertCamera(params, callbackId, cname)
                        },
                        deniedOnMFS = {
                            this.authResultCallback("scope.camera", false)
                            cameraCommander.sendResult(callbackId, "$cname:fail unauthorized")
                        },
                        neverAskAgain = {
                            this.authResultCallback(Manifest.permission.CAMERA, false)
                            cameraCommander.sendResult(callbackId, "$cname:fail unauthorized disableauthorized")
                        }
                    )
                } else {
                    this.authResultCallback("scope.camera", false)
                    cameraCommander.sendResult(callbackId, "$cname:fail auth deny")
                }
            }
        }
    }

    /**
     * Malformed params make the JSONObject constructor throw JSONException. The commander gets the
     * first chance to handle the command, and only a command it declines is routed by cname.
     */
    fun updateCamera(params: String?, callbackId: String?) {
        FLog.d(TAG, "updateCamera params=$params")
        this.callbackId = callbackId
        params ?: return

        val json = JSONObject(params)
        if (!cameraCommander.handleCommand(params, callbackId)) {
            val cName = json.optString("cname")
            when (cName) {
                "updateCamera" -> {
                    applyUpdate(json, callbackId)
                }
                else -> {
                    FLog.w(TAG, "updateCamera unknown cname:$cName")
                    cameraCommander.sendResult(callbackId, "updateCamera:fail - unknown cname:$cName")
                }
            }
        }
    }

    /**
     * update tells whether any stored key changed; the two flags give the hidden state before and
     * after the merge.
     */
    data class MergeResult(
        val update: Boolean,
        val oldHidden: Boolean,
        val newHidden: Boolean
    )

    /**
     * Copies each new, non-null value that differs into the stored JSON and reports whether
     * anything changed. A missing hide keeps the old state. For example, with stored hide=false
     * and input {hide:true, position:{...}}, position is skipped, hide differs, and the result is
     * (true, false, true). When no params are stored, a change can still be reported although
     * nothing is written.
     */
    private fun mergeUpdate(json: JSONObject): MergeResult {
        var change = false
        val webviewId = json.optInt("webviewId", 0)

        val oldCameraJson = cameraManager.getPendingParams(webviewId)
        val oldHidden = oldCameraJson?.optBoolean("hide", false) ?: false
        val newHidden = json.optBoolean("hide", oldHidden)
        for (key in json.keys()) {
            if (key == "cname") {
                continue
            }
            // 隐藏时不比较 position
            if (key == "position" && newHidden) {
                continue
            }
            val newVal = json.opt(key)
            val oldVal = oldCameraJson?.opt(key)

            if (newVal != oldVal && newVal != null) {
                oldCameraJson?.put(key, newVal)
                change = true
            }
        }

        return MergeResult(change, oldHidden, newHidden)
    }

    /**
     * prevPosition is read before mergeUpdate runs, so the position check below compares against
     * the values from before this update.
     */
    private fun applyUpdate(json: JSONObject, callbackId: String?): Boolean {
        val webviewId = json.optInt("webviewId")

        val prevCameraJson = cameraManager.getPendingParams(webviewId)
        val prevPosition = prevCameraJson?.optJSONObject("position")
        val result = mergeUpdate(json)
        // An update that changes nothing sends the ok result and returns false.
        if (!result.update) {
            cameraCommander.sendResult(callbackId, "updateCamera:ok")
            return false
        }
        when {
            // Going from shown to hidden removes the inner camera view and replies at once.
            !result.oldHidden && result.newHidden -> {
                cameraManager.setHideCamera(this.webviewId, true)
                removeCameraView(webviewId)
                cameraCommander.sendResult(callbackId, "updateCamera:ok")
            }
            // Going from hidden to shown re-inserts from the stored params, and the new camera's
            // listener sends the reply.
            result.oldHidden && !result.newHidden -> {
                cameraManager.setHideCamera(this.webviewId, false)
                insertCamera(prevCameraJson?.toString() ?: "", callbackId, "updateCamera")
            }
            else -> {
                cameraCommander.sendResult(callbackId, "updateCamera:ok")
                if (!result.oldHidden) { // 没有隐藏
                    val newPosition = json.optJSONObject("position")
                    newPosition?.let {
                        // Missing fields give NaN from optDouble before orZero is applied; each
                        // new value is checked against the stored one, and any difference triggers
                        // a relayout.
                        val newLeft = DimensionUtils2.orZero(it.optDouble("left")).toDouble()
                        val newTop = DimensionUtils2.orZero(it.optDouble("top")).toDouble()
                        val newWidth = DimensionUtils2.orZero(it.optDouble("width")).toDouble()
                        val newHeight = DimensionUtils2.orZero(it.optDouble("height")).toDouble()
                        if (prevPosition == null ||
                            newLeft != prevPosition.optDouble("left") ||
                            newTop != prevPosition.optDouble("top") ||
                            newWidth != prevPosition.optDouble("width") ||
                            newHeight != prevPosition.optDouble("height")
                        ) {
                            // 更新相机位置和尺寸后重新开启预览
                            MainThreadHandler.getHandler().post {
                                (frameLayout.layoutParams as? FrameLayout.LayoutParams)?.let { lps ->
                                    lps.width = DimensionUtils2.toPx(newWidth, context)
                                    lps.height = DimensionUtils2.toPx(newHeight, context)
                                    lps.leftMargin = DimensionUtils2.toPx(newLeft, context)
                                    lps.topMargin = DimensionUtils2.toPx(newTop, context)
                                }
                                // The layout params are changed on the main thread and a layout
                                // pass is requested.
                                frameLayout.requestLayout()

                                // A second post runs after this message; start is called again
                                // only when the active camera reports it has started.
                                MainThreadHandler.getHandler().post {
                                    if (cameraManager.getActiveCamera()?.isStarted() == true) {
                                        cameraManager.getActiveCamera()?.start()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return true
    }

    /**
     * Only the inner camera view is removed, and the FrameLayout stays in the container; the
     * return value tells whether the id matched.
     */
    fun removeCameraView(webviewId: Int): Boolean {
        return if (this.webviewId == webviewId) {
            frameLayout.removeView(camera1)
            true
        } else {
            false
        }
    }

    /**
     * Acts on whichever camera the manager reports as active; when there is none, nothing happens.
     */
    private fun setPaused(paused: Boolean) {
        if (paused) {
            cameraManager.getActiveCamera()?.pause()
        } else {
            cameraManager.getActiveCamera()?.resume()
        }
    }
}
