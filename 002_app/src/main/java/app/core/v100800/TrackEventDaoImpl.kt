/*
 * Stores tracking events for one appId in a database. Public reads and writes synchronize on one
 * lock object. Inserts are split by the events' concrete class, and each class group goes to its
 * own table. When the database file has reached the configured dbSizeLimit, insertEvents first
 * deletes up to 100 of the oldest events, TECH data before BIZ and starting with the batch's own
 * class, and inserts the batch only if something was deleted. Selections are built by joining ids
 * and values into SQL text.
 */
package app.core.v100800

import android.content.ContentValues
import android.os.SystemClock
import com.heytap.baselib.database.DatabaseHelper
import com.heytap.baselib.database.ITapDatabase
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.content.AppConfigRegistry
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import java.io.File

class TrackEventDaoImpl(
    val appId: Long,
    val database: DatabaseHelper,
    val databaseFile: File
) :
    TrackEventDao {

    /**
     * One monitor guards every DAO method. JVM monitors are reentrant, so deleteByIds can run
     * under the lock insertEvents already holds.
     */
    val lock = Any()

    override fun insertEvents(data: ArrayList<TrackEvent>): Int {
        trackLogger.logInfo("Track.TrackEventDaoImpl", "insert ITrackEventList:${data.size}")
        // An empty batch returns -1 without touching the database.
        if (data.isEmpty()) {
            return -1
        }
        synchronized(lock) {
            return if (isStorageFull()) {
                trackLogger.logInfo(
                    "Track.TrackEventDaoImpl",
                    "There is not enough space left on the device to store events, so will delete 100 oldest events"
                )
                val deleteTechCount = deleteOldestTechEvents(data)

                // If nothing could be deleted, the batch is not inserted and -1 is returned.
                return if(deleteTechCount > 0) insertGrouped(data = data) else -1
            } else insertGrouped(data = data)

        }
    }

    override fun deleteByIds(data: List<TrackEvent>): Int {
        if (data.isNullOrEmpty()) {
            trackLogger.logDebug(
                "TrackRecord",
                "appId=[$appId], delete event data is null or empty."
            )
            // An empty list returns 0 without taking the lock.
            return 0
        }
        synchronized(lock) {
            return runCatching {
                val ids = StringBuilder().apply {
                    data.forEach {
                        append(it._id)
                        append(",")
                    }
                }
                // Drops the trailing comma, e.g. ids 3 and 7 give "3,7," and then "3,7".
                val idsStr = ids.substring(0, ids.length - 1)
                val whereClause = "_id in ($idsStr)"

                // Every id is deleted from the table of the first element's class, so the list
                // must hold events of that one class.
                database.delete(data[0].javaClass, whereClause)

                // Returns the list size, not the number of rows removed. Any exception yields 0.
                data.size
            }.getOrDefault(0)

        }
    }

    override fun countByDataType(dataType: Int, clazz: Class<TrackEvent>): Int {
        synchronized(lock) {
            return database.count(
                clazz,
                "data_type=$dataType"
            )
        }
    }

    override fun queryEvents(
        minId: Long,
        limit: Int,
        dataType: Int,
        eventCacheStatus: Int,
        clazz: Class<TrackEvent>
    ): ArrayList<TrackEvent>? {
        trackLogger.logDebug(
            "Track.TrackEventDaoImpl",
            "appId[$appId]  queryTrackMetaBeanList start, clazz=${clazz.simpleName}, eventCacheStatus:$eventCacheStatus , dataType:$dataType"
        )
        synchronized(lock) {
            // For example, minId 10, status 0 and dataType 2 give "_id >= 10 AND
            // event_cache_status=0 AND data_type=2". A dataType of -1 leaves out the data_type
            // clause.
            val selection = StringBuilder().run {
                append("_id >= $minId")
                append(" AND ")
                append("event_cache_status=$eventCacheStatus")
                if (dataType != -1) {
                    append(" AND ")
                    append("data_type=$dataType")
                }
                toString()
            }
            return database.query(
                QueryOptions(
                    selection = selection,
                    orderBy = "_id ASC",
                    limit = limit.toString()
                ), clazz
            )
        }
    }

    override fun queryEventsAnyType(
        minId: Long,
        limit: Int,
        eventCacheStatus: Int,
        clazz: Class<TrackEvent>
    ): ArrayList<TrackEvent>? {
        // -1 is the value that makes queryEvents skip the data_type filter.
        return queryEvents(minId, limit, -1, eventCacheStatus, clazz)
    }

    override fun updateCacheStatus(
        ids: List<Number>,
        newCacheStatus: Int,
        oldCacheStatus: Int,
        clazz: Class<TrackEvent>
    ): Int {
        synchronized(lock) {
            return runCatching {
                val idsStr = StringBuilder().apply {
                    ids.forEach {
                        append(it.toLong())
                        append(",")
                    }
                }.let {
                    // Strips the trailing comma. An empty ids list makes substring throw, which
                    // runCatching turns into 0.
                    it.substring(0, it.length - 1)
                }
                val dicValues = ContentValues().apply {
                    put("event_cache_status", newCacheStatus)
                }
                database.update(
                    dicValues,
                    "_id in ($idsStr)", clazz
                )
                // The method returns 0 whether the update succeeds or throws.
                0
            }.getOrDefault(0)
        }
    }

    /**
     * 是否存储已满
     */
    fun isStorageFull(): Boolean {
        // A missing database file counts as not full. The log divides by 1048576 to show
        // mebibytes, while the limit is compared with the raw byte length.
        if (databaseFile.exists()) {
            trackLogger.logDebug(
                "Track.TrackEventDaoImpl",
                "database size is:${databaseFile.length() / 1048576f}M"
            )
            return databaseFile.length() >= AppConfigRegistry.getConfig(appId).dbSizeLimit
        }
        return false
    }

    /**
     * Picks up to limit rows matching whereClause, oldest event_time first, and deletes them by id
     * through deleteByIds. It returns the number deleted and 0 on a null query result or any
     * exception.
     */
    fun deleteOldest(clazz: Class<TrackEvent>, whereClause: String?, limit: Int): Int {
        return runCatching {
            val list = database.query(
                QueryOptions(
                    selection = whereClause,
                    orderBy = "event_time ASC",
                    limit = limit.toString()
                ), clazz
            )
            // The return 0 leaves deleteOldest itself when the query gives null.
            deleteByIds(data = list ?: return 0)
        }.getOrDefault(0)
    }

    companion object {
        /**
         * Keeps classes in the order they first appear, e.g. [A1, B1, A2] gives {A: [A1, A2], B:
         * [B1]}.
         */
        fun groupByClass(list: ArrayList<TrackEvent>) =
            LinkedHashMap<Class<*>, ArrayList<TrackEvent>>().apply {
                list.forEach {
                    val key = it.javaClass
                    if (containsKey(key)) {
                        this[key]!!.add(it)
                    } else {
                        put(key, ArrayList<TrackEvent>().apply { add(it) })
                    }
                }
            }
    }

    /**
     * Deletes at most 100 events, and each later table only gets the budget still left. For
     * example, if the batch's own class loses 30 TECH events, the next listed class is asked for
     * at most 70.
     */
    fun deleteOldestTechEvents(data: ArrayList<TrackEvent>): Int {
        var count = 0
        val limit = 100
        val classList = listOf(
            TrackEventHashWifi::class.java, TrackEventHashAllNet::class.java,
            TrackEventWifi::class.java, TrackEventAllNet::class.java, TrackEventRealTime::class.java
        )
        var whereClause: String?
        var time = SystemClock.elapsedRealtime()
        whereClause = "data_type = ${DataType.TECH.value()}"
        // The batch's own class is tried first, even if it is not in classList, with the full
        // budget.
        count += deleteOldest(data[0].javaClass, whereClause, limit)
        if (count < limit) {
            for (i in classList.indices) {
                @Suppress("UNCHECKED_CAST")
                val clazz = classList[i] as Class<TrackEvent>
                // Skipped because its table was already handled above.
                if (clazz == data[0].javaClass) {
                    continue
                }
                count += deleteOldest(clazz, whereClause, limit - count)
                if (count >= limit) {
                    break
                }
            }
        }
        trackLogger.logDebug(
            "TrackRecord",
            "appId=[$appId], deleted [$count] TECH oldest events. 耗时:${SystemClock.elapsedRealtime() - time} ms"
        )
        // BIZ events are removed only when TECH deletions fell short of 100, using the same class
        // order and the remaining budget.
        if (count < limit) {
            time = SystemClock.elapsedRealtime()
            whereClause = "data_type = ${DataType.BIZ.value()}"
            count += deleteOldest(data[0].javaClass, whereClause, limit - count)
            if (count < limit) {
                for (i in classList.indices) {
                    @Suppress("UNCHECKED_CAST")
                    val clazz = classList[i] as Class<TrackEvent>
                    if (clazz == data[0].javaClass) {
                        continue
                    }
                    count += deleteOldest(clazz, whereClause, limit - count)
                    if (count >= limit) {
                        break
                    }
                }
            }
            trackLogger.logDebug(
                "TrackRecord",
                "appId=[$appId], deleted [$count] BIZ oldest events. 耗时:${SystemClock.elapsedRealtime() - time} ms"
            )

        }
        return count
    }

    fun insertGrouped(data: ArrayList<TrackEvent>): Int {

        return runCatching {
            val groupedList = groupByClass(list = data)
            var array: Array<Long>? = null
            groupedList.values.forEach {

                // Each class group is inserted with ignore-on-conflict. array is overwritten per
                // group, so the check after the loop looks at the last group.
                array = database.insert(
                    it,
                    ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                )
                trackLogger.logDebug(
                    "Track.TrackEventDaoImpl",
                    "appId[$appId] insertTrackMetaBean array=${array?.get(0)}"
                )
                // This return leaves insertGrouped at the first failing group. Groups inserted
                // before it stay in the database.
                if ((array?.get(0) ?: -1L) == -1L) {
                    return -1
                }
            }
            // Success is judged by the first id of each group inserted. -1 there counts as
            // failure, and success returns the full batch size.
            if ((array?.get(0) ?: -1L) != -1L) data.size else -1
        }.getOrDefault(-1)

    }
}
