/*
 * Holds what all upload requests share. Subclasses supply the parameters, the signature and the
 * send step. They reuse the helpers here for body encryption and for canonical parameter strings,
 * and read credentials from TrackApi for this appId on every access.
 */
package com.oplus.nearx.track.internal.upload.request

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.ext.getAESWithCBCPKCS5Padding
import com.oplus.nearx.track.internal.ext.makeSecretKey
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import java.util.Collections

abstract class BaseUploadRequest(val appId: Long) {

    abstract fun sendRequest(uploadHost: String, content: String): TrackResponse

    abstract fun generateParams(appId: Long, iv: String): Map<String, String>

    abstract fun createSignature(paramMap: Map<String, String>, body: ByteArray?, appSecret: String): String?

    fun createSecretStatBody(body: ByteArray, aesKey: String): Pair<ByteArray, String> {
        // A null result from the AES helper becomes an empty body with an empty second value,
        // which subclasses treat as no iv.
        return getAESWithCBCPKCS5Padding(body, makeSecretKey(aesKey)) ?: Pair(ByteArray(0), "")
    }

    fun getUrlParamStr(paramMap: Map<String, String>): String? {
        val sb = StringBuilder()
        val keys = java.util.ArrayList<String>(paramMap.keys)
        Collections.sort(keys)
        for (key in keys) {
            sb.append(key).append("=").append(paramMap[key]).append("&")
        }
        // Sorted keys give one fixed order: {timestamp=5, app_key=k} yields
        // "app_key=k&timestamp=5" once the trailing "&" is cut. An empty map makes substring(0,
        // -1) throw.
        return sb.toString().substring(0, sb.length - 1)
    }

    val appKey: String
        get() = TrackApi.getInstance(appId).appKey

    val appSecret: String
        get() = TrackApi.getInstance(appId).appSecret

    companion object {
        private const val TAG: String = "BaseNetwork"
    }

}
