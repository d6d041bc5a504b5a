/*
 * Runs a config query against an entity provider that is created once per config code, then passes
 * the raw results to an IDataWrapper, which builds the returned value. For database providers, the
 * query maps are first rewritten in place by the config's QueryConverter. Each returned row is
 * then passed through the EntityConverter. File and plugin-file providers return their results
 * directly. newQuery returns ObservableQueryExecutor only when async is true. Any exception is
 * logged, and the adapter receives an empty list instead.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityConverter
import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.api.QueryConverter
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import java.util.concurrent.atomic.AtomicBoolean

open class QueryExecutor<T>(
  private val cloudConfig: TangramConfigCtrl,
  val configCode: String
) {

  companion object {
    fun <T> newQuery(
      cloudConfig: TangramConfigCtrl,
      configCode: String,
      async: Boolean = false
    ): QueryExecutor<T> {
      return when (async) {
        true -> ObservableQueryExecutor(cloudConfig, configCode)
        else -> QueryExecutor(cloudConfig, configCode)
      }
    }
  }

  val TAG = "Observable[$configCode]"

  /**
   * The provider is built at construction from the config code and its code type, so every query
   * on this executor uses the same provider.
   */
  @Suppress("UNCHECKED_CAST")
  private val entityProvider: EntityProvider<*> =
    cloudConfig.newEntityProvider(configCode, cloudConfig.getConfigsCodeType(configCode)) as EntityProvider<Any>

  // Query params are converted only once per query params object
  private val isQueryConverted = AtomicBoolean(false)

  @Volatile
  private var convertedParams: EntityQueryParams? = null

  @Suppress("UNCHECKED_CAST")
  private fun convertQueryParams(entityConverter: Any?, queryLike: MutableMap<String, String>?) {
    // Rewriting happens only for a non-empty map and a converter that also implements
    // QueryConverter; otherwise the map is left untouched.
    if (!queryLike.isNullOrEmpty() && entityConverter is QueryConverter<*, *>) {
      queryLike.run {
        val newQueryLike = (entityConverter as QueryConverter<Map<String, String>, Any>).convertQuery(queryLike)
        // Clearing and refilling in place lets the same params object carry the converted query
        // into provider.queryEntities; keys absent from the converted map are dropped.
        queryLike.clear()
        queryLike.putAll(newQueryLike as Map<String, String>)
      }
    }
  }

  private fun <T> entityConverter(
    queryParams: EntityQueryParams,
    entityType: Class<T>
  ): EntityConverter<T, Any>? {
    @Suppress("UNCHECKED_CAST")
    val entityConverter =
      cloudConfig.entityConverter<T & Any, Any>(entityType, queryParams.entityType()) as EntityConverter<T, Any>?

    if (queryParams.queryMap.isNullOrEmpty() && queryParams.queryLike.isNullOrEmpty()) {
      return entityConverter
    }
    // The flag is set only after both maps are rewritten, so concurrent first queries may each
    // convert; later queries with new params are converted once each.
    if (!isQueryConverted.get() || convertedParams !== queryParams) {
      convertQueryParams(entityConverter, queryParams.queryMap)
      convertQueryParams(entityConverter, queryParams.queryLike)
      isQueryConverted.set(true)
      convertedParams = queryParams
    }
    return entityConverter
  }

  open fun <R> queryEntities(
    queryParams: EntityQueryParams,
    adapter: IDataWrapper = IDataWrapper.Default
  ): R? {
    return realQuery(queryParams, adapter)
  }

  fun <R> realQuery(
    queryParams: EntityQueryParams,
    adapter: IDataWrapper
  ): R? {
    return try {
      val oldResults = when (val provider = this.entityProvider) {
        is EntityDBProvider -> {
          val entityConverter = entityConverter(queryParams, CoreEntity::class.java)
          val queryResult = provider.queryEntities(queryParams).filterNotNull()
          // A null converter or a null conversion keeps the original row.
          queryResult.map {
            it.let { entityConverter?.convert(it) ?: it }
          }
        }
        is EntityPluginFileProvider -> {
          provider.queryEntities(queryParams)
        }
        is EntityFileProvider -> {
          provider.queryEntities(queryParams)
        }
        else -> emptyList()
      }
      cloudConfig.logger.info(
        "Query[$configCode]",
        "\n" +
            "$queryParams, \n" +
            "EntityProvider：${entityProvider.javaClass.simpleName}, \n" +
            "QueryResult：$oldResults"
      )
      adapter.wrap<Any?, R>(queryParams, oldResults)
    } catch (e: Exception) {
      cloudConfig.logger.d("Query[$configCode]", "query entities failed , reason is $e")
      adapter.wrap<Any?, R>(queryParams, emptyList())
    }
  }
}
