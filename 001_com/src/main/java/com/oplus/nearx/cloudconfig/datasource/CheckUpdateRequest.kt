/*
 * Builds a check-update request from the device's matching conditions, sends it over the injected
 * HTTP client and decodes the reply into a CheckUpdateConfigResponse. requestUpdateConfig gathers
 * the conditions for a dimension and wraps them with the config items. sendCheckUpdateRequest
 * serializes the request, passes it through gzip() and Base64 URL-encodes it into the query
 * string. On a non-success reply or an I/O or timeout failure, it returns a response holding only
 * a code, so callers get a result instead of an exception.
 */
package com.oplus.nearx.cloudconfig.datasource

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigItem
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigRequest
import com.oplus.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.oplus.nearx.cloudconfig.bean.SystemCondition
import com.oplus.nearx.cloudconfig.bean.gzip
import com.oplus.nearx.cloudconfig.bean.unGzip
import com.oplus.nearx.cloudconfig.device.MatchConditions
import com.oplus.nearx.cloudconfig.util.Base64
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import java.io.IOException
import java.util.concurrent.TimeoutException

/**
 * Holds no mutable state of its own, so each call builds and sends an independent request.
 */
class CheckUpdateRequest(
    private val client: ICloudHttpClient,
    private val logger: Logger,
    private val productId: String,
    private val matchConditions: MatchConditions
) {

    private fun error(o: Any, tag: String = "Request") {
        logger.e(tag, o.toString())
    }

    private fun print(o: Any, tag: String = "Request") {
        logger.d(tag, o.toString())
    }

    companion object {
        private const val HEADER_KEY = "cloud_conf_product_id"
    }

    /**
     * Success is a successful status with a non-null body, decoded after unGzip(). Any other reply
     * is logged with its code, message, headers and body text.
     */
    private fun sendCheckUpdateRequest(checkUpdateUrl: String, checkUpdateRequest: CheckUpdateConfigRequest): CheckUpdateConfigResponse {
        val body = Base64.getUrlEncoder().encodeToString(
            CheckUpdateConfigRequest.ADAPTER.encode(checkUpdateRequest)
                .gzip()
        )

        // The product id header falls back to an empty string when the request carries none, so
        // the header is always added.
        val request = IRequest.Builder()
            .url(toUrl(checkUpdateUrl, body))
            .addHeader(HEADER_KEY, checkUpdateRequest.product_id ?: "")
            .setTimeOut(10000, 10000, -1)
            .build()
        // Declared outside the try so the catch blocks can read a code if the failure came after
        // the response arrived.
        var r: IResponse? = null
        return try {
            r = client.sendRequest(request)
            if (r!!.isSuccess() && r.body() != null) {
                val rsp = CheckUpdateConfigResponse.ADAPTER.decode(r.body()?.unGzip())
                print("url: ${request.getUrl()} \n" +
                        " request: $checkUpdateRequest \n" +
                        " response: $rsp")
                rsp
            } else {
                error("url: ${request.getUrl()} , request: $checkUpdateRequest \n "
                        + "error response: code[${r.getCode()}], reason: ${r.getMessage()}, \n "
                        + "header[${r.getHeader()}],\n "
                        + "body:[${r.body()?.let { String(it) }}] ")
                CheckUpdateConfigResponse(r.getCode())
            }
        } catch (e: IOException) {
            error("url: ${request.getUrl()} , request: $checkUpdateRequest " +
                    "\n error :$e ")
            // When sendRequest itself throws, r is still null and the code becomes -1. If decoding
            // fails after a reply, the reply's own code is kept.
            CheckUpdateConfigResponse(r?.getCode() ?: -1)
        } catch (e: TimeoutException) {
            error("url: ${request.getUrl()} , request: $checkUpdateRequest "
                    + "\n error :$e  ")
            CheckUpdateConfigResponse(r?.getCode() ?: -1)
        }
    }

    /**
     * Appends with & when the URL already has a query, otherwise with ?. For example, "h/x?a=1"
     * becomes "h/x?a=1&body=B&cloudConfigVersion=…", and "h/x" becomes "h/x?body=B&…".
     */
    private fun toUrl(url: String, params: String): String {
        return StringBuilder().apply {
            if (url.contains("?")) {
                append("${url}&")
            } else {
                append("${url}?")
            }
            append("body=${params}&cloudConfigVersion=3.2.1")
        }.toString()
    }


    fun requestUpdateConfig(checkUpdateUrl: String, items: List<CheckUpdateConfigItem>, dimen: Int): CheckUpdateConfigResponse {
        // The conditions depend on dimen, and their map is sent alongside the typed
        // SystemCondition fields.
        val conditions = matchConditions.requestConditions(dimen)
        val productId = productId
        val systemCondition = SystemCondition(
            package_name = conditions.package_name,
            version_code = conditions.version_code,
            build_number = conditions.build_number,
            channel_id = conditions.channel_id,
            platform_brand = conditions.platform_brand,
            platform_os_version = conditions.platform_os_version,
            platform_android_version = conditions.platform_android_version,
            model = conditions.model,
            region = conditions.regionAuto,
            adg = conditions.adg,
            preview = conditions.preview
        )

        val map = conditions.map
        return sendCheckUpdateRequest(checkUpdateUrl, CheckUpdateConfigRequest(items, productId, systemCondition, map))
    }
}
