package com.syvonix.lib.applet.apppage

/**
 * Hears the screen's orientation and the height taken by the soft keyboard change.
 */
interface OrientationListener {

    fun onOrientationChanged(oldOrientation: Int, newOrientation: Int) {
    }

    /**
     * visible: whether the keyboard is shown (height above 0).
     */
    fun onHeightChanged(height: Int, orientation: Int, visible: Boolean)
}
