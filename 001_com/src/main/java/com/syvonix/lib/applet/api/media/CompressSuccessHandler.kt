package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.video.compress.VideoCompressor.CompressResult
import org.json.JSONObject

internal class CompressSuccessHandler(
    private val callback: ICallback
) : (CompressResult) -> Unit {

    override fun invoke(compressResult: CompressResult) {
        val json = JSONObject()
        json.put("tempFilePath", "finfile://${compressResult.file.name}")
        // Integer division drops the remainder, so 5000 bytes is reported as 4.
        json.put("size", compressResult.file.length().div(1024))
        callback.onSuccess(json)
    }
}
