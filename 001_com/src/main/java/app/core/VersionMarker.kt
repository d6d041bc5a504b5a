/*
 * Empty marker interface, annotated as available from Kotlin 1.3 onward.
 */
package app.core

import kotlin.SinceKotlin

@SinceKotlin("1.3")
interface VersionMarker {
}
