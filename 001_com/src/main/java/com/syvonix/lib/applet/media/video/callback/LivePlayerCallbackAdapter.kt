/*
 * Adapts the applet ICallback to INativeView.ICallback by wrapping each success or failure map in
 * a JSONObject and forwarding it to the matching method.
 */
package com.syvonix.lib.applet.media.video.callback

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.INativeView
import org.json.JSONObject

class LivePlayerCallbackAdapter(private val callback: ICallback) : INativeView.ICallback {

    override fun onFail(data: Map<String, Any>) {
        callback.onFail(JSONObject(data))
    }

    override fun onSuccess(data: Map<String, Any>) {
        callback.onSuccess(JSONObject(data))
    }

}
