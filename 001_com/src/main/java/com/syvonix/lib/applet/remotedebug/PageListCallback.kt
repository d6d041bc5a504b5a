/*
 * Turns an OkHttp page-list response into a FinSimpleCallback result.
 */
package com.syvonix.lib.applet.remotedebug

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.log.FLog
import java.io.IOException

internal class PageListCallback(
    private val callback: FinSimpleCallback<String>
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        FLog.e("RemoteDebugManager", "getDebugPageList onFailure error:$e")
        // Transport failures reach the callback as error code 0 with the exception text.
        callback.onError(0, e.toString())
    }

    override fun onResponse(call: Call, response: Response) {
        // string() reads the whole body. A null or empty body becomes error 0, and any other text
        // is passed on unparsed.
        val json = response.body()?.string()
        if (json.isNullOrEmpty()) {
            callback.onError(0, "json is null or empty")
        } else {
            callback.onSuccess(json)
        }
    }
}
