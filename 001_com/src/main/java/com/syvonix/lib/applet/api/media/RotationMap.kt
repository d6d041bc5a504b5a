/*
 * Returns a fresh map from rotation degrees, written as strings, to direction words; any other
 * key, such as "45", yields null.
 */
package com.syvonix.lib.applet.api.media

internal object RotationMap : () -> Map<String, String> {

    override fun invoke(): Map<String, String> {
        return mapOf(
            "0" to "up",
            "90" to "right",
            "180" to "down",
            "270" to "left"
        )
    }
}
