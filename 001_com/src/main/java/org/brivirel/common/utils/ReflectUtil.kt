package org.brivirel.common.utils

import android.util.Log

/**
 * Makes an instance of the class by name with the given constructor arguments; when it cannot be
 * made, the fallback's instance, or null without a fallback.
 */
@Suppress("UNCHECKED_CAST")
fun <T> tryGetInstance(
    className: String,
    fallback: (() -> T)?,
    paramTypes: Array<Class<*>>?,
    args: Array<Any?>?
): T? {
    return try {
        val constructor = Class.forName(className).getDeclaredConstructor(*(paramTypes ?: arrayOf()))
        constructor.isAccessible = true
        constructor.newInstance(*(args ?: arrayOf())) as T
    } catch (e: ReflectiveOperationException) {
        Log.w("ReflectUtil", "Fail to create $className: $e")
        fallback?.invoke()
    } catch (e: LinkageError) {
        Log.w("ReflectUtil", "Fail to create $className: $e")
        fallback?.invoke()
    }
}
