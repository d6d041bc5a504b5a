/*
 * Looks up a service by its class, allowing a null result.
 */
package app.core

interface ServiceLocator {
    fun <T> getService(type: Class<out T>): T?
}
