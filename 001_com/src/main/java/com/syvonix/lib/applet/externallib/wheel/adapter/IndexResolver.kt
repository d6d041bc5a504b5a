package com.syvonix.lib.applet.externallib.wheel.adapter

/**
 * Finds the position of a value among an adapter's items.
 */
interface IndexResolver {
    fun resolveIndex(adapter: WheelAdapter<*>, value: Any?): Int
}
