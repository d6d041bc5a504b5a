/*
 * Builds a request key by starting with the event name, adding comma-joined extras, and passing
 * the joined text to the SDK core's messageDigestBySM. The four builders differ only in what
 * follows the event.
 */
package com.syvonix.lib.applet.digest.key

import com.syvonix.finclip.sdkcore.manager.FinClipSDKCoreManager
import com.syvonix.lib.applet.utils.SdkCoreUtils
import org.json.JSONObject

object RequestKeyBuilder {

    /**
     * Obtained on the first digest, not when the object is loaded.
     */
    private val service: FinClipSDKCoreManager by lazy {
        SdkCoreUtils.getInstance()
    }

    private fun messageDigest(message: String): String {
        return service.messageDigestBySM(message)
    }

    /**
     * [event] 事件
     * [url] JSON 字符串，其中的 key 会参与拼接
     * [jsonParams] 请求参数（json）
     *
     */
    fun buildKey(event: String, url: String?, jsonParams: String?): String {
        val builder = StringBuilder().also {
            it.append(event)
            if (url != null) {
                // The url string must parse as a JSON object, or JSONObject throws. Only its
                // top-level key names are appended, never values, in iterator order, so event "e"
                // with {"a":1,"b":2} gives "e,a,b".
                JSONObject(url).keys().forEach { key ->
                    it.append(",").append(key)
                }
            }
            if (jsonParams != null) {
                it.append(",").append(jsonParams)
            }
        }
        return messageDigest(builder.toString())
    }

    fun buildKeyFromObject(event: String, requestBody: Any?): String {
        val builder = StringBuilder().also {
            it.append(event)
            if (requestBody != null) {
                // The key depends on the body's hashCode, so objects that lack their own hashCode
                // give different keys even when their contents match.
                it.append(",").append(requestBody.hashCode())
            }
        }
        return messageDigest(builder.toString())
    }

    fun buildKeyWithCode(event: String, url: String?, requestCode: Int): String {
        return buildKeyWithInts(event, url, intArrayOf(requestCode))
    }

    fun buildKeyWithInts(event: String, url: String?, requestCodes: IntArray?): String {
        val builder = StringBuilder().also {
            it.append(event)
            if (url != null) {
                JSONObject(url).keys().forEach { key ->
                    it.append(",").append(key)
                }
            }
            if (requestCodes != null) {
                // Each code is cut to a Short before it is appended, so 70000 becomes 4464 and
                // gives the same key as 4464.
                requestCodes.forEach { key ->
                    it.append(",").append(key.toShort())
                }
            }
        }
        return messageDigest(builder.toString())
    }

}
