/*
 * Generic interface with type parameter R that declares no members.
 */
package app.core

interface ResultFunction<R>
