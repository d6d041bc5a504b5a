package com.oplus.nearx.track.internal.storage.db.common.entity

import org.json.JSONObject

/**
 * An app's stored track config (its id and custom head), in the JSON form that crosses the
 * common provider.
 */
data class AppConfig(var appId: Long = 0, var customHead: String = "") {
    companion object {
        fun toJson(appConfig: AppConfig): JSONObject =
            JSONObject().put("appId", appConfig.appId).put("customHead", appConfig.customHead)

        fun fromJson(json: String): AppConfig? = try {
            JSONObject(json).let { AppConfig(it.optLong("appId"), it.optString("customHead")) }
        } catch (e: Exception) {
            null
        }
    }
}
