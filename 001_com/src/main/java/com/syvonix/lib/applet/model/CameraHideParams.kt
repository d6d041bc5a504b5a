/*
 * Holds one mutable flash string, which has no default and must be supplied.
 */
package com.syvonix.lib.applet.model

data class CameraHideParams(
    var flash: String
)
