/*
 * Routes image-related applet API calls by event name to an ImageModuleHandler, which does the
 * work and answers through the callback it is given. The handler is created lazily on first use
 * and shared by every call, including forwarded activity results. Saving to the album first asks
 * for the photo-album write scope and only reaches the handler once it is granted. Teardown marks
 * the handler as handled, but only if it was ever created.
 */
package com.syvonix.lib.applet.api.media

import android.content.Intent
import com.syvonix.lib.applet.api.ApiCallbacks
import com.syvonix.lib.applet.api.ApiCallbacks.ApiCallback
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class ImageApi(private val host: Host) : ApiCallbacks(host.activity) {

    companion object {
        private const val TAG = "ImageModule"
    }

    /**
     * The Lazy is kept as its own field so onDestroy can ask isInitialized without forcing
     * creation; manager below just delegates to it.
     */
    private val managerLazy = lazy {
        ImageModuleHandler(host)
    }

    private val manager: ImageModuleHandler by managerLazy

    /**
     * Reading manager here creates the handler if no call has built it yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        manager.handleActivityResult(requestCode, resultCode, data, callback)
    }

    override fun onDestroy() {
        // Without this check, destroying an instance that never served a call would build a
        // handler only to mark it.
        if (managerLazy.isInitialized()) {
            manager.markHandled()
        }
    }

    override fun invoke(event: String?, param: JSONObject?, callback: ApiCallback) {
        FLog.d(TAG, "invoke event=$event param=$param callback=$callback")
        // A null param ends the call without invoking the callback, so the caller gets neither
        // success nor failure.
        if (param == null) {
            return
        }
        // editImage and cropImage share one path and differ only in the mode string passed as
        // event: "unFixedCrop" versus "fixedCrop". Unknown events fail through the callback.
        when (event) {
            "chooseImage" -> chooseImage(event, param, callback)
            "previewImage" -> previewImage(param, callback)
            "previewMedia" -> previewMedia(param, callback)
            "saveImageToPhotosAlbum" -> saveToAlbum(event, param, callback)
            "editImage" -> cropImage("unFixedCrop", param, callback)
            "cropImage" -> cropImage("fixedCrop", param, callback)
            "compressImage" -> compressImage(param, callback)
            else -> callback.onFail()
        }
    }

    private fun chooseImage(event: String, param: JSONObject, callback: ApiCallback) {
        FLog.d(TAG, "chooseImage param=${param}")
        manager.chooseImage(event, param, callback)
    }

    private fun previewImage(param: JSONObject, callback: ICallback) {
        manager.previewImages(param, callback)
    }

    private fun previewMedia(param: JSONObject, callback: ICallback) {
        manager.previewMedia(param, callback)
    }

    private fun saveToAlbum(event: String, param: JSONObject, callback: ICallback) {
        // A fresh scope manager and request are built per call. The same pair goes to
        // handleScopeRequest so it can report the outcome against this request.
        val authManager = AppletScopeManager(context, host.appId)
        val request = ScopeRequest()
        request.addScope("scope.writePhotosAlbum")
        // On denial the scope is reported as not granted before the deny reply; on grant,
        // reporting is left to the handler.
        authManager.requestScope(host, request) { granted ->
            if (granted) {
                manager.handleScopeRequest(event, param, authManager, request, callback)
            } else {
                authManager.authResultCallback("scope.writePhotosAlbum", false)
                authDeny(callback, event)
            }
        }
    }

    private fun compressImage(param: JSONObject, callback: ICallback) {
        manager.compressImage(param, callback)
    }

    private fun cropImage(event: String, param: JSONObject, callback: ICallback) {
        manager.editImage(event, param, callback)
    }

    /**
     * These names match the events handled in invoke.
     */
    override fun apis(): Array<String> {
        return arrayOf(
            "chooseImage", "previewImage", "previewMedia", "compressImage",
            "saveImageToPhotosAlbum", "editImage", "cropImage"
        )
    }

}
