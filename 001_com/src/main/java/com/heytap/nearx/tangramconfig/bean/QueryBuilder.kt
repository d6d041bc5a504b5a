/*
 * Collects query conditions and an optional fallback value for one config code, then passes them
 * to QueryExecutor for either a one-shot result or an Observable. where and whereLike fill two
 * concurrent maps, and defaultValue stores the fallback. Each terminal call sets the entity type
 * (list variants also set List as the collection type), checks the fallback against those types,
 * and builds EntityQueryParams. Terminal calls change the builder itself, so after a list call
 * collectionType stays set for any later call on the same instance.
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
    /**
     * Exact-match conditions from where; a repeated key keeps only the newest value.
     */
    private val queryMap = ConcurrentHashMap<String, String>()
    private val queryLike = ConcurrentHashMap<String, String>()
    private var entityType: Class<*> = Any::class.java
    private var collectionType: Type? = null
    private var defaultValue: Any? = null

    companion object {
        internal fun from(cloudConfig: TangramConfigCtrl, configCode: String): QueryBuilder =
            QueryBuilder(cloudConfig, configCode)
    }

    /**
     * Does nothing without a default. Otherwise the default's own class must be assignable from
     * the entity type. For example, a Number default passes for Integer, but a String default
     * throws. In list mode the default must be a List instead.
     */
    private fun checkDefaultValue() {
        val value = defaultValue ?: return
        if (collectionType != null) {
            if (value is List<*>) {
                // Only the first element is inspected, and an empty list always passes.
                if ((value as List<*>).isNotEmpty() && !value.first()!!::class.java.isAssignableFrom(
                        entityType
                    )
                ) {
                    throw IllegalArgumentException("QueryParams -> DefaultValue Error: $defaultValue must be typeOf List<$entityType>")
                } else {
                    return
                }
            }
            throw IllegalArgumentException("QueryParams -> DefaultValue Error: $defaultValue must be typeOf $collectionType")
        }
        if (!value::class.java.isAssignableFrom(entityType)) {
            throw IllegalArgumentException("QueryParams -> DefaultValue Error: $defaultValue must be typeOf $entityType")
        }
    }

    private fun <R> realObservable(): Observable<R> {
        val queryOptions = QueryExecutor.newQuery<R>(cloudConfig, configCode, true)
        // The types list holds the wrapper, value and element classes; observableList(Foo) yields
        // [Observable, List, Foo].
        val entityQueryParams = EntityQueryParams(configCode,
                queryMap, queryLike, defaultValue,
                types = listOf(Observable::class.java, collectionType ?: entityType, entityType))
        return queryOptions.queryEntities<Observable<R>>(entityQueryParams) as Observable<R>
    }

    private fun <R> realQuery(): R {
        val queryOptions = QueryExecutor.newQuery<R>(cloudConfig, configCode)
        val valueClass = collectionType ?: entityType
        // With no wrapper, the value class fills both of the first slots: [List, List, Foo] for
        // queryList(Foo), or [Foo, Foo, Foo] for query(Foo).
        val entityQueryParams = EntityQueryParams(configCode,
                queryMap, queryLike, defaultValue,
                types = listOf(valueClass, valueClass, entityType))
        return queryOptions.queryEntities<R>(entityQueryParams) as R
    }

    fun <T> observable(entityClass: Class<T>): Observable<T> {
        this.entityType = entityClass
        checkDefaultValue()
        return realObservable()
    }

    fun <T> observableList(entityClass: (Class<T>)): Observable<List<T>> {
        this.collectionType = List::class.java
        this.entityType = entityClass
        checkDefaultValue()
        return realObservable()
    }

    fun <T> query(entityClass: Class<T>): T? {
        this.entityType = entityClass
        checkDefaultValue()
        return realQuery()
    }

    fun <T> queryList(entityClass: Class<T>): List<T>? {
        this.collectionType = List::class.java
        this.entityType = entityClass
        checkDefaultValue()
        return realQuery()
    }

    fun where(condition: Map<String, String>): QueryBuilder {
        queryMap.putAll(condition)
        return this
    }

    fun whereLike(condition: Map<String, String>): QueryBuilder {
        queryLike.putAll(condition)
        return this
    }

    fun defaultValue(value: Any): QueryBuilder {
        this.defaultValue = value
        return this
    }
}
