/*
 * Builds the H5 header JSON from V1 and V2 header maps of a default business header. It adds
 * deviceId and copies every entry into one shared JSON object, which every call returns.
 */
package com.platform.usercenter.sdk.verifysystembasic.static_

import app.core.LogTags

import android.content.Context

import com.platform.usercenter.network.header.UCDefaultBizHeader
import com.platform.usercenter.network.header.UCHeaderHelperV1
import com.platform.usercenter.network.header.UCHeaderHelperV2
import com.platform.usercenter.tools.log.UCLogUtil

import org.json.JSONObject

class UwsHeaderInterceptorImpl(var deviceId: String) : LogTags() {
    /**
     * This instance is reused by every call. Keys are overwritten or added but never removed.
     */
    var sHeadJSON = JSONObject()

    override fun getH5HeaderInfo(context: Context?, productId: String?): JSONObject {
        val uwsHeader = UCDefaultBizHeader()
        val headerV1Map = UCHeaderHelperV1.buildHeader(context, uwsHeader)
        val headerV2Map = UCHeaderHelperV2.buildHeader(context, uwsHeader)
        // When keys collide, V2 values replace V1 values, and deviceId then replaces any earlier
        // deviceId.
        headerV1Map.putAll(headerV2Map)
        headerV1Map["deviceId"] = deviceId
        putMapToJson(headerV1Map, sHeadJSON)
        return sHeadJSON
    }

    private fun putMapToJson(map: Map<String, String>, jsonObject: JSONObject) {
        // An empty map leaves the JSON unchanged.
        if (map.isEmpty()) {
            return
        }
        try {
            map.keys.forEach {
                jsonObject.put(it, map[it])
            }
        } catch (e: Exception) {
            UCLogUtil.e(e)
        }
    }
}
