/*
 * Adds a required password flag and type string on top of ShowParams.
 */
package com.syvonix.lib.applet.model

data class ShowInputParams(
    val password: Boolean,
    val type: String
) : ShowParams()
