package com.syvonix.lib.applet.sdk.location

import com.syvonix.lib.applet.sdk.location.model.Location

/**
 * Hears a location client: when it starts locating, when it gives up, and each fix it reports.
 */
interface LocationCallback {

    fun onStartLocation()

    /** errorMessage: why it failed, null when there is nothing to tell. */
    fun onFailure(errorMessage: String? = null)

    fun onLocationResult(location: Location)
}
