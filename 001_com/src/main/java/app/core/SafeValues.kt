@file:JvmName("SafeValues")

package app.core

/** The same null-safe helpers as [UrlEncoder], as top-level functions. */
fun encode(value: String?): String = value ?: ""

@JvmName("encodeReceiver")
fun String?.encode(): String = this ?: ""

fun intValue(value: Int?): Int = value ?: 0

fun longValue(value: Long?): Long = value ?: 0L
