/*
 * Shapes raw query results into the caller's return type, falling back to the query's default
 * value when there are no results.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.bean.EntityQueryParams

interface IDataWrapper {
    fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, queryList: List<ResultT>?): ReturnT?

    companion object {
        internal val Default = object : IDataWrapper {

            // A list is kept as it is, null stays null, and any other object becomes a one-element
            // list.
            private fun Any?.value(): List<*>? {
                return when (this) {
                    is List<*> -> this
                    null -> null
                    else -> listOf(this)
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun <ResultT, ReturnT> wrap(
                queryParams: EntityQueryParams,
                queryList: List<ResultT>?
            ): ReturnT? {
                // Example: with empty results and a default of 5, r becomes [5]; if the result
                // type is not List, the method returns 5.
                var r: List<ResultT>? = if (queryList.isNullOrEmpty()) {
                    val defaultV = queryParams.defaultValue.value()
                    defaultV as? List<ResultT>
                } else {
                    queryList
                }
                return (if (queryParams.resultType() == List::class.java) r
                else r?.firstOrNull()) as? ReturnT
            }
        }
    }
}
