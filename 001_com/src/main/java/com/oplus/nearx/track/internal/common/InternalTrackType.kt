/*
 * Track types as bit flags 1, 2 and 4, which can be combined: 1 or 4 gives 5.
 */
package com.oplus.nearx.track.internal.common

object InternalTrackType {
    const val BUSINESS: Int = 1
    const val USER_EXPERIENCE_IMPROVE: Int = 2
    const val APPLICATION_STABILITY_IMPROVEMENT: Int = 4
}
