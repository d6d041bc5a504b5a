/*
 * Runnable that passes the JSON result fixed at construction to callback.onSuccess when run.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

internal class SuccessCallbackRunnable(
    private val callback: ICallback,
    private val result: JSONObject
) : Runnable {

    override fun run() {
        callback.onSuccess(result)
    }

}
