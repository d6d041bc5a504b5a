/*
 * Handles setWindowSize by converting the requested width and height to pixels and passing them to
 * the host's content-size callback.
 */
package com.syvonix.lib.applet.api.interaction

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.ComponentHost2
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.toPx
import org.json.JSONObject

class WindowSizeApi(private val host: Host) : BaseApi(host.activity) {

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "setWindowSize" -> {
                // A missing width or height defaults to 0 before the toPx conversion, so the
                // callback can receive a zero size.
                val width = param.optInt("width", 0).toPx(host.activity)
                val height = param.optInt("height", 0).toPx(host.activity)
                // Only a component host reports the new size. Other hosts still get success.
                if (host is ComponentHost2) {
                    host.callback.onContentSizeChanged(width, height)
                }
                callback.onSuccess(null)
            }
        }
    }

    override fun apis(): Array<String> {
        return arrayOf("setWindowSize")
    }

    companion object
}
