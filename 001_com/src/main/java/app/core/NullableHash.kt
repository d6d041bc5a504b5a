/*
 * Gives nullable values a hash code, using 0 for a null receiver.
 */
package app.core

internal inline fun Any?.hashCodeOrZero(): Int = this?.hashCode() ?: 0
