/*
 * Declares typeOf<T>() returning KType. Its body does nothing but throw
 * UnsupportedOperationException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.reflect.KType

@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
fun <T> typeOf(): KType {
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
}
