package com.oplus.nearx.track.internal.ext

import android.os.Bundle

/**
 * Reads of a provider's answer Bundle; a value that cannot be read (bad parcel, other type) gives
 * null instead of an exception.
 */
fun Bundle.getStringArrayListSafely(key: String): ArrayList<String>? =
    try { getStringArrayList(key) } catch (e: Throwable) { null }

fun Bundle.getIntSafely(key: String): Int? =
    try { getInt(key) } catch (e: Throwable) { null }

fun Bundle.getStringSafely(key: String): String? =
    try { getString(key) } catch (e: Throwable) { null }

fun Bundle.getLongArraySafely(key: String): LongArray? =
    try { getLongArray(key) } catch (e: Throwable) { null }
