/*
 * Handles the result of the camera-scope check for taking a photo. If the applet holds the scope,
 * it asks Android for the CAMERA permission and, on grant, launches the media picker in
 * image-capture mode, writing into the handler's temp directory. Every outcome first reports the
 * "scope.camera" result to the scope manager. It then either starts capture or sends a failure for
 * apiName through callback. Nothing is launched unless both the scope and the system permission
 * are granted.
 */
package com.syvonix.lib.applet.api.media

import android.Manifest
import com.syvonix.lib.applet.api.ApiCallbacks
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.media.camera2.MediaPickerBuilder
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.permission.askForPermissions

internal class CameraPermissionResult(
    private val handler: ImageModuleHandler,
    private val manager: AppletScopeManager,
    private val position: String?,
    private val callback: ApiCallbacks.ApiCallback,
    private val apiName: String
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        onCameraPermissionResult(p1)
    }

    fun onCameraPermissionResult(hasCameraScope: Boolean) {
        if (hasCameraScope) {
            askForPermissions(handler.host.activity, Manifest.permission.CAMERA)
                .onGranted {
                    manager.authResultCallback("scope.camera", true)
                    val builder = MediaPickerBuilder(handler.host.activity)
                    builder.setCaptureType("IMAGE")
                    // True only when position equals "front"; a null or any other value passes
                    // false.
                    builder.setEnabled(position == "front")
                    val dir = handler.tempDirProvider.dirForWrite.absolutePath
                    builder.setStoredDirPath(dir)
                    builder.start(handler.appId, 1018)
                }
                .onDenied {
                    manager.authResultCallback("scope.camera", false)
                    unauthorized(callback, apiName, it)
                }
                .onDisallowByApplet {
                    manager.authResultCallback("scope.camera", false)
                    disableAuthorized(callback, apiName)
                }
                .go()
        } else {
            manager.authResultCallback("scope.camera", false)
            authDeny(callback, apiName)
        }
    }

}
