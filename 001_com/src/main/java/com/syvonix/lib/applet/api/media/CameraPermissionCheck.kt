/*
 * Handles the result of the applet's camera scope check as a Boolean function. When the scope is
 * granted, it asks for the Android CAMERA and RECORD_AUDIO permissions. Once those are granted, it
 * sets up and starts a capture picker. Every other outcome reports scope.camera as false to the
 * scope manager and fails the callback through a matching helper.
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

internal class CameraPermissionCheck(
    private val host: MediaModule,
    private val manager: AppletScopeManager,
    private val types: List<String>,
    private val maxCount: Int,
    private val cameraFacing: String,
    private val resultKey: String,
    private val callback: ICallback,
    private val callbackId: String,
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        onPermissionResult(p1)
    }

    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            // The system permissions are requested only after the applet scope was granted.
            askForPermissions(host.activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted {
                    // The scope result is reported as granted before the picker is built and
                    // started.
                    manager.authResultCallback("scope.camera", true)
                    val mediaPickerBuilder = MediaPickerBuilder(host.activity)
                    when {
                        // Because && binds tighter than ||, ALL is chosen for "mix" alone or for
                        // both image and video. For example, ["video"] gives VIDEO, while
                        // ["image"] or an empty list gives IMAGE.
                        types.contains("image") && types.contains("video") || types.contains("mix") -> mediaPickerBuilder.setCaptureType("ALL")
                        types.contains("video") -> mediaPickerBuilder.setCaptureType("VIDEO")
                        else -> mediaPickerBuilder.setCaptureType("IMAGE")
                    }
                    mediaPickerBuilder.setMaxCount(maxCount * 1000)
                    mediaPickerBuilder.setEnabled(cameraFacing == "front")
                    // Captured files are stored in the module's temp directory for writing.
                    val path = host.tempDirProvider.dirForWrite.absolutePath
                    mediaPickerBuilder.setStoredDirPath(path)
                    // 1022 is the request code of the picker result
                    mediaPickerBuilder.start(resultKey, 1022)
                }
                .onDenied {
                    manager.authResultCallback("scope.camera", false)
                    // The denial detail passed to onDenied is forwarded to unauthorized.
                    callback.unauthorized(callbackId, it)
                }
                .onDisallowByApplet {
                    manager.authResultCallback("scope.camera", false)
                    callback.disableAuthorized(callbackId)
                }
                .go()
        } else {
            // The scope was refused, so no system permission is requested.
            manager.authResultCallback("scope.camera", false)
            callback.authDeny(callbackId)
        }
    }
}
