/*
 * Applies JSON update commands from a page to the active camera of the shared CameraManager2, and
 * reports the outcome to the page as an errMsg result through PageCore. For each command, the
 * incoming value is first normalized to an allowed option. That value is then stored in the
 * webview's pending params, when they exist. After that, it is applied to the active camera,
 * unless the webview is deferred. handleCommand returns true only when a known command ran to its
 * end.
 */
package com.syvonix.lib.applet.camera.view

import com.syvonix.lib.applet.camera2.CameraManager2
import com.syvonix.lib.applet.camera.RealisticCamera
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.utils.MainThreadHandler
import org.json.JSONException
import org.json.JSONObject

internal class CameraCommandHandler(private val pageCore: PageCore) {
    /**
     * Looked up on first use, from the page's host.
     */
    private val cameraManager: CameraManager2 by lazy {
        CameraManager2.getInstance(pageCore.host)
    }

    @Throws(JSONException::class)
    fun handleCommand(data: String?, callbackId: String?): Boolean {
        // A null payload is rejected with false, while malformed JSON throws JSONException to the
        // caller.
        if (data == null) return false
        val json = JSONObject(data)
        val webviewId = json.optInt("webviewId")
        // Commands are processed only when the manager allows updates or this webview is deferred;
        // otherwise nothing changes and false is returned.
        if (cameraManager.canUpdate() || cameraManager.isDeferred(webviewId)) {
            val cname = json.optString("cname")
            when (cname) {
                "updateTCCamera" -> {
                    // A missing hide field counts as false, so it resumes the active camera.
                    val hide = json.optBoolean("hide", false)
                    cameraManager.setHideCamera(webviewId, hide)
                    if (hide) {
                        cameraManager.getActiveCamera()?.pause()
                    } else {
                        cameraManager.getActiveCamera()?.resume()
                    }
                }
                "flash" -> {
                    // Any value outside the four modes, such as "blink", becomes "auto".
                    val flash = json.optString("data", "auto").let {
                        when (it) {
                            "on", "off", "auto", "torch" -> {
                                it
                            }
                            else -> "auto"
                        }
                    }
                    // Returns false without sending a result when there is no active camera or its
                    // id is not an Int.
                    val cameraId = cameraManager.getActiveCamera()?.cameraId as? Int ?: return false
                    cameraManager.getHideParams(cameraId).flash = flash

                    cameraManager.getPendingParams(webviewId)?.let {
                        it.put("flash", flash)
                    }

                    // When the webview is deferred, the flash value is still recorded in the hide
                    // and pending params, but the camera is left untouched and the page gets a
                    // fail message.
                    if (!cameraManager.isDeferred(webviewId)) {
                        cameraManager.getActiveCamera()?.setFlashMode(flash)
                        sendResult(callbackId, "updateCamera:ok")
                    } else {
                        sendResult(callbackId, "updateCamera:fail")
                    }
                }
                "frameSize" -> {
                    val frameSize = json.optString("frameSize", "medium").let {
                        when (it) {
                            "small", "medium", "large" -> {
                                it
                            }
                            else -> {
                                "medium"
                            }
                        }
                    }

                    cameraManager.getPendingParams(webviewId)?.let {
                        it.put("frameSize", frameSize)
                    }

                    // When the webview is deferred, false is returned with no callback, and the
                    // value is kept only in the pending params.
                    if (cameraManager.isDeferred(webviewId)) {
                        return false
                    }
                    if (frameSize.isNotEmpty()) {
                        (cameraManager.getActiveCamera() as? RealisticCamera)?.setFrameSize(frameSize)
                        // The ok result is sent even when the active camera is not a
                        // RealisticCamera and no frame size was set.
                        sendResult(callbackId, "updateCamera:ok")
                    }
                }
                "devicePosition" -> {
                    val position = json.optString("data", "back").let {
                        when (it) {
                            "front", "back" -> {
                                it
                            }
                            else -> {
                                "back"
                            }
                        }
                    }

                    cameraManager.getPendingParams(webviewId)?.let {
                        it.put("devicePosition", position)
                    }

                    if (cameraManager.isDeferred(webviewId)) {
                        return false
                    }
                    (cameraManager.getActiveCamera() as RealisticCamera?)?.let {
                        // The first of getCameraIds is used for back (any value other than
                        // "front") and the second for front, the same mapping openCamera uses.
                        if (position != "front") {
                            it.switchCamera(it.getCameraIds().first.toInt())
                        } else {
                            it.switchCamera(it.getCameraIds().second.toInt())
                        }
                    }
                    // The ok result is sent even when no RealisticCamera is active.
                    sendResult(callbackId, "updateCamera:ok")
                }
                else -> {
                    return false
                }
            }
            return true
        }
        return false
    }

    fun sendResult(callbackId: String?, msg: String, callback: ((JSONObject) -> Unit)? = null) {
        // The result is built and delivered on the main thread after this call returns, so callers
        // never block on delivery.
        MainThreadHandler.get().post {
            val result = JSONObject().apply {
                put("errMsg", msg)
            }
            // The optional callback can add fields to the result before it is serialized.
            callback?.invoke(result)

            pageCore.sendCallbackResult(callbackId, result.toString())
        }
    }

    private companion object {

    }
}
