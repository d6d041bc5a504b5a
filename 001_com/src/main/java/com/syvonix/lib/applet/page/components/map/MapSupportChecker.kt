package com.syvonix.lib.applet.page.components.map

/**
 * Whether the page can show same-layer maps: that needs the applet SDK's map module (its map view over a map SDK),
 * which is not in the tree, so neither the map nor the map controller is supported and the page is told so.
 */
object MapSupportChecker {

    @JvmStatic
    fun isMapSupported(): Boolean = false

    @JvmStatic
    fun isMapControllerSupported(): Boolean = false
}
