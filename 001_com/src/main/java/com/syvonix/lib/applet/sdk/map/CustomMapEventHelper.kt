package com.syvonix.lib.applet.sdk.map

/** Where a host app sets its own map handler; null: the page's map events go to the map module. */
object CustomMapEventHelper {

    @JvmStatic
    var eventHandler: CustomMapEventHandler? = null
}
