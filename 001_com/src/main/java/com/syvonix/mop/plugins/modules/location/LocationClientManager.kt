/*
 * Starts one-shot location requests for a host and tracks the running LocationClient instances so
 * they can all be torn down. Each request is single-update and foreground-only. The wrapping
 * callback forwards events to the caller, removes the finished client from locationClients, and
 * tells an AppHost when location use starts and stops, keyed by ownerId.
 */
package com.syvonix.mop.plugins.modules.location

import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.LocationCallback
import com.syvonix.lib.applet.sdk.location.model.Location

class LocationClientManager(private val host: Host) {

    private val locationClients: MutableList<LocationClient> by lazy {
        ArrayList<LocationClient>()
    }
    /**
     * Identifies this manager to AppHost.notifyUsingLocation and cancelUsing.
     */
    private val ownerId = hashCode()

    fun startClient(
        highAccuracy: Boolean,
        coordType: CoordType,
        callback: LocationCallback
    ) {
        // Declared before construction so the callback can refer to its own client when removing
        // it.
        var client: LocationClient? = null
        client = LocationClient(
            host.activity,
            true,
            false,
            highAccuracy,
            coordType,
            object : LocationCallback {

                override fun onStartLocation() {
                    callback.onStartLocation()
                    notifyUsing()
                }

                override fun onFailure(errorMessage: String?) {
                    locationClients.remove(client)
                    callback.onFailure(errorMessage)
                    cancelUsing()
                }

                override fun onLocationResult(location: Location) {
                    locationClients.remove(client)
                    callback.onLocationResult(location)
                    cancelUsing()
                }
            })
        // Registered before startLocation, which can fail synchronously and remove the client
        // again.
        locationClients.add(client)
        client.startLocation()
    }

    /**
     * Destroys every tracked client, then clears the list and releases location use once.
     */
    fun stopAll() {
        locationClients.forEach {
            it.destroy()
        }
        locationClients.clear()
        cancelUsing()
    }

    private fun notifyUsing() {
        if (host is AppHost) {
            host.notifyUsingLocation(ownerId)
        }
    }

    private fun cancelUsing() {
        if (host is AppHost) {
            host.cancelUsing(ownerId)
        }
    }
}
