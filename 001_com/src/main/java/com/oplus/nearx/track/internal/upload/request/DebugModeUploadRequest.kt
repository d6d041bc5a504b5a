/*
 * Sends debug-mode uploads to uploadHost/appId as plain UTF-8 content, which is neither compressed
 * nor encrypted here. The parameters hold only app_key and timestamp. The SHA-256 sign is computed
 * over them first and only then added to a copy of the map, so the sign is not part of what it
 * covers.
 */
package com.oplus.nearx.track.internal.upload.request

import com.oplus.nearx.track.internal.ext.byteMerger
import com.oplus.nearx.track.internal.ext.sha256
import com.oplus.nearx.track.internal.upload.net.NetworkManager
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import com.oplus.nearx.track.internal.utils.logger
import java.security.SecureRandom
import java.util.HashMap

class DebugModeUploadRequest(appId: Long) : BaseUploadRequest(appId) {

    override fun generateParams(appId: Long, iv: String): Map<String, String> {
        SecureRandom().nextBytes(ByteArray(20))
        val appKey = appKey
        val timestamp = ((System.currentTimeMillis() / 1000).toString())
        val map = HashMap<String, String>()
        // An empty app key is left out, which also removes it from the signed string.
        if (appKey.isNotEmpty()) map["app_key"] = appKey
        map["timestamp"] = timestamp
        return map
    }

    override fun sendRequest(uploadHost: String, content: String): TrackResponse {
        val appId = appId
        val newParams = generateParams(appId, "")
        // A null signature becomes an empty sign instead of stopping the upload.
        var sign = createSignature(newParams, content.toByteArray(Charsets.UTF_8), appSecret) ?: ""

        val arrayMap = HashMap<String, String>()
        arrayMap.putAll(newParams)
        arrayMap["sign"] = sign
        logger.d(TAG, "sendRequest appId[$appId] sign[$sign] newParams=[$arrayMap]")
        return NetworkManager.buildUploadNetwork(appId,
                TrackRequest.Builder().addHeader("Content-Encoding", "gzip")
                        .addHeader("Content-Type", "text/json; charset=UTF-8")
                        .addParams(arrayMap)
                        .body(content.toByteArray(Charsets.UTF_8))
                        .sign(sign).setTimeOut()
                        .build("$uploadHost/$appId")
        ).sendRequest()
    }

    override fun createSignature(paramMap: Map<String, String>, body: ByteArray?, appSecret: String): String? {
        val byteVector = (getUrlParamStr(paramMap)!!.toByteArray(Charsets.UTF_8))

        // The hashed bytes are the sorted parameter string, then the body, then the secret.
        // Changing this order changes the digest the server has to match.
        val bodyStream = byteVector.byteMerger(body ?: ByteArray(0))?.byteMerger(appSecret.toByteArray(Charsets.UTF_8))
        //使用utf-8编码进行sha256加密 byteVector 和 body 合并后加密
        return bodyStream!!.sha256()
    }

    companion object {
        const val TAG: String = "DebugModeUploadRequest"
    }
}
