/*
 * Runs one-off queries against an entity provider built for a config code and wraps the results
 * with an IDataWrapper. The provider is created once in init from the code's type, and realQuery
 * dispatches on its concrete class. Database results pass through the registered converter; file
 * and plugin file results are used as returned. newQuery returns the observable subclass when
 * asked, which calls the same realQuery when the trace state changes. Query conditions are
 * rewritten by a QueryConverter at most once per executor.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityConverter
import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.api.QueryConverter
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import java.util.concurrent.atomic.AtomicBoolean

internal open class QueryExecutor<T>(cloudConfig: TangramConfigCtrl, configCode: String) {
    companion object {
        fun <T> newQuery(cloudConfig: TangramConfigCtrl, configCode: String, observable: Boolean = false): QueryExecutor<T> {
            return if (observable) ObservableQueryExecutor(cloudConfig, configCode) else QueryExecutor(cloudConfig, configCode)
        }
    }

    private val cloudConfig: TangramConfigCtrl
    val configCode: String
    val TAG: String
    private val entityProvider: EntityProvider<out Any>
    private val isQueryConverted: AtomicBoolean

    private fun convertQueryParams(entityConverter: Any?, queryParams: MutableMap<String, String>?) {
        // The map is rewritten in place only when it is non-empty and the converter is a
        // QueryConverter; otherwise it is left unchanged.
        if (!(queryParams.isNullOrEmpty() || entityConverter !is QueryConverter<*, *>)) {
            (entityConverter as QueryConverter<*, Map<String, String>>).convertQuery(queryParams).also {
                // Clearing before putAll means keys the converter drops are removed, not kept
                // beside the converted ones.
                queryParams.clear()
                queryParams.putAll(it)
            }
        }
    }

    private fun <T> entityConverter(queryParams: EntityQueryParams, entityT: Class<T>): EntityConverter<T, Any>? {
        return cloudConfig.entityConverter(entityT, queryParams.entityType()).also { converter ->
            val queryMap = queryParams.queryMap
            val queryLike = queryParams.queryLike
            if (!(queryMap.isNullOrEmpty() && queryLike.isNullOrEmpty())) {
                // The flag is per executor and is set only when some condition map was non-empty,
                // so params passed on later calls are used as given.
                if (!isQueryConverted.get()) {
                    convertQueryParams(converter, queryParams.queryMap)
                    convertQueryParams(converter, queryParams.queryLike)
                    isQueryConverted.set(true)
                }
            }

        }
    }

    /**
     * 进行即时查询
     *
     * @param queryParams EntityQueryParams
     * @param adapter IDataWrapper 包装查询结果 默认为标准包装
     * @return R
     */
    open fun <R> queryEntities(queryParams: EntityQueryParams, adapter: IDataWrapper = IDataWrapper.default): R {
        return realQuery(queryParams, adapter)
    }

    /**
     * 实际进行数据的查询
     *
     * @param queryParams EntityQueryParams
     * @param adapter IDataWrapper
     * @return R
     */
    fun <R> realQuery(queryParams: EntityQueryParams, adapter: IDataWrapper): R {
        // If the provider is none of the three handled types, data stays empty and the wrapper
        // receives an empty list.
        var data: List<Any> = emptyList()
        var entityProvider = this.entityProvider
        return try {
            if (entityProvider is EntityDBProvider) {
                val entityConverter: EntityConverter<CoreEntity, *>? = entityConverter(queryParams, CoreEntity::class.java)
                // Null entities are dropped, and each entity is replaced by the converter output,
                // falling back to the original when convert returns null.
                data = entityProvider.queryEntities(queryParams).filterNotNullTo(ArrayList()).map { e ->
                    if (entityConverter != null) {
                        entityConverter.convert(e) ?: e
                    } else e
                }
            } else if (entityProvider is EntityPluginFileProvider) {
                data = entityProvider.queryEntities(queryParams)
            } else if (entityProvider is EntityFileProvider) {
                data = entityProvider.queryEntities(queryParams)
            }
            cloudConfig.logger.debug("Query[$configCode]", "\n$queryParams, \n" + "EntityProvider：${this.entityProvider.javaClass.simpleName}, \n" + "QueryResult：$data")
            adapter.wrap(queryParams, data)
        } catch (e: Exception) {
            cloudConfig.logger.error("Query[$configCode]", "query entities failed , reason is $e")
            adapter.wrap(queryParams, emptyList<Any>())
        }
    }

    init {
        this.cloudConfig = cloudConfig
        this.configCode = configCode
        this.TAG = "Observable[$configCode]"
        this.isQueryConverted = AtomicBoolean(false)
        // The provider is created once per executor and cast, unchecked, to EntityProvider<Any>.
        this.entityProvider = cloudConfig.newEntityProvider(configCode, cloudConfig.getConfigsCodeType(configCode)) as EntityProvider<Any>
    }
}
