package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.EventCacheStatus
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import org.json.JSONObject

/**
 * Events cross the provider as JSON; the event's table (class) travels as its net type and upload type.
 */
object TrackEventUtils {

    fun getUploadTypeByClazz(clazz: Class<out ITrackEvent>): Int = when (clazz) {
        TrackEventRealTime::class.java -> UploadType.REALTIME.value()
        TrackEventHashAllNet::class.java, TrackEventHashWifi::class.java -> UploadType.HASH.value()
        else -> UploadType.TIMING.value()
    }

    /** Realtime events go on any network. */
    fun getEventNetTypeByClazz(clazz: Class<out ITrackEvent>): Int = when (clazz) {
        TrackEventWifi::class.java, TrackEventHashWifi::class.java -> EventNetType.NET_TYPE_WIFI.value()
        else -> EventNetType.NET_TYPE_ALL_NET.value()
    }

    fun toJson(event: ITrackEvent): JSONObject = JSONObject()
        .put("_id", event._id)
        .put("data", event.data)
        .put("eventTime", event.event_time)
        .put("netType", getEventNetTypeByClazz(event.javaClass))
        .put("uploadType", getUploadTypeByClazz(event.javaClass))
        .put("dataType", event.data_type)
        .put("eventCacheStatus", event.event_cache_status)

    /** Null for bad JSON or an unknown upload type. */
    fun fromJson(json: String): ITrackEvent? = runCatching {
        val obj = JSONObject(json)
        val allNet = obj.optInt("netType", EventNetType.NET_TYPE_ALL_NET.value()) == EventNetType.NET_TYPE_ALL_NET.value()
        val event: ITrackEvent = when (obj.optInt("uploadType", UploadType.TIMING.value())) {
            UploadType.REALTIME.value() -> TrackEventRealTime()
            UploadType.TIMING.value() -> if (allNet) TrackEventAllNet() else TrackEventWifi()
            UploadType.HASH.value() -> if (allNet) TrackEventHashAllNet() else TrackEventHashWifi()
            else -> return@runCatching null
        }
        event.apply {
            _id = obj.optLong("_id")
            data = obj.optString("data")
            event_time = obj.optLong("eventTime")
            data_type = obj.optInt("dataType", DataType.BIZ.value())
            event_cache_status = obj.optInt("eventCacheStatus", EventCacheStatus.EVENT_CACHE_STATUS_NOT_VERIFY)
        }
    }.getOrNull()
}
