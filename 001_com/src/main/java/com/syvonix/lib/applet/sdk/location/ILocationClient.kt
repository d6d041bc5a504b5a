package com.syvonix.lib.applet.sdk.location

/**
 * A source of location fixes for an applet.
 */
interface ILocationClient {

    /** Whether the client may go on locating while the applet is in the background. */
    val allowBackground: Boolean

    /** Whether locating has started and not been stopped since. */
    val isStarted: Boolean

    fun startLocation()

    fun stopLocation()

    /** Stops locating for now, keeping the client so that [resume] can start it again. */
    fun pause()

    /** Starts locating again after [pause]; true when it did. */
    fun resume(): Boolean

    /** Stops locating for good. */
    fun destroy()
}
