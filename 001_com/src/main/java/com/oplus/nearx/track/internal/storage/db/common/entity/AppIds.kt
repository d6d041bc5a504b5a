package com.oplus.nearx.track.internal.storage.db.common.entity

import org.json.JSONObject

/**
 * One app id that has used the track SDK, in the JSON form that crosses the common provider.
 */
data class AppIds(var appId: Long = 0) {
    companion object {
        fun toJson(appIds: AppIds): JSONObject = JSONObject().put("appId", appIds.appId)
    }
}
