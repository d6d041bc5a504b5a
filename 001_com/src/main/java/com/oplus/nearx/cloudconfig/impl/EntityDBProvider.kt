/*
 * Serves CoreEntity rows for one config from a TapDatabase named after the last segment of the
 * config path held in ConfigTrace. queryEntities opens the database lazily and closes it again
 * once no query is in flight, counted by an atomic counter under the instance lock. Filters in
 * EntityQueryParams become a selection string with placeholder arguments. onConfigChanged keeps
 * the name and the trace's version and path current.
 */
package com.oplus.nearx.cloudconfig.impl

import android.content.Context
import com.oplus.nearx.cloudconfig.api.EntityProvider
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.CoreEntity
import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import com.oplus.nearx.cloudconfig.bean.isExist
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.nearx.cloudconfig.util.LogUtils
import com.oplus.nearx.database.DbConfig
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.database.param.QueryParam
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

internal class EntityDBProvider(
        private val context: Context,
        private val configTrace: ConfigTrace
        ) : EntityProvider<CoreEntity> {
    private val TAG = "EntityDBProvider"
    /**
     * Empty when the config path is empty; recomputed from the trace before each open and possibly
     * switched by onConfigChanged.
     */
    private var configName: String = configName(configTrace.configPath)
    @Volatile
    private var db: TapDatabase? = null
    /**
     * Counts queryEntities calls between their start and their finally block; the database is
     * closed when it falls to zero.
     */
    private val queryingCount = AtomicInteger(0)

    private fun buildQueryParam(params: EntityQueryParams): QueryParam {
        // An equality map wins over a LIKE map; with both null or empty a QueryParam built with no
        // arguments is used.
        return if (!params.queryMap.isNullOrEmpty()) {
            queryParams("=", params.queryMap)
        } else if (!params.queryLike.isNullOrEmpty()) {
            queryParams("LIKE", params.queryLike)
        } else QueryParam()
    }

    private fun clearDatabase() {
        db?.close()
        db = null
    }

    private fun configName(path: String): String {
        return if (path.isEmpty()) "" else File(path).name
    }

    private fun ensureDatabase() {
        // Opens only when no handle exists, the trace reports the config as present, a name can be
        // derived and the database file exists; a null from getDatabasePath also lets the open go
        // ahead.
        if (db == null && configTrace.state.isExist()) {
            configName = configName(configTrace.configPath)
            if (configName.isEmpty()) {
                return
            } else {
                val databasePath = context.getDatabasePath(configName)
                /**
                 * open database 前判断文件真实存在
                 */
                if (databasePath == null || databasePath.exists()) {
                    openDatabase()
                }
            }
        }
    }

    private fun openDatabase() {
        // Double-checked locking on the volatile field means concurrent callers create at most one
        // TapDatabase, with schema version 1 and CoreEntity as its only entity.
        if (db == null) {
            synchronized(this) {
                if (db == null) {
                    db = TapDatabase(context, DbConfig(configName, 1, arrayOf(CoreEntity::class.java)))
                }
            }
        }
    }

    /**
     * 此过程多一次反射，不推荐
     */
    @Deprecated("此过程多一次反射，不推荐")
    private fun queryByEntity(params: EntityQueryParams): List<CoreEntity> {
        val query = db?.query(buildQueryParam(params), CoreEntity::class.java)
        return if (query.isNullOrEmpty()) emptyList() else query
    }

    private fun queryParams(selectorKey: String, selectorValue: Map<String, String>): QueryParam {
        // Example: keys a and b with "=" give "a = ? and b = ?"; with LIKE each value v becomes
        // the argument "%v%".
        val prev = selectorValue.keys.joinToString(" $selectorKey ? and ") { it } + " $selectorKey ?"
        val queryParam = if (selectorKey == "LIKE") {
            QueryParam(selection = prev, selectionArgs = selectorValue.values.map { "%$it%" }.toTypedArray())
        } else {
            QueryParam(selection = prev, selectionArgs = selectorValue.values.toTypedArray())
        }
        return queryParam
    }

    override fun hasInit(): Boolean {
        return configTrace.state.isExist()
    }

    override fun onConfigChanged(configId: String, version: Int, path: String) {
        val name1 = configName(path)
        // Switches only to a different, non-empty name whose database file already exists; an open
        // handle is not closed here.
        if (name1.length > 0 && name1 != configName && context.getDatabasePath(name1)?.exists() == true) {
            configName = name1
        } else if (version == -1) {
            Scheduler.executeIO {
                configTrace.dirConfig.clearConfig(configId, 1, File(path))
            }
        }
        if (configTrace.configVersion != version || configTrace.configPath != path) {
            configTrace.configVersion = version
            configTrace.configPath = path
        }
    }

    override fun queryEntities(queryParams: EntityQueryParams): List<CoreEntity> {
        // Returning before the try leaves the counter untouched, so the finally block never
        // decrements without a matching increment.
        if (!configTrace.state.isExist()) {
            return emptyList()
        }
        try {
            synchronized(this) {
                queryingCount.incrementAndGet()
                ensureDatabase()
            }
            //查询需要拼装条件
            val query = db?.queryContent(buildQueryParam(queryParams),CoreEntity::class.java)
            // A null handle or no rows gives an empty list; otherwise the data1 to data20 columns
            // of each row are copied into a CoreEntity with configVersion 0.
            if (query.isNullOrEmpty()) {
                return emptyList()
            }
            return query.map {
                CoreEntity(
                        configVersion = 0,
                        data1 = it.getAsString("data1"),
                        data2 = it.getAsString("data2"),
                        data3 = it.getAsString("data3"),
                        data4 = it.getAsString("data4"),
                        data5 = it.getAsString("data5"),
                        data6 = it.getAsString("data6"),
                        data7 = it.getAsString("data7"),
                        data8 = it.getAsString("data8"),
                        data9 = it.getAsString("data9"),
                        data10 = it.getAsString("data10"),
                        data11 = it.getAsString("data11"),
                        data12 = it.getAsString("data12"),
                        data13 = it.getAsString("data13"),
                        data14 = it.getAsString("data14"),
                        data15 = it.getAsString("data15"),
                        data16 = it.getAsString("data16"),
                        data17 = it.getAsString("data17"),
                        data18 = it.getAsString("data18"),
                        data19 = it.getAsString("data19"),
                        data20 = it.getAsString("data20"))
            }
        } catch (e: Exception) {
            // A failure while opening or querying is logged and yields an empty list instead of
            // propagating.
            LogUtils.e(TAG, "queryEntities error ,message : ${e.message}")
            return emptyList()
        } finally {
            synchronized(this) {
                // The last query to finish closes the database, so the handle does not stay open
                // between queries.
                if (queryingCount.decrementAndGet() <= 0) {
                    clearDatabase()
                }
            }
        }
    }

}
