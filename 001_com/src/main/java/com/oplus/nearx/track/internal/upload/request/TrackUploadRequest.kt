/*
 * Sends regular track uploads. The content is compressed, AES-encrypted with the app secret, and
 * posted to uploadHost/v3_1/sdkLogo/appId. The iv from encryption joins the parameters. A SHA-256
 * sign is computed over the sorted parameters, the encrypted body and the secret, then added to a
 * copy of the parameters and also set on the request. Encryption has to run first because the iv
 * is one of the signed parameters.
 */
package com.oplus.nearx.track.internal.upload.request

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.ext.byteMerger
import com.oplus.nearx.track.internal.ext.compress
import com.oplus.nearx.track.internal.ext.sha256
import com.oplus.nearx.track.internal.upload.net.NetworkManager
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.logger
import java.security.SecureRandom
import java.util.HashMap

internal class TrackUploadRequest(appId: Long) : BaseUploadRequest(appId) {
    override fun generateParams(appId: Long, iv: String): Map<String, String> {
        val random = SecureRandom()
        val nonce = random.run {
            nextBytes(ByteArray(20))
            // The nonce falls in 1000..10999, the same range as in the balance request.
            nextInt(10000) + 1000
        }.toString()
        val appKey = appKey
        val sequence = nonce
        val timestamp = ((System.currentTimeMillis() / 1000).toString())
        val map = HashMap<String, String>()
        // app_key, brand and iv are sent only when non-empty, so an empty value drops that key
        // from both the query and the signed string.
        if (appKey.isNotEmpty()) map.put("app_key", appKey)
        val brand = PhoneMsgUtil.uploadBrandLabel
        if (brand.isNotEmpty()) map.put("brand", brand)
        if (iv.isNotEmpty()) map["iv"] = iv
        if (sequence.isNotEmpty()) map["nonce"] = sequence
        map["timestamp"] = timestamp
        map["sdk_version"] = "3043103"

        return map
    }

    override fun sendRequest(uploadHost: String, content: String): TrackResponse {

        val pair = createSecretStatBody(compress(content), appSecret)
        val newParams = generateParams(appId, pair.second)
        var sign = createSignature(newParams, pair.first, appSecret) ?: ""
        val arrayMap = HashMap<String, String>()
        arrayMap.putAll(newParams)
        arrayMap["sign"] = sign
        logger.d("TrackUpload", "TrackUploadRequest sendRequest appId[$appId] sign[$sign] newParams=[$arrayMap]")

        return NetworkManager.buildUploadNetwork(appId, TrackRequest.Builder()
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Content-Type", "text/json; charset=UTF-8")
                .addParams(arrayMap)
                .body(pair.first)
                .sign(sign)
                .setTimeOut()
                .build("$uploadHost/v3_1/${GlobalConfigHelper.sdkLogo}/$appId")
        ).sendRequest()
    }

    override fun createSignature(paramMap: Map<String, String>, body: ByteArray?, appSecret: String): String? {
        val byteVector = getUrlParamStr(paramMap)!!.toByteArray(Charsets.UTF_8)
        // The hash input is the parameters, then the encrypted body, then the secret as UTF-8
        // bytes. A null body counts as empty.
        val bodyStream = byteVector.byteMerger(body ?: ByteArray(0))?.byteMerger(appSecret.toByteArray(Charsets.UTF_8))

        return bodyStream!!.sha256()
    }
}
