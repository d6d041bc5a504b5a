/*
 * Adds toUnsignedInt extensions to the numeric types: integer types are narrowed to Int and passed
 * to UIntHash.of, while Float and Double go to FloatingHash.of. With @InlineOnly, each body is
 * inlined at its call site, and the file-level suppression allows those internal annotations here.
 */
@file:JvmName("UnsignedKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly

@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
@InlineOnly
public inline fun Int.toUnsignedInt(): Int = UIntHash.of(this)

/**
 * toInt keeps only the low 32 bits, so 0x1_0000_0005L is passed as 5, the same as 5.
 */
@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
@InlineOnly
public inline fun Long.toUnsignedInt(): Int = UIntHash.of(toInt())

/**
 * toInt sign-extends, so the byte -1 is passed as -1, not 255.
 */
@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
@InlineOnly
public inline fun Byte.toUnsignedInt(): Int = UIntHash.of(toInt())

@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
@InlineOnly
public inline fun Short.toUnsignedInt(): Int = UIntHash.of(toInt())

@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
@InlineOnly
public inline fun Float.toUnsignedInt(): Int = FloatingHash.of(this)

@WasExperimental(ExperimentalUnsignedTypes::class)
@SinceKotlin("1.5")
@InlineOnly
public inline fun Double.toUnsignedInt(): Int = FloatingHash.of(this)
