/*
 * Delivers the assembled upload result to the callback as a success when the handler runs it.
 */
package com.syvonix.lib.applet.api.network

import com.syvonix.lib.applet.interfaces.ICallback

import org.json.JSONObject

internal class UploadSuccessRunnable(
    private val callback: ICallback,
    private val result: JSONObject
) : Runnable {

    override fun run() {
        callback.onSuccess(result)
    }
}
