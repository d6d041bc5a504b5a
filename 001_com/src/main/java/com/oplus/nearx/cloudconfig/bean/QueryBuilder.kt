/*
 * Collects equality and like conditions plus an optional default for one config code, then passes
 * them to QueryExecutor as EntityQueryParams, either as a direct result or as an Observable.
 * Callers chain where, whereLike and defaultValue, then call one terminal method. That method sets
 * the entity type, and List as the collection type for the list variants, logs a warning if the
 * default does not fit, and builds the query. Once a list method sets collectionType, it stays set
 * for later calls on the same builder.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.impl.QueryExecutor
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.util.LogUtils
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * The constructor is private, so instances come only from the internal from factory.
 */
class QueryBuilder private constructor(
    private val cloudConfig: CloudConfigCtrl,
    private val configCode: String
) {

    private val TAG = "QueryBuild"

    /**
     * 查询条件
     */
    private val queryMap = ConcurrentHashMap<String, String>()
    /**
     * Holds like-match conditions merged by whereLike, kept apart from the exact-match queryMap.
     */
    private val queryLike = ConcurrentHashMap<String, String>()

    /**
     * 返回值，判断Entity1或Entity2数据是否存在，以防止程序异常，如果数据为空，则返回该对象
     */
    private var defaultValue: Any? = null

    /**
     * 返回值参数
     */
    private var collectionType: Type? = null
    private var entityType: Class<out Any?> = Any::class.java

    companion object {
        internal fun from(cloudConfig: CloudConfigCtrl, configCode: String) =
            QueryBuilder(cloudConfig, configCode)
    }

    /**
     * Only logs warnings and never rejects the default. The check asks whether entityType is
     * assignable to the default's class. An empty list default passes without a type check,
     * because the element check needs a first element.
     */
    private fun checkDefaultValue() {
        val default = defaultValue ?: return
        if (collectionType != null) {
            if (default !is List<*>) {
                LogUtils.w(
                    TAG, "QueryParams -> DefaultValue Error: $defaultValue " +
                        "must be typeOf $collectionType"
                )
                return
            }
            val list = defaultValue as List<*>
            val first = list.firstOrNull()
            val isTypeOk = first?.javaClass?.isAssignableFrom(entityType)
                ?: false
            if (list.isNotEmpty() && !isTypeOk) {
                LogUtils.w(
                    TAG,
                    "QueryParams -> DefaultValue Error: $defaultValue " +
                        "must be typeOf List<$entityType>"
                )
            }
        } else {
            if (!default.javaClass.isAssignableFrom(entityType)) {
                LogUtils.w(
                    TAG,
                    "QueryParams -> DefaultValue Error: $defaultValue must be " +
                        "typeOf $entityType"
                )
            }
        }
    }

    private fun <R> realObservable(): Observable<R> {
        val queryFrom = QueryExecutor.newQuery(cloudConfig, configCode, true)
        // For observable(Foo) the type list is [Observable, Foo, Foo]. For observableList(Foo) it
        // is [Observable, List, Foo].
        return queryFrom.queryEntities(
            EntityQueryParams(
                configCode,
                queryMap,
                queryLike,
                defaultValue,
                entityType = listOf(
                    Observable::class.java,
                    collectionType ?: entityType,
                    entityType
                )
            )
        ) as Observable<R>
    }

    private fun <R> realQuery(): R {
        val queryFrom = QueryExecutor.newQuery(cloudConfig, configCode)
        // For query(Foo) the type list is [Foo, Foo, Foo]. For queryList(Foo) it is [List, List,
        // Foo].
        val defCollType = collectionType ?: entityType
        return queryFrom.queryEntities(
            EntityQueryParams(
                configCode,
                queryMap,
                queryLike,
                defaultValue,
                entityType = listOf(defCollType, defCollType, entityType)
            )
        ) as R
    }

    /**
     *  查询实体-可观察者模式 框定参数类型
     */
    fun <T : Any> observable(entityClass: Class<T>): Observable<T>? {
        entityType = entityClass
        checkDefaultValue()
        return realObservable<T>()
    }

    /**
     * 查询实体-可观察者模式 框定参数类型
     */
    fun <T : Any> observableList(entityClass: Class<T>): Observable<List<T>>? {
        // Set before checkDefaultValue so the default is checked as a List of entityClass.
        collectionType = List::class.java
        entityType = entityClass
        checkDefaultValue()
        return realObservable<List<T>>()
    }

    /**
     *  查询实体-快速查询 框定参数类型
     */
    fun <T : Any> query(entityClass: Class<T>): T? {
        entityType = entityClass
        checkDefaultValue()
        return realQuery<T>()
    }

    /**
     *  查询实体列表-快速查询 框定参数类型
     */
    fun <T : Any> queryList(entityClass: Class<T>): List<T>? {
        collectionType = List::class.java
        entityType = entityClass
        checkDefaultValue()
        return realQuery<List<T>>()
    }

    /**
     *  添加查询条件
     */
    fun where(condition: Map<String, String>): QueryBuilder {
        // putAll overwrites existing keys, so a later where call wins for a repeated key.
        queryMap.putAll(condition)
        return this
    }

    /**
     *  like查询
     */
    fun whereLike(condition: Map<String, String>): QueryBuilder {
        queryLike.putAll(condition)
        return this
    }

    /**
     * 添加默认值
     */
    fun defaultValue(value: Any): QueryBuilder {
        // Stored as given and checked only when a terminal query method runs.
        defaultValue = value
        return this
    }
}
