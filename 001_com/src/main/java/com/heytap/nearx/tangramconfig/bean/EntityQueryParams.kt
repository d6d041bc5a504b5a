package com.heytap.nearx.tangramconfig.bean

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * One query on a config: exact and contains conditions on entity fields, the value to return when
 * nothing matches, extra values for adapters, and the types [return, result, entity].
 */
class EntityQueryParams(
    val configCode: String,
    val queryMap: MutableMap<String, String> = ConcurrentHashMap(),
    val queryLike: MutableMap<String, String> = ConcurrentHashMap(),
    var defaultValue: Any? = null,
    val extInfo: MutableMap<String, Any?> = ConcurrentHashMap(),
    val types: List<Type> = emptyList()
) {
    fun returnType(): Type = types[0]

    fun resultType(): Type = types[1]

    fun entityType(): Type = types[2]

    fun extParam(key: String, value: Any?) {
        if (value == null) extInfo.remove(key) else extInfo[key] = value
    }

    override fun toString(): String =
        "EntityQueryParams(configCode=$configCode, queryMap=$queryMap, queryLike=$queryLike, defaultValue=$defaultValue, types=$types)"
}
