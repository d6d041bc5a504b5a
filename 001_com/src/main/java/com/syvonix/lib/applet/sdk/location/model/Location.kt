package com.syvonix.lib.applet.sdk.location.model

/**
 * A location fix as the applet gets it: coordType is the lower-case name of the coordinate
 * system ("wgs84", "gcj02"); accuracies and altitude are in meters, speed in meters per second.
 */
data class Location(
    val coordType: String,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double,
    val altitude: Double,
    val speed: Float,
    val verticalAccuracy: Double,
    val horizontalAccuracy: Double
)
