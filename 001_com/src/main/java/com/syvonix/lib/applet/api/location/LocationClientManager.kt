/*
 * Manages at most one location client for an applet page and ties its lifecycle to the host and a
 * foreground service. Each start method first releases any previous client. It then builds a new
 * one through createLocationClient when the source is exactly "mapSdk", or through
 * newLocationClient otherwise. The caller's callback is wrapped so the host learns this manager
 * uses location once it starts. Every notifyUsingLocation with this manager's id is undone by
 * stopAndRelease or pauseLocation. Pause and resume keep the same client, while update and stop
 * discard it.
 */
package com.syvonix.lib.applet.api.location

import android.app.Activity
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.FinAppLocationForegroundService
import com.syvonix.lib.applet.sdk.location.ILocationClient
import com.syvonix.lib.applet.sdk.location.LocationCallback
import com.syvonix.lib.applet.sdk.location.model.Location

internal class LocationClientManager {

    /**
     * Null when nothing is running; it is replaced only after stopAndRelease has destroyed the
     * previous instance.
     */
    private var locationClient: ILocationClient? = null
    /**
     * Set true only by startBackgroundLocation and cleared by stopAndRelease; pause and resume
     * leave it unchanged.
     */
    private var active: Boolean = false
    /**
     * Fixed identity key for this manager in the host's location-usage bookkeeping.
     */
    private val clientId = this.hashCode()

    val isActive: Boolean
        get() = active

    // clear old client
    fun stopAndRelease(activity: Activity) {
        active = false
        // Teardown destroys the client, withdraws this id from the host (skipped when the activity
        // is not a FinAppHomeActivity), and stops the foreground service only for a
        // background-allowed client. With no client, only the flag is reset.
        locationClient?.run {
            destroy()
            val host = (activity as? FinAppHomeActivity)?.appHost
            host?.cancelUsing(clientId)
            if (allowBackground) {
                FinAppLocationForegroundService.stop(activity)
            }
        }
        locationClient = null
    }

    fun startBackgroundLocation(
        locationClientFrom: String,
        activity: Activity,
        coordType: CoordType,
        callback: LocationCallback
    ) {
        // Must run before active is set, because stopAndRelease resets it to false.
        stopAndRelease(activity)

        active = true
        // The third positional argument is true here and false in startLocation; all other
        // arguments match.
        locationClient = if (locationClientFrom == "mapSdk") {
            createLocationClient(activity, false, true, true, coordType, object : LocationCallback {
                override fun onStartLocation() {
                    val host = (activity as? FinAppHomeActivity)?.appHost
                    host?.notifyUsingLocation(clientId)
                    callback.onStartLocation()
                    // Started only after the caller has been told location began; stopAndRelease
                    // stops it again when allowBackground is set.
                    FinAppLocationForegroundService.start(activity)
                }

                override fun onFailure(message: String?) {
                    callback.onFailure(message)
                }

                override fun onLocationResult(location: Location) {
                    callback.onLocationResult(location)
                }
            })
        } else {
            newLocationClient(activity, false, true, true, coordType, object : LocationCallback {
                override fun onStartLocation() {
                    val host = (activity as? FinAppHomeActivity)?.appHost
                    host?.notifyUsingLocation(clientId)
                    callback.onStartLocation()
                    FinAppLocationForegroundService.start(activity)
                }

                override fun onFailure(message: String?) {
                    callback.onFailure(message)
                }

                override fun onLocationResult(location: Location) {
                    callback.onLocationResult(location)
                }
            })
        }
        locationClient?.startLocation()
    }

    fun pauseLocation(activity: Activity) {
        locationClient?.run {
            // Keeps the client for a later resumeLocation; neither active nor the foreground
            // service is touched.
            pause()
            val host = (activity as? FinAppHomeActivity)?.appHost
            host?.cancelUsing(clientId)
        }
    }

    fun startLocation(
        locationClientFrom: String,
        activity: Activity,
        coordType: CoordType,
        callback: LocationCallback
    ) {
        // Unlike the background variant, this leaves active alone, and its wrapped onStartLocation
        // starts no foreground service.
        stopAndRelease(activity)

        locationClient = if (locationClientFrom == "mapSdk") {
            createLocationClient(activity, false, false, true, coordType, object : LocationCallback {
                override fun onStartLocation() {
                    val host = (activity as? FinAppHomeActivity)?.appHost
                    host?.notifyUsingLocation(clientId)
                    callback.onStartLocation()
                }

                override fun onFailure(message: String?) {
                    callback.onFailure(message)
                }

                override fun onLocationResult(location: Location) {
                    callback.onLocationResult(location)
                }
            })
        } else {
            newLocationClient(activity, false, false, true, coordType, object : LocationCallback {
                override fun onStartLocation() {
                    val host = (activity as? FinAppHomeActivity)?.appHost
                    host?.notifyUsingLocation(clientId)
                    callback.onStartLocation()
                }

                override fun onFailure(message: String?) {
                    callback.onFailure(message)
                }

                override fun onLocationResult(location: Location) {
                    callback.onLocationResult(location)
                }
            })
        }
        locationClient?.startLocation()
    }

    fun resumeLocation(activity: Activity) {
        locationClient?.run {
            val resumed = resume()
            if (resumed) {
                val host = (activity as? FinAppHomeActivity)?.appHost
                host?.notifyUsingLocation(clientId)
            }
            // Checked independently of the resume result, so a started background client
            // re-registers and restarts the service; the host can receive the same id twice.
            if (allowBackground && isStarted) {
                val host = (activity as? FinAppHomeActivity)?.appHost
                host?.notifyUsingLocation(clientId)
                FinAppLocationForegroundService.start(activity)
            }
        }
    }

    fun updateLocation(activity: Activity, callback: ICallback) {
        // Fails with no side effects when nothing was started; otherwise it releases the current
        // client and reports success with a null result.
        if (locationClient == null) {
            fail(callback, "location update not enabled")
            return
        }

        stopAndRelease(activity)
        callback.onSuccess(null)
    }

    fun stopLocation(activity: Activity) {
        stopAndRelease(activity)
    }
}
