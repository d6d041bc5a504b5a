/*
 * Receives the result of resolving a QR code and turns it into a decrypt launch. Errors go
 * straight to the caller's callback. On success, a DecryptFinAppletRequest is built from the
 * returned info and the original QR code string, and the display and launch options of the QR code
 * request are copied onto it. The new request is then handed to FinAppManager.dispatchToDecrypt
 * with the same callback and componentCallback, so the rest of the launch runs on the decrypt
 * path.
 */
package com.syvonix.lib.applet.client

import android.content.Context

import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.sdk.api.request.DecryptFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.QrCodeFinAppletRequest
import com.syvonix.lib.applet.sdk.component.ComponentCallback
import com.syvonix.lib.applet.sdk.model.StartAppletDecryptRequest

class FinAppManagerDispatchToQrCodeClosure(
    private val manager: FinAppManager,
    private val context: Context,
    private val qrCode: String,
    private val qrCodeRequest: QrCodeFinAppletRequest,
    private val callback: FinCallback<String>?,
    private val componentCallback: ComponentCallback?
) : FinSimpleCallback<StartAppletDecryptRequest>() {

    override fun onError(code: Int, message: String?) {
        // Only callback is told of the error, and only when it is non-null. componentCallback
        // receives nothing here.
        callback?.onError(code, message)
    }

    override fun onSuccess(result: StartAppletDecryptRequest) {
        manager.dispatchToDecrypt(
            context,
            DecryptFinAppletRequest(result.info, qrCode).apply {
                processMode = qrCodeRequest.processMode
                taskMode = qrCodeRequest.taskMode
                schemes = qrCodeRequest.schemes
                hideMiniProgramCloseButton =
                    qrCodeRequest.hideMiniProgramCloseButton
                hideMiniProgramMoreButton = qrCodeRequest.hideMiniProgramMoreButton
                from = qrCodeRequest.from
                appTitle = qrCodeRequest.appTitle
                appAvatar = qrCodeRequest.appAvatar
                reLaunchMode = qrCodeRequest.reLaunchMode
                disableTbs = qrCodeRequest.disableTbs
                // themeStyle and backgroundColorContent are copied only when non-null and are
                // converted with toInt(). When they are null, the new request keeps the value it
                // was constructed with.
                qrCodeRequest.themeStyle?.let {
                    themeStyle = it.toInt()
                }
                qrCodeRequest.backgroundColorContent?.let {
                    backgroundColorContent = it.toInt()
                }
                // The _componentAllowLoadApplet value is copied unchanged from the QR code
                // request.
                _componentAllowLoadApplet =
                    qrCodeRequest._componentAllowLoadApplet
            },
            callback,
            componentCallback
        )
    }
}
