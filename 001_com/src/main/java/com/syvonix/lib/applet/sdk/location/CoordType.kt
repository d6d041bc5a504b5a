package com.syvonix.lib.applet.sdk.location

/**
 * Coordinate systems a location can be reported in: WGS84 (as GPS gives it) and GCJ02 (the
 * offset system of maps in mainland China).
 */
enum class CoordType {
    WGS84,
    GCJ02
}
