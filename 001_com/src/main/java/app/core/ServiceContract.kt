/*
 * Marker interface extending BaseContract with no members of its own.
 */
package app.core

interface ServiceContract : BaseContract
