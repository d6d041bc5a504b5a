/*
 * Holds the four integer thresholds each monitor supplies; every instance shown lists them in
 * ascending order.
 */
package com.nearme.play.sdk.performance

data class FourBoundaries(
    val boundary1: Int,
    val boundary2: Int,
    val boundary3: Int,
    val boundary4: Int
)
