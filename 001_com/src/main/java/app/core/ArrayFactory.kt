/*
 * Creates a zero-length array whose element type is the reified T.
 */
@file:JvmName("ArrayFactory")

package app.core

inline fun <reified T> emptyArray(): Array<T?> {
    return arrayOfNulls<T>(0)
}
