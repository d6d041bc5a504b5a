/*
 * Queries one config code through the entity provider that the controller creates, then hands the
 * raw list to an IDataWrapper to shape the result. For database providers, each row goes through
 * the entity converter, which may also rewrite the query and like maps in place. File and
 * plugin-file providers return their rows as they are, and any other provider gives an empty list.
 * newQuery chooses between this synchronous form and the observable subclass.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.EntityConverter
import com.oplus.nearx.cloudconfig.api.EntityProvider
import com.oplus.nearx.cloudconfig.api.QueryConverter
import com.oplus.nearx.cloudconfig.bean.CoreEntity
import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import java.util.concurrent.atomic.AtomicBoolean

open class QueryExecutor<T>(private val cloudConfig: CloudConfigCtrl, val configCode: String) {

    val TAG = "Observable[$configCode]"
    /**
     * Set after the first conversion; later calls to entityConverter skip rewriting the query
     * maps.
     */
    private val isQueryConverted = AtomicBoolean(false)
    @Suppress("UNCHECKED_CAST")
    private val entityProvider = cloudConfig.newEntityProvider(configCode, 0) as EntityProvider<Any>

    /**
     * Replaces the map's contents in place with the converter's output, so the caller's
     * EntityQueryParams carries the converted keys. It does nothing when the map is null or empty
     * or the converter is not a QueryConverter.
     */
    private fun convertQueryParams(converter: Any?, query: MutableMap<String, String>?) {
        if (!query.isNullOrEmpty() && converter is QueryConverter) {
            val updatedQuery = converter.convertQuery(query)
            query.clear()
            query.putAll(updatedQuery)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> entityConverter(queryParams: EntityQueryParams, entityClass: Class<T>): EntityConverter<T, Any>? {
        val converter = cloudConfig.entityConverter(entityClass, queryParams.entityType())
        // Conversion runs only when queryMap or queryLike has at least one entry.
        if ((queryParams.queryMap.isNullOrEmpty() && queryParams.queryLike.isNullOrEmpty()).not()) {
            if (isQueryConverted.get().not()) {
                convertQueryParams(converter, queryParams.queryMap)
                convertQueryParams(converter, queryParams.queryLike)
                isQueryConverted.set(true)
            }
        }
        return converter as EntityConverter<T, Any>?
    }

    open fun <R> queryEntities(queryParams: EntityQueryParams, adapter: IDataWrapper = IDataWrapper.Default): R? {
        return realQuery(queryParams, adapter)
    }

    fun <R> realQuery(
        queryParams: EntityQueryParams,
        adapter: IDataWrapper
    ): R? {
        val queryResult: R? = try {
            val query = entityProvider
            val result = when (query) {
                is EntityDBProvider -> {
                    val entityClass = CoreEntity::class.java
                    val converter = entityConverter(queryParams, entityClass)
                    // Null rows are dropped, and each row is converted when a converter exists;
                    // otherwise the CoreEntity is kept.
                    query.queryEntities(queryParams).filterNotNull().map {
                        converter?.convert(it) ?: it
                    }
                }
                is EntityPluginFileProvider -> {
                    query.queryEntities(queryParams)
                }
                is EntityFileProvider -> {
                    query.queryEntities(queryParams)
                }
                else -> emptyList()
            }
            cloudConfig.logger.i("Query[$configCode]", "\n$queryParams, \nEntityProvider：${entityProvider.javaClass.simpleName}, \nQueryResult：$result")
            adapter.wrap(queryParams, result)
        } catch (e: Exception) {
            cloudConfig.logger.e("Query[$configCode]", "query entities failed , reason is $e")
            adapter.wrap(queryParams, emptyList<T>())
        }
        return queryResult
    }

    companion object {
        fun <T> newQuery(
            cloudConfig: CloudConfigCtrl,
            configCode: String,
            async: Boolean = false
        ): QueryExecutor<T> {
            // When async is true, the ObservableQueryExecutor is returned, whose queryEntities
            // yields an observable instead of data.
            return if (async) {
                ObservableQueryExecutor(cloudConfig, configCode)
            } else {
                QueryExecutor(cloudConfig, configCode)
            }
        }
    }
}
