/*
 * Exposes the single applet API setVisualEffectOnCapture, which hides the host activity's window
 * from screen capture or shows it again. The request's visualEffect must be "hidden" or "none",
 * and the screenshot settings must allow the change. Success or failure is reported through the
 * callback.
 */
package com.syvonix.lib.applet.feature.capture

import android.app.Activity
import android.view.WindowManager
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.client.FinAppConfigPriority
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

class VisualEffectApi(private val host: Host) : BaseApi(host.activity) {
    companion object {
        private const val API_SET_VISUAL_EFFECT_ON_CAPTURE = "setVisualEffectOnCapture"
    }

    private fun setVisualEffect(event: String, param: JSONObject, callback: ICallback) {
        val visualEffect = param.optString("visualEffect")
        // Only these two values are accepted; any other value fails before the screenshot config
        // is checked.
        if (visualEffect !in arrayOf("none", "hidden")) {
            callback.onFail(apiFail(event, "invalid request data"))
            return
        }

        // The change is allowed when screenShotPriority is APPLET_FILE or enableScreenShot is
        // true. For example, another priority combined with enableScreenShot=false is refused.
        if (host.finAppConfig.screenShotPriority != FinAppConfigPriority.APPLET_FILE && !host.appConfig.enableScreenShot) {
            callback.onFail(apiFail(event, "invalid request"))
            return
        }

        (context as? Activity)?.let { activity ->
            when (visualEffect) {
                "hidden" -> {
                    // FLAG_SECURE keeps the window content out of screenshots and off non-secure
                    // displays.
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    callback.onSuccess(apiOk(event))
                }
                "none" -> {
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    callback.onSuccess(apiOk(event))
                }
            }
        }
    }

    /**
     * Events other than the one listed in apis() get no callback.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            API_SET_VISUAL_EFFECT_ON_CAPTURE -> {
                setVisualEffect(event, param, callback)
            }
        }
    }

    override fun apis(): Array<String> {
        return arrayOf(
            API_SET_VISUAL_EFFECT_ON_CAPTURE
        )
    }
}
