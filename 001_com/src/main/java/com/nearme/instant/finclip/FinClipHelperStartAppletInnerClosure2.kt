/*
 * Continues an applet launch once the SDK call it was handed to succeeds. It starts the timer,
 * reports launch start, and marks the helper initialized. It then starts the applet with the
 * TimedCallback, whose completion ends the timing.
 */
package com.nearme.instant.finclip

import android.content.Context
import app.core.EventReporter2
import com.syvonix.lib.applet.anim.SlideFromRightToLeftAnim
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest

class FinClipHelperStartAppletInnerClosure2(
    private val timedCallback: TimedCallback,
    private val params: Map<String, Any?>?,
    private val context: Context,
    private val request: IFinAppletRequest,
    private val  appId: String?
) : FinCallback<Any> {

    override fun onSuccess(t: Any?) {
        timedCallback.startTimer()
        val eSessionId = params?.get("E_session_id")
        // The session ID is attached only when both it and appId are present; otherwise
        // AppIdReporter reports appId alone, or nothing when appId is null.
        if (eSessionId != null && appId != null) {
            EventReporter2.reportLaunchStart(appId, "E_session_id" to eSessionId.toString())
        } else {
            AppIdReporter(appId)()
        }
        FinClipHelper.setInitialized(true)
        FinAppClient.appletApiManager.run {
            setActivityTransitionAnim(SlideFromRightToLeftAnim)
            startApplet(context, request, timedCallback)
        }
    }

    override fun onProgress(progress: Int, extraInfo: String?) {
    }

    override fun onError(error: Int, message: String?) {
    }
}
