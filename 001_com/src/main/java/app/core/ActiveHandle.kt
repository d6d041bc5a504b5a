/*
 * Abstraction that reports an active flag and an optional, possibly null HandleList.
 */
package app.core

interface ActiveHandle {

    fun isActive(): Boolean

    fun getList(): HandleList?
}
