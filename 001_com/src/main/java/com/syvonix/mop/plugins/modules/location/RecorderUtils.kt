package com.syvonix.mop.plugins.modules.location

import android.location.Location

/**
 * Ranks location fixes.
 */
object RecorderUtils {

    /**
     * True when [location] is at least as good as [other]: any fix beats none, and otherwise the
     * smaller accuracy radius (in meters) wins; a fix without an accuracy loses to one with it.
     */
    fun compareDistanceInMeters(location: Location, other: Location?): Boolean {
        if (other == null) {
            return true
        }
        if (!location.hasAccuracy()) {
            return !other.hasAccuracy()
        }
        if (!other.hasAccuracy()) {
            return true
        }
        return location.accuracy <= other.accuracy
    }
}
