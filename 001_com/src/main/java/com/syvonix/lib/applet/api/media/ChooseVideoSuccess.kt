package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

/** chooseVideo's result (the picked video's temp file, cover, duration, size and frame size) handed to the page. */
internal class ChooseVideoSuccess(
    private val callback: ICallback
) : (JSONObject) -> Unit {
    override fun invoke(result: JSONObject) {
        callback.onSuccess(result)
    }
}
