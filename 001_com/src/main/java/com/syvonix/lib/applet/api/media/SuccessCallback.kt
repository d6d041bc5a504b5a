/*
 * Forwards a successful JSON result to the callback unchanged, adapting ICallback to a plain
 * function type.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

internal class SuccessCallback(
    private val callback: ICallback
) : (JSONObject) -> Unit {

    override fun invoke(result: JSONObject) {
        callback.onSuccess(result)
    }
}
