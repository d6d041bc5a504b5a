/*
 * Implements the same event DAO contract by forwarding each operation to a content provider with
 * ContentResolver.call on TrackEventContract.AUTHORITY_URI. Every request Bundle is tagged with
 * appId. Events cross as JSON strings built by TrackEventUtils, and an event class is sent as its
 * eventNetType and uploadType rather than as a class. Each method reads "count" or "queryData"
 * from the returned Bundle. A null Bundle, a missing key or any thrown error becomes 0 or null,
 * and thrown errors are logged.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.Context
import android.os.Bundle
import android.provider.BaseColumns
import com.oplus.nearx.track.internal.ext.getIntSafely
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackEventContract
import com.oplus.nearx.track.internal.utils.TrackEventUtils
import com.oplus.nearx.track.internal.utils.logger

/**
 * Keeps no state of its own beyond appId and the context used to reach the provider, so it has no
 * lock.
 */
class TrackEventDaoProviderImpl(
    private val appId: Long,
    private val context: Context
) : TrackEventDao {

    companion object {
        private const val TAG = "TrackEventDaoProviderImpl"
    }

    /**
     * Each event is sent whole as a JSON string. Failure yields 0 here, while TrackEventDaoImpl
     * uses -1 for a failed insert.
     */
    override fun insertEvent(data: List<ITrackEvent>): Int {
        return try {
            val eventList = arrayListOf<String>()
            data.forEach {
                eventList.add(TrackEventUtils.toJson(it).toString())
            }
            context.contentResolver.call(TrackEventContract.AUTHORITY_URI, "insertEvent", null, Bundle().apply {
                putLong("appId", appId)
                putStringArrayList("eventList", eventList)
            })?.getIntSafely("count") ?: 0
        } catch (e: Throwable) {
            logger.d(TAG, "insertEvent: error=$e")
            0
        }
    }

    override fun queryEvent(
        startIndex: Long,
        limit: Int,
        dataType: Int,
        eventCacheStatus: Int,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>? {
        return try {
            // The class is not sent itself; it is reduced to eventNetType and uploadType. A
            // dataType of -1 is passed through unchanged.
            context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI,
                "queryEvent",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    putLong("startIndex", startIndex)
                    putInt("limit", limit)
                    putInt("dataType", dataType)
                    putInt("eventNetType", TrackEventUtils.getEventNetTypeByClazz(clazz))
                    putInt("uploadType", TrackEventUtils.getUploadTypeByClazz(clazz))
                    putInt("eventCacheStatus", eventCacheStatus)
                })?.getStringArrayListSafely("queryData")?.takeIf { it.isNotEmpty() }?.let {
                    val eventList = arrayListOf<ITrackEvent>()
                    it.forEach {
                        TrackEventUtils.fromJson(it)?.apply {
                            eventList.add(this)
                        }
                    }
                    eventList
                }
        } catch (e: Throwable) {
            logger.d(TAG, "queryEvent: error=$e")
            null
        }
    }

    override fun queryEvent(
        startIndex: Long,
        limit: Int,
        eventCacheStatus: Int,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>? {
        // Passes -1 as the data type, as the local DAO does for "all data types".
        return queryEvent(startIndex, limit, -1, eventCacheStatus, clazz)
    }

    override fun queryEventCount(dataType: Int, clazz: Class<out ITrackEvent>): Int {
        return try {
            // The provider's "count" is returned, or 0 when it is absent.
            context.contentResolver.call(TrackEventContract.AUTHORITY_URI, "queryEventCount", null, Bundle().apply {
                putLong("appId", appId)
                putInt("dataType", dataType)
                putInt("eventNetType", TrackEventUtils.getEventNetTypeByClazz(clazz))
                putInt("uploadType", TrackEventUtils.getUploadTypeByClazz(clazz))
            })?.getIntSafely("count") ?: 0
        } catch (e: Throwable) {
            logger.d(TAG, "queryEventCount: error=$e")
            0
        }
    }

    override fun removeEvent(data: List<ITrackEvent>): Int {
        return try {
            // Whole events are serialized, not just their ids, so the provider receives the full
            // JSON for each row to remove.
            val eventList = arrayListOf<String>()
            data.forEach {
                eventList.add(TrackEventUtils.toJson(it).toString())
            }
            context.contentResolver.call(TrackEventContract.AUTHORITY_URI, "removeEvent", null, Bundle().apply {
                putLong("appId", appId)
                putStringArrayList("eventList", eventList)
            })?.getIntSafely("count") ?: 0
        } catch (e: Throwable) {
            logger.d(TAG, "removeEvent: error=$e")
            0
        }
    }

    override fun updateEventCacheStatus(ids: List<Long>, eventCacheStatus: Int, dataType: Int, clazz: Class<out ITrackEvent>): Int {
        return try {
            // The ids go under BaseColumns._ID as a long array.
            context.contentResolver.call(TrackEventContract.AUTHORITY_URI, "updateEventCacheStatus", null, Bundle().apply {
                // dataType, eventCacheStatus and the class-derived types go along with the ids in
                // the same Bundle.
                putLong("appId", appId)
                putLongArray(BaseColumns._ID, ids.toLongArray())
                putInt("dataType", dataType)
                putInt("eventCacheStatus", eventCacheStatus)
                putInt("eventNetType", TrackEventUtils.getEventNetTypeByClazz(clazz))
                putInt("uploadType", TrackEventUtils.getUploadTypeByClazz(clazz))
            })?.getIntSafely("count") ?: 0
        } catch (e: Throwable) {
            logger.d(TAG, "updateEventCacheStatus: error=$e")
            0
        }
    }

}
