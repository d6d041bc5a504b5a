/*
 * Turns a raw query result list into what the caller asked for: the whole list when the result
 * type is List, otherwise its first element. It falls back to the query's default value when the
 * list is null or empty.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.bean.EntityQueryParams

interface IDataWrapper {
    companion object {
        internal val Default: IDataWrapper = object : IDataWrapper {
            // Normalises the default value: a List is used as is, any other non-null value becomes
            // a one-item list, and null stays null.
            private fun value(defaultValue: Any?): List<*>? {
                if (defaultValue != null) {
                    return if (defaultValue is List<*>) {
                        defaultValue
                    } else
                        listOf(defaultValue)
                }
                return null
            }

            override fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, queryList: List<ResultT>?):
                    ReturnT? {
                val resultType = queryParams.resultType()
                var list = queryList
                if (list.isNullOrEmpty()) {
                    list = value(queryParams.defaultValue) as (List<ResultT>)?
                }

                @Suppress("UNCHECKED_CAST")
                return if (resultType != List::class.java) {
                    if (list == null || list.isEmpty()) {
                        null
                    } else list[0]
                } else {
                    list
                } as ReturnT
            }

        }
    }

    fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, queryList: List<ResultT>?):
            ReturnT?
}
