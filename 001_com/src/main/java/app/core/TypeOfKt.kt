@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental

@SinceKotlin("1.6")
@WasExperimental(ExperimentalStdlibApi::class)
fun <T> typeOf(): KAnnotatedType {
    // Reaching this body always throws; a usable result needs the call handled as an intrinsic.
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
}
