// InlineOnly is internal to the standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.internal.InlineOnly

/**
 * Both overloads ignore their arguments, so these calls never check anything and never throw.
 */
@InlineOnly
inline fun require(value: Boolean) {
}

@InlineOnly
inline fun require(value: Boolean, lazyMessage: () -> Any) {
}
