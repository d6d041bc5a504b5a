package com.heytap.nearx.tangramconfig.impl

import android.content.Context
import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.isExist
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.util.LogUtils
import com.oplus.nearx.database.DbConfig
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.database.param.QueryParam
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Serves the rows of a database-type config. The database file named by the trace's path is opened
 * while queries run and closed when the last one ends.
 */
class EntityDBProvider(
    private val context: Context,
    private val configTrace: ConfigTrace
) : EntityProvider<CoreEntity> {

    private var configName: String = configName(configTrace.configPath)

    @Volatile
    private var db: TapDatabase? = null
    private val queryingCount = AtomicInteger(0)

    private fun configName(path: String): String = if (path.isEmpty()) "" else File(path).name

    private fun buildQueryParam(params: EntityQueryParams): QueryParam {
        return if (params.queryMap.isNotEmpty()) {
            queryParams("=", params.queryMap)
        } else if (params.queryLike.isNotEmpty()) {
            queryParams("LIKE", params.queryLike)
        } else {
            QueryParam()
        }
    }

    private fun queryParams(selectorKey: String, selectorValue: Map<String, String>): QueryParam {
        val where = selectorValue.keys.joinToString(" $selectorKey ? and ", transform = EntityDBProviderQueryParamsWhereClosure) + " $selectorKey ?"
        val args = if (selectorKey == "LIKE") {
            selectorValue.values.map { "%$it%" }.toTypedArray()
        } else {
            selectorValue.values.toTypedArray()
        }
        return QueryParam(selection = where, selectionArgs = args)
    }

    private fun ensureDatabase() {
        if (db == null && configTrace.state.isExist()) {
            configName = configName(configTrace.configPath)
            if (configName.isNotEmpty() && context.getDatabasePath(configName)?.exists() == true) {
                synchronized(this) {
                    if (db == null) {
                        db = TapDatabase(context, DbConfig(configName, 1, arrayOf(CoreEntity::class.java)))
                    }
                }
            }
        }
    }

    override fun hasInit(): Boolean = configTrace.state.isExist()

    override fun onConfigChanged(configId: String, version: Int, path: String) {
        val name = configName(path)
        if (name.isNotEmpty() && name != configName && context.getDatabasePath(name)?.exists() == true) {
            configName = name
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
        if (!configTrace.state.isExist()) return emptyList()
        try {
            synchronized(this) {
                queryingCount.incrementAndGet()
                ensureDatabase()
            }
            val rows = db?.queryContent(buildQueryParam(queryParams), CoreEntity::class.java)
            if (rows.isNullOrEmpty()) return emptyList()
            return rows.map { row ->
                CoreEntity().apply {
                    configVersion = configTrace.configVersion
                    for (index in 1..100) {
                        val value = row.getAsString("data$index") ?: continue
                        CoreEntity::class.java.getField("data$index").set(this, value)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.w("EntityDBProvider", "queryEntities error: ${e.message}", e)
            return emptyList()
        } finally {
            synchronized(this) {
                if (queryingCount.decrementAndGet() <= 0) {
                    db?.close()
                    db = null
                }
            }
        }
    }

    companion object {
        /** Clears a deleted config's files (the off-thread part of onConfigChanged). */
        @JvmStatic
        fun a(provider: EntityDBProvider, configId: String, path: String) =
            provider.configTrace.dirConfig.clearConfig(configId, 1, File(path))
    }
}
