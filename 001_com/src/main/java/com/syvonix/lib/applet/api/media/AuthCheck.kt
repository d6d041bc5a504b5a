/*
 * Handles the result of an applet's camera-scope check and, when it is granted, requests device
 * permissions that lead to video capture. When invoked with true, it reads capture options from
 * the request JSON, stores the compressed flag on the module, and asks for camera and microphone
 * permissions. One of the three inner handlers then reports "scope.camera" to the scope manager
 * first, and after that either launches the video picker or reports failure through the callback.
 * When invoked with false, the refusal is reported at once and no system permission is requested.
 */
package com.syvonix.lib.applet.api.media

import android.Manifest
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.media.camera2.MediaPickerBuilder
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.permission.askForPermissions
import org.json.JSONObject

internal class AuthCheck(
    private val module: VideoModule,
    private val json: JSONObject,
    private val manager: AppletScopeManager,
    private val requestType: String,
    private val callback: ICallback,
    private val apiName: String
) : (Boolean) -> Unit {

    override fun invoke(authorized: Boolean) {
        if (authorized) {
            // A missing camera key falls back to "back", and maxDuration defaults to 60 seconds.
            val camera = json.optString("camera", "back")
            val maxDuration = json.optInt("maxDuration", 60)
            // optBoolean gives false when the key is absent, so compression is off unless the
            // request asks for it.
            module.compressed = json.optBoolean("compressed")
            // The chain only registers the handlers; nothing is requested until go() runs.
            askForPermissions(
                module.activity,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
            ).onGranted(
                StartRecordingAction(camera, maxDuration)
            ).onDenied(
                DeniedHandler()
            ).onDisallowByApplet(
                DisallowedHandler()
            ).go()
        } else {
            manager.authResultCallback("scope.camera", false)
            authDeny(callback, apiName)
        }
    }

    inner class StartRecordingAction(
        private val camera: String,
        private val maxDuration: Int
    ) : () -> Unit {

        override fun invoke() {
            manager.authResultCallback("scope.camera", true)
            val mediaPicker = MediaPickerBuilder(module.activity)
            mediaPicker.setCaptureType("VIDEO")
            // This is true only for the exact string "front", so the default "back" and any other
            // value give false.
            mediaPicker.setEnabled(camera == "front")
            // Maximum duration is given in seconds, the picker expects milliseconds
            mediaPicker.setMaxCount(maxDuration * 1000)
            // The recording is written into the module's temp directory.
            mediaPicker.setStoredDirPath(module.tempDirProvider.dirForWrite.absolutePath)
            mediaPicker.start(requestType, 1020)
        }
    }

    inner class DeniedHandler : (Array<String>) -> Unit {

        override fun invoke(deniedPermissions: Array<String>) {
            manager.authResultCallback("scope.camera", false)
            unauthorized(callback, apiName, deniedPermissions)
        }
    }

    inner class DisallowedHandler : () -> Unit {

        override fun invoke() {
            manager.authResultCallback("scope.camera", false)
            disableAuthorized(callback, apiName)
        }
    }
}
