/*
 * Builds the success payload from a JSON array of picked files. The array is stored under
 * tempFiles, and the type is "mix" when more than one type was requested.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.log.FLog
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

internal class MediaSuccessHandler(
    private val types: Set<String>,
    private val callback: ICallback,
) : (JSONArray) -> Unit {
    override fun invoke(p1: JSONArray) {
        assembleResult(p1)
    }

    private fun assembleResult(result: JSONArray) {
        FLog.d("MediaModule", "handleResult onSuccess thread=${Thread.currentThread().name}")
        val resultData = JSONObject().apply {
            put("tempFiles", result)
            // With exactly one type, that type is used. An empty set makes elementAt(0) throw.
            put("type", if (types.size > 1) "mix" else types.elementAt(0))
        }
        Log.v("MediaModule", "resultData=$resultData")
        callback.onSuccess(resultData)
    }
}
