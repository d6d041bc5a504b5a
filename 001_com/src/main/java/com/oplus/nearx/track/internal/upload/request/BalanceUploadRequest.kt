/*
 * Builds and sends a balance upload. The content is compressed, encrypted with the app key, and
 * posted to uploadHost/v3/balance/appId. The query parameters carry an MD5 sign, and the request's
 * sign field gets an HMAC-SHA1 over the sorted parameters and the encrypted body. sendRequest must
 * encrypt before generateParams, because the returned iv becomes a parameter. The parameters must
 * also be final before createSignature runs.
 */
package com.oplus.nearx.track.internal.upload.request

import com.oplus.nearx.track.internal.ext.byteMerger
import com.oplus.nearx.track.internal.ext.compress
import com.oplus.nearx.track.internal.ext.getHmacSHA1
import com.oplus.nearx.track.internal.ext.md5
import com.oplus.nearx.track.internal.upload.net.NetworkManager
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.logger
import java.security.SecureRandom

class BalanceUploadRequest(appId: Long) : BaseUploadRequest(appId) {

    override fun generateParams(appId: Long, iv: String): Map<String, String> {
        val random = SecureRandom()
        val nonce = random.run {
            nextBytes(ByteArray(20))
            // The nonce lands in 1000..10999: nextInt(10000) returning 0 gives "1000", and
            // returning 9999 gives "10999".
            nextInt(10000) + 1000
        }.toString()
        val timestamp = ((System.currentTimeMillis() / 1000).toString())
        // The sign parameter is the MD5 of appId, nonce, timestamp and a fixed salt, joined in
        // that order, so it changes with every nonce.
        val sign = md5(appId.toString() + nonce + timestamp + "SIGN_SALT_PLACEHOLDER")
        val map = mutableMapOf(
                "brand" to PhoneMsgUtil.uploadBrandLabel, "nonce" to nonce, "timestamp" to timestamp,
                "sign" to sign, "sdk_version" to "3043103", "module_id" to appId.toString()
        )
        // An empty iv, as produced when encryption returns null, leaves the key out rather than
        // sending it blank.
        if (iv.isNotEmpty()) {
            map.put("iv", iv)
        }
        return map
    }


    override fun sendRequest(uploadHost: String, content: String): TrackResponse {
        val pair = createSecretStatBody(compress(content), appKey)
        val newParams = generateParams(appId, pair.second)
        logger.d("TrackBalance", "BalanceUploadRequest sendRequest appId[$appId] newParams=[$newParams]")
        return NetworkManager.buildUploadNetwork(appId,
                TrackRequest.Builder()
                        .addHeader("Content-Encoding", "gzip")
                        .addHeader("Content-Type", "text/json; charset=UTF-8")
                        .addParams(newParams)
                        .body(pair.first)
                        .sign(createSignature(newParams, pair.first, appSecret) ?: "").setTimeOut()
                        .build(uploadHost + "/v3/balance/" + appId)
        ).sendRequest()
    }

    override fun createSignature(paramMap: Map<String, String>, body: ByteArray?, appSecret: String): String? {
        val byteVector = getUrlParamStr(paramMap)!!.toByteArray(Charsets.UTF_8)
        // A null body counts as empty, so the HMAC then covers only the sorted parameter string,
        // including the MD5 sign and any iv.
        val bodyStream = byteVector.byteMerger(body ?: ByteArray(0))
        return getHmacSHA1(bodyStream!!, appSecret)
    }
}
