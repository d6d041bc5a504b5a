package com.syvonix.lib.applet.externallib.wheel.formatter

/**
 * Turns a wheel item into the text the wheel shows; null leaves the choice to the adapter.
 */
interface ItemFormatter {
    fun format(value: Any?): String?
}
