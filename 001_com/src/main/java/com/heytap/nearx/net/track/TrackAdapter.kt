/*
 * Collects key-value pairs on an adapter, and then a subclass sends them as one event through
 * whichever statistics backend is present. The create function picks the caller's callback first,
 * then the V3, V2 and V1 backends, and otherwise falls back to a no-op adapter.
 */
package com.heytap.nearx.net.track

import android.content.Context
import app.core.TrackLogger
import com.heytap.nearx.taphttp.statitics.StatisticCallback
import org.json.JSONObject

/**
 * desc   : 统计功能接口
 */
abstract class TrackAdapter {

    /**
     * Nothing here clears this map, so pairs stay for later track calls on the same adapter.
     */
    private val data: MutableMap<String, String> = mutableMapOf()

    fun getData(): Map<String, String> = data

    fun add(key: String, value: String?): TrackAdapter {
        // Null values are skipped, and a repeated key replaces the earlier value. Returning this
        // allows calls to be chained.
        value?.let {
            data[key] = value
        }
        return this
    }

    abstract fun track(appId: Int, categoryId: String, eventId: String)

    companion object {

        fun create(context: Context, trackCallback: StatisticCallback?, trackLogger: TrackLogger): TrackAdapter {

            return if (trackCallback != null) {
                CustomTrackAdapter(context, trackCallback, trackLogger)
            } else if (TrackUtil.hasV3()) {
                V3TrackAdapter(trackLogger)
            } else if (TrackUtil.hasV2()) {
                V2TrackAdapter(trackLogger)
            } else if (TrackUtil.hasV1(context)) {
                V1TrackAdapter(context, trackLogger)
            } else {
                NoneTrackAdapter()
            }
        }
    }
}

// Null values are written as empty strings.
fun toJSONObject(params: Map<String, String?>): JSONObject {
    val jsonObject = JSONObject()
    for ((key, value) in params) {
        jsonObject.put(key, value ?: "")
    }
    return jsonObject
}
