package com.syvonix.lib.applet.utils.screen

import com.syvonix.lib.applet.apppage.OrientationListener

/**
 * Measures the keyboard height of a screen and tells its observers when it or the orientation
 * changes.
 */
interface OrientationSource {

    /** The last measured keyboard height, -1 before the first measure. */
    fun currentHeight(): Int

    /** The keyboard's height now: 0 while it is hidden or not measured yet. */
    val keyboardHeight: Int
        get() = currentHeight().coerceAtLeast(0)

    fun addObserver(observer: OrientationListener)

    fun removeObserver(observer: OrientationListener)
}
