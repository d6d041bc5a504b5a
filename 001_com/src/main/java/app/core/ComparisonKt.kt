/*
 * Gives every Comparable an inline compareValues that just returns compareTo(other).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

@SinceKotlin("1.6")
@InlineOnly
public inline fun <T> Comparable<T>.compareValues(other: T): Int = this.compareTo(other)
