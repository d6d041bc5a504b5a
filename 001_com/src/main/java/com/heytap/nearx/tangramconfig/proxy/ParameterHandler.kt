package com.heytap.nearx.tangramconfig.proxy

import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.util.parameterError
import java.lang.reflect.Method

/**
 * Puts one argument of a config service call into the query.
 */
abstract class ParameterHandler<T> {

    abstract fun apply(params: EntityQueryParams, value: T?)

    /**
     * The argument is what the query returns when nothing matches.
     */
    class DefaultValue(private val method: Method, private val p: Int) : ParameterHandler<Any>() {
        override fun apply(params: EntityQueryParams, value: Any?) {
            params.defaultValue = value
        }
    }

    /**
     * The entity field [fieldName] must equal the argument; a null argument adds no condition.
     */
    class QueryName(private val method: Method, private val p: Int, private val fieldName: String) : ParameterHandler<Any>() {
        override fun apply(params: EntityQueryParams, value: Any?) {
            if (value != null) params.queryMap[fieldName] = value.toString()
        }
    }

    /**
     * Every entry of the argument map is an exact condition.
     */
    class QueryMap(private val method: Method, private val p: Int) : ParameterHandler<Any>() {
        override fun apply(params: EntityQueryParams, value: Any?) {
            params.queryMap.putAll(conditions(method, p, value))
        }
    }

    /**
     * Every entry of the argument map is a contains condition.
     */
    class QueryLike(private val method: Method, private val p: Int) : ParameterHandler<Any>() {
        override fun apply(params: EntityQueryParams, value: Any?) {
            params.queryLike.putAll(conditions(method, p, value))
        }
    }

    companion object {
        private fun conditions(method: Method, p: Int, value: Any?): Map<String, String> {
            val map = value as? Map<*, *> ?: throw method.parameterError(p, "Query map was null.")
            return map.entries.associate { (key, entryValue) ->
                if (key == null) throw method.parameterError(p, "Query map contained null key.")
                if (entryValue == null) throw method.parameterError(p, "Query map contained null value for key '$key'.")
                key.toString() to entryValue.toString()
            }
        }
    }
}
