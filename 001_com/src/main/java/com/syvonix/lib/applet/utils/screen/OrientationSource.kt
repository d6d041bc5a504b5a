package com.syvonix.lib.applet.utils.screen

import com.syvonix.lib.applet.apppage.OrientationListener

/**
 * Measures the keyboard height of a screen and tells its observers when it or the orientation
 * changes.
 */
interface OrientationSource {

    /** The last measured keyboard height, -1 before the first measure. */
    fun currentHeight(): Int

    fun addObserver(observer: OrientationListener)

    fun removeObserver(observer: OrientationListener)
}
