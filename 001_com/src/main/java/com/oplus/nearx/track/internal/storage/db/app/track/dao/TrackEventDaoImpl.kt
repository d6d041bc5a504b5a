/*
 * Stores track events for one appId in a local TapDatabase, and every public operation runs under
 * the same lock object. Before an insert, the size of the database file is compared with
 * TrackApi's maxCacheSize. At or above that limit, up to 100 of the oldest events are deleted,
 * TECH data first and then BIZ, starting with the table of the incoming events. The insert then
 * goes ahead only if something was deleted. Inserts group events by their runtime class so each
 * group is written in one batch with conflicts ignored, while queries, counts, deletes and status
 * updates build SQL selection strings from ids, cache status and data type.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.ContentValues
import android.os.SystemClock
import android.provider.BaseColumns
import com.oplus.nearx.database.ITapDatabase
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.database.param.QueryParam
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.utils.logger
import java.io.File

/**
 * The database file is passed separately so its length on disk can be read for the space check,
 * and appId selects the TrackApi instance that supplies the size limit.
 */
internal class TrackEventDaoImpl(
    private val appId: Long,
    private val database: TapDatabase,
    private val databaseFile: File
) : TrackEventDao {

    companion object {
        /**
         * Compared against the first row id that database.insert returns for a batch, to detect a
         * failed insert.
         */
        const val INSERT_ERROR = -1
        private const val TAG = "Track.TrackEventDaoImpl"
    }

    /**
     * A single monitor guards every read and write here. Java monitors are reentrant, so
     * insertEvent's cleanup path can call removeEvent while it already holds this lock.
     */
    private val lock = Object()

    /**
     * 检测存储空间是否充足
     * @return Boolean
     */
    private fun belowMemThreshold(): Boolean {
        // A missing file counts as having space. The length in bytes is compared directly with
        // maxCacheSize, and because the test is >=, a file exactly at the limit already triggers
        // cleanup.
        if (databaseFile.exists()) {
            logger.d(TAG, "database size is:${databaseFile.length() / (1024 * 1024.toFloat())}M")
            return databaseFile.length() >= TrackApi.getInstance(appId).maxCacheSize
        }
        return false
    }

    /**
     * Keeps input order within each group, and mutableMapOf preserves key insertion order.
     * Example: [Wifi a, AllNet b, Wifi c] gives {Wifi: [a, c], AllNet: [b]}.
     */
    private fun classify(beanList: List<ITrackEvent>): Map<Class<out ITrackEvent>, MutableList<ITrackEvent>> {
        val classifyMap = mutableMapOf<Class<out ITrackEvent>, MutableList<ITrackEvent>>()
        beanList.forEach {
            val clazz = it::class.java
            if (classifyMap.contains(clazz)) {
                classifyMap[clazz]!!.add(it)
            } else {
                classifyMap[clazz] = mutableListOf<ITrackEvent>().apply {
                    add(it)
                }
            }
        }
        return classifyMap
    }

    /**
     * deleteEventFromTables 在存储空间不足的情况下做数据清理动作
     * @param data List<ITrackEvent>
     * @return Int
     */
    private fun deleteEventFromTables(data: List<ITrackEvent>): Int {
        // The deletion budget for one cleanup. The list below fixes the order in which the other
        // tables are visited after the incoming events' own table.
        val deleteCapacity = 100
        val tables = listOf<Class<out ITrackEvent>>(
            TrackEventHashWifi::class.java,
            TrackEventHashAllNet::class.java,
            TrackEventWifi::class.java,
            TrackEventAllNet::class.java,
            TrackEventRealTime::class.java
        )

        var startTime = SystemClock.elapsedRealtime()
        var deleteTotal: Int
        var deleteSelection = "data_type = ${DataType.TECH.value()}" + ""
        // data is never empty here because insertEvent returns early on an empty list. Example:
        // the own table yields 30 TECH rows, the next table is asked for 70 and yields 70, the
        // total reaches 100, and the loop stops.
        deleteTotal = deleteDataLowMemory(deleteCapacity, data[0]::class.java, deleteSelection)

        for (i in tables.indices) {
            if (deleteTotal >= deleteCapacity) {
                break
            }
            // The own table was already handled before the loop.
            if (tables[i] == data[0]::class.java) {
                continue
            }
            deleteTotal += deleteDataLowMemory(
                deleteCapacity - deleteTotal, tables[i], deleteSelection
            )
        }
        logger.d(
            "TrackRecord",
            "appId=[$appId], deleted [$deleteTotal] TECH oldest events. 耗时:${SystemClock.elapsedRealtime() - startTime} ms"
        )

        // TECH数据删除不足指定容量之后，再清除BIZ数据
        if (deleteTotal < deleteCapacity) {
            startTime = SystemClock.elapsedRealtime()
            deleteSelection = "data_type = ${DataType.BIZ.value()}" + ""
            // BIZ deletions are added to the TECH count, so the following checks and the returned
            // value see both.
            deleteTotal += deleteDataLowMemory(
                deleteCapacity - deleteTotal, data[0]::class.java, deleteSelection
            )
            // Visits the tables in the same order as the TECH pass, asking each one only for what
            // is left of the shared budget.
            for (i in tables.indices) {
                if (deleteTotal >= deleteCapacity) {
                    break
                }
                if (tables[i] == data[0]::class.java) {
                    continue
                }
                deleteTotal += deleteDataLowMemory(
                    deleteCapacity - deleteTotal, tables[i], deleteSelection
                )
            }
            logger.d(
                "TrackRecord",
                "appId=[$appId], deleted [$deleteTotal] BIZ oldest events. 耗时:${SystemClock.elapsedRealtime() - startTime} ms"
            )
        }

        // The count covers both passes. A result of 0 makes insertEvent skip the insert entirely.
        return deleteTotal
    }

    private fun deleteDataLowMemory(
        deleteCapacity: Int,
        eventCls: Class<out ITrackEvent>,
        deleteSelection: String
    ): Int {
        // Selects up to the remaining budget of rows for the data type, oldest event_time first,
        // and deletes them by id through removeEvent. Returns removeEvent's count, or 0 if the
        // query returns null or anything throws.
        return runCatching {
            val queryResult = database.query(
                queryParam = QueryParam(
                    selection = deleteSelection,
                    orderBy = "event_time ASC",
                    limit = deleteCapacity.toString()
                ), clazz = eventCls
            )
            return queryResult?.run {
                removeEvent(this)
            } ?: 0
        }.getOrDefault(0)
    }

    /**
     * Returns eventList.size on success and -1 on failure. Because forEach and runCatching are
     * inline, the return inside the loop leaves the whole function. Only element 0 of each
     * returned id array is checked.
     */
    private fun insertTrackEvent(eventList: List<ITrackEvent>): Int {
        return runCatching {
            var insertArrays: Array<Long>? = null
            classify(eventList).values.forEach {
                insertArrays = database.insert(it, ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT)
                logger.d(TAG, "appId[$appId] insertTrackMetaBean array=${insertArrays?.get(0)}")
                if (insertArrays == null || insertArrays!![0] == INSERT_ERROR.toLong()) {
                    return -1
                }
            }
            // The result of every class group is checked by its first element; a failure in any
            // group returns -1.
            if (insertArrays == null || insertArrays!![0] == INSERT_ERROR.toLong()) {
                return -1
            }
            return eventList.size
        }.getOrDefault(-1)
    }

    /**
     * @param data List<ITrackEvent>
     * @return Int nums of insert row, -1 means inserting fail.
     */
    override fun insertEvent(data: List<ITrackEvent>): Int {
        logger.i(TAG, "insert ITrackEventList:${data.size}")
        // An empty list is reported as -1, the same value used for a failed insert, not as 0 rows.
        if (data.isEmpty()) {
            return -1
        }
        var row = -1
        synchronized(lock) {
            // If cleanup deletes nothing, row stays -1 and the incoming batch is not stored.
            if (belowMemThreshold()) {
                logger.i(TAG, "There is not enough space left on the device to store events, so will delete 100 oldest events")
                val deleteResult = deleteEventFromTables(data)
                if (deleteResult > 0) {
                    row = insertTrackEvent(data)
                }
            } else {
                row = insertTrackEvent(data)
            }
        }

        return row
    }

    override fun queryEvent(startIndex: Long, limit: Int, dataType: Int, eventCacheStatus: Int, clazz: Class<out ITrackEvent>): List<ITrackEvent>? {
        logger.d(TAG, "appId[$appId]  queryTrackMetaBeanList start, clazz=${clazz.simpleName}, eventCacheStatus:$eventCacheStatus , dataType:$dataType")
        synchronized(lock) {
            with(StringBuilder()) {
                // Example: startIndex 50, limit 20, status 0 and dataType 1 give "_id >= 50 AND
                // event_cache_status=0 AND data_type=1", returning at most 20 rows in ascending
                // _id order.
                append("${BaseColumns._ID} >= $startIndex")
                append(" AND ")
                append("event_cache_status=$eventCacheStatus")
                // -1 means all data types
                if (dataType != -1) {
                    append(" AND ")
                    append("data_type=$dataType")
                }
                return database.query(
                    queryParam = QueryParam(
                        selection = this.toString(),
                        orderBy = "${BaseColumns._ID} ASC",
                        limit = limit.toString()
                    ), clazz = clazz
                )
            }
        }
    }

    /**
     * Passes -1 so that data_type is left out of the selection.
     */
    override fun queryEvent(startIndex: Long, limit: Int, eventCacheStatus: Int, clazz: Class<out ITrackEvent>): List<ITrackEvent>? {
        return queryEvent(startIndex, limit, -1, eventCacheStatus, clazz)
    }

    /**
     * Query the count of ITrackEventList
     * @return Int
     */
    override fun queryEventCount(dataType: Int, clazz: Class<out ITrackEvent>): Int {
        synchronized(lock) {
            // Counts by data type alone; cache status is not part of this filter.
            return database.queryDataCount(clazz, "data_type=$dataType")
        }
    }

    override fun removeEvent(data: List<ITrackEvent>): Int {
        if (data.isNullOrEmpty()) {
            logger.d("TrackRecord", "appId=[$appId], delete event data is null or empty.")
            return 0
        }

        synchronized(lock) {
            return runCatching {
                // Joins the ids with commas and drops the trailing one, so ids 3, 7 and 9 give
                // "3,7,9". Rows are deleted from data[0]'s table only.
                val ids = StringBuilder().apply {
                    data.forEach {
                        append(it._id)
                        append(",")
                    }
                }.run { substring(0, length - 1) }

                // Returns the size of the given list rather than a count reported by the database,
                // and 0 if anything throws.
                return database.delete(
                    selection = "_id in ($ids)",
                    clazz = data[0]::class.java
                ).run { data.size }
            }.getOrDefault(0)
        }
    }

    /**
     * Only event_cache_status is written, and dataType is not used in the selection. An empty ids
     * list makes substring(0, -1) throw, which runCatching turns into 0. Otherwise the result is
     * the value database.update returns.
     */
    override fun updateEventCacheStatus(ids: List<Long>, eventCacheStatus: Int, dataType: Int, clazz: Class<out ITrackEvent>): Int {
        return runCatching {
            synchronized(lock) {
                val id = StringBuilder().apply {
                    ids.forEach {
                        append(it)
                        append(",")
                    }
                }.run { substring(0, length - 1) }

                return database.update(
                    values = ContentValues().apply {
                        put("event_cache_status", eventCacheStatus)
                    },
                    selection = "_id in ($id)",
                    clazz = clazz
                )
            }
        }.getOrDefault(0)

    }

}
