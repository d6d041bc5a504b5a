/*
 * Collects exact-match conditions, like-match conditions and an optional default value for one
 * config code, then hands them to QueryExecutor as a one-shot query or as an Observable. The
 * where, whereLike and defaultValue calls change this builder's state and return the same
 * instance, so they must come before a terminal call. Each terminal call records the entity type,
 * plus List for the list variants. It then checks the default value against those types and builds
 * EntityQueryParams from the shared maps.
 */
package com.heytap.nearx.tangramconfig.bean

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.impl.QueryExecutor
import com.heytap.nearx.tangramconfig.observable.Observable
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

class QueryBuilder private constructor(
    private val cloudConfig: TangramConfigCtrl,
    private val configCode: String
) {
  private val queryMap = ConcurrentHashMap<String, String>()
  private val queryLike = ConcurrentHashMap<String, String>()
  /**
   * Stays null when no default is set, and then checkDefaultValue skips all checks.
   */
  private var defaultValue = null as Any?
  private var collectionType = null as Type?
  private var entityType: Class<*> = Any::class.java

  /**
   * Runs on every terminal call; it throws IllegalArgumentException on a mismatch before any query
   * is built.
   */
  private fun checkDefaultValue() {
    defaultValue?.let {
      if (collectionType != null) {
        if (it !is List<*>) {
          throw IllegalArgumentException(
              "QueryParams -> DefaultValue Error: $defaultValue must be typeOf $collectionType"
          )
        }
        // Only the first element is checked, so an empty list always passes, and a null first
        // element throws from the !! operator.
        if (it.isNotEmpty() && !it.first()!!::class.java.isAssignableFrom(entityType)) {
          throw IllegalArgumentException(
              "QueryParams -> DefaultValue Error: $defaultValue must be typeOf List<$entityType>"
          )
        }
      } else {
        // Passes when entityType is the default's class or a subtype of it; for example, a String
        // default with query(String::class.java) passes.
        if (!it::class.java.isAssignableFrom(entityType)) {
          throw IllegalArgumentException(
              "QueryParams -> DefaultValue Error: $defaultValue must be typeOf $entityType"
          )
        }
      }
    }
  }

  fun <T> observable(entityClass: Class<T>): Observable<T> {
    entityType = entityClass
    checkDefaultValue()
    return realObservable()
  }

  fun <T> observableList(entityClass: Class<T>): Observable<List<T>> {
    collectionType = List::class.java
    entityType = entityClass
    checkDefaultValue()
    return realObservable()
  }

  /**
   * The type list is [Observable, outer type, entity type], so observableList(Foo) gives
   * [Observable, List, Foo]; the cast to Observable<R> is unchecked.
   */
  private fun <R> realObservable() =
    QueryExecutor
        .newQuery(cloudConfig, configCode = configCode, observable = true)
        .queryEntities<R>(
            EntityQueryParams(
                configCode = configCode,
                entityQueryMap = queryMap,
                entityQueryLikeMap = queryLike,
                defaultValue = defaultValue,
                type = listOf(
                    Observable::class.java,
                    collectionType ?: entityType,
                    entityType
                )
            )
        ) as Observable<R>

  fun <T> query(entityClass: Class<T>): T {
    entityType = entityClass
    checkDefaultValue()
    return realQuery()
  }

  fun <T> queryList(entityClass: Class<T>): List<T> {
    collectionType = List::class.java
    entityType = entityClass
    checkDefaultValue()
    return realQuery()
  }

  private fun <R> realQuery(): R =
    QueryExecutor
        .newQuery(cloudConfig, configCode = configCode)
        .queryEntities(
            EntityQueryParams(
                configCode = configCode,
                entityQueryMap = queryMap,
                entityQueryLikeMap = queryLike,
                defaultValue = defaultValue,
                type = with(collectionType ?: entityType) {
                  // Plain queries repeat the outer type in the first two slots, where observable
                  // queries put Observable::class.java first. For queryList(Foo) this gives [List,
                  // List, Foo].
                  listOf(this, this, entityType)
                }
            )
        )

  fun where(condition: Map<String, String>): QueryBuilder {
    // Keys already present are overwritten by the new values, and ConcurrentHashMap throws on null
    // keys or values.
    queryMap.putAll(condition)
    return this
  }

  fun whereLike(condition: Map<String, String>): QueryBuilder {
    queryLike.putAll(condition)
    return this
  }

  fun defaultValue(value: Any): QueryBuilder {
    defaultValue = value
    return this
  }

  companion object {
    /**
     * This is the only way to create an instance, because the constructor is private.
     */
    internal fun from(
      cloudConfig: TangramConfigCtrl,
      configCode: String
    ) = QueryBuilder(cloudConfig, configCode)
  }
}
