/*
 * Declares three empty functions that carry only Kotlin since-version and experimental-marker
 * annotations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.ExperimentalStdlibApi
import kotlin.SinceKotlin
import kotlin.WasExperimental

@SinceKotlin("1.1")
fun sinceOneOneA() { }

@SinceKotlin("1.1")
fun sinceOneOneB() { }

@WasExperimental(ExperimentalStdlibApi::class)
@SinceKotlin("1.4")
fun experimentalStdlibMarker() { }
