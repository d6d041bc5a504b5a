/*
 * Provides thin wrappers over Gson, each of which builds a new Gson instance per call.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import com.google.gson.Gson
import com.platform.usercenter.tools.Preconditions

/**
 * 提供针对Json处理的工具类
 *
 */
object JsonUtils {
    fun <T> stringToClass(json: String?, tClass: Class<T>?): T? {
        return Gson().fromJson(json, tClass)
    }

    fun <T> arrayToString(list: List<T>?): String {
        return Gson().toJson(list)
    }

    fun <T> stringToArray(s: String?, clazz: Class<Array<T>>?): List<T> {
        return ArrayList(Gson().fromJson(s, clazz)?.let { listOf(*it) })
    }

    fun toJson(obj: Any?): String {
        // A null object gives an empty string instead of Gson's "null" text.
        return if (obj == null) "" else Gson().toJson(Preconditions.checkNotNull(obj))
    }
}
