/*
 * Runs Android LocationManager updates for one location request and reports through the
 * AbstractLocationClient callback. startLocation registers the network provider and, for
 * high-accuracy or continuous requests, the GPS provider, all feeding one locationListener that
 * keeps the preferred fix in lastLocation. Continuous mode reports every fix. Single-update mode
 * stops once a fix is good enough or when a 25-second timeout fires, and then falls back to the
 * best fix or to the providers' last known locations. stopLocation unregisters the listener and
 * cancels the timeout.
 */
package com.syvonix.mop.plugins.modules.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.location.AbstractLocationClient
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.Coordinate
import com.syvonix.lib.applet.sdk.location.LocationCallback
import com.syvonix.mop.plugins.R
import java.util.Locale

class LocationClient(
    private val context: Context,
    singleUpdate: Boolean,
    allowBackground: Boolean,
    highAccuracy: Boolean,
    coordType: CoordType?,
    callback: LocationCallback
) : AbstractLocationClient(singleUpdate, allowBackground, highAccuracy, coordType, callback) {

    /**
     * Kept as a separate Lazy so the system service is looked up once, on first use; it is null if
     * the service is unavailable.
     */
    private val locationManagerLazy = lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }
    private val locationManager by locationManagerLazy
    /**
     * Best fix of the current request, reset at each startLocation and replaced when
     * RecorderUtils.compareDistanceInMeters prefers the new fix.
     */
    private var lastLocation: Location? = null
    private val handler = Handler()

    /**
     * Posted only for single-update requests, after startLocation has found locationManager
     * non-null, which the !! below relies on.
     */
    private val timeoutRunnable = object : Runnable {

        override fun run() {
            stopLocation()
            if (lastLocation != null) {
                FLog.d(TAG, "定位超时，取最优结果返回")
                callback.onLocationResult(lastLocation!!.toModelLocation())
            } else {
                FLog.d(TAG, "定位超时，从LastKnownLocation取结果")
                callbackLastKnownLocation(locationManager!!)
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun startLocation() {
        val locationManager = locationManager
        if (locationManager == null) {
            FLog.e(TAG, "location service is null!")
            callback.onFailure("location service is null!")
            return
        }
        lastLocation = null
        var networkLocationStarted = false
        if (locationManager.allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            // onStartLocation fires once per request: here if the network provider exists,
            // otherwise in the GPS branch.
            onStartLocation()
            this.locationManager?.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                1000,
                0f,
                locationListener
            )
            networkLocationStarted = true
        }
        // GPS is added only for high-accuracy or continuous requests; a single low-accuracy
        // request uses the network provider alone and fails if that provider is missing.
        if ((highAccuracy || !singleUpdate) &&
            this.locationManager?.allProviders?.contains(LocationManager.GPS_PROVIDER) == true
        ) {
            if (networkLocationStarted.not()) {
                onStartLocation()
            }
            // Single requests poll GPS every 2000 ms, continuous ones every 1000 ms.
            val minUpdateTime = if (singleUpdate) 2000L else 1000L
            this.locationManager?.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                minUpdateTime,
                0f,
                locationListener
            )
        } else {
            if (networkLocationStarted.not()) {
                callback.onFailure("all location providers not supported!")
                return
            }
        }
        if (singleUpdate) {
            // Continuous requests never time out; single ones give up after 25000 ms via
            // timeoutRunnable.
            handler.postDelayed(timeoutRunnable, 25000)
        }
    }

    @SuppressLint("MissingPermission")
    override fun stopLocation() {
        // Also called from the listener and timeoutRunnable when a single request finishes, so
        // removing updates always cancels the pending timeout too.
        super.stopLocation()
        locationManager?.removeUpdates(locationListener)
        handler.removeCallbacks(timeoutRunnable)
    }

    private val locationListener = object : LocationListener {

        override fun onLocationChanged(location: Location) {
            FLog.d(
                TAG, "locationResult: provider:" + location?.provider + ", latitude:" + location?.latitude +
                        ", longitude:" + location?.longitude + ", accuracy:" + location?.accuracy + ", altitude:" + location?.altitude + ", speed:" + location?.speed +
                        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ", verticalAccuracyMeters:" + location?.verticalAccuracyMeters else "")
            )
            if (location == null) {
                return
            }
            // The new fix becomes the best one only when compareDistanceInMeters returns true for
            // it against the current best.
            if (RecorderUtils.compareDistanceInMeters(
                    location,
                    lastLocation
                )
            ) {
                lastLocation = location
            }

            // For instance, a network best fix with no altitude gains a GPS fix's altitude while
            // keeping its own coordinates and accuracy.
            if (location.provider == LocationManager.GPS_PROVIDER && lastLocation!!.provider != LocationManager.GPS_PROVIDER) {
                // 最优结果不是GPS定位结果时，用GPS定位结果补全海拔、速度和垂直精度
                if (location.hasAltitude()) {
                    lastLocation?.altitude = location.altitude
                }
                if (location.hasSpeed()) {
                    lastLocation?.speed = location.speed
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) {
                    lastLocation?.verticalAccuracyMeters = location.verticalAccuracyMeters
                }
            }

            // Continuous mode reports the merged best fix on every callback and never stops
            // itself.
            if (singleUpdate.not()) {
                callback.onLocationResult(lastLocation!!.toModelLocation())
                return
            }

            // Example: in high-accuracy single mode a GPS fix with 12 m accuracy stops and
            // reports; one at 45 m, or any network fix, keeps updates running until the timeout.
            if (highAccuracy
                && locationManager!!.allProviders!!.contains(LocationManager.GPS_PROVIDER)
            ) {
                // 高精度模式定位，在单次定位、设备支持gps的情况下，只在获取到gps定位结果且精度小于30米的情况下才返回，否则继续定位
                if (location.provider == LocationManager.GPS_PROVIDER
                    && location.hasAccuracy()
                    && location.accuracy < 30
                ) {
                    FLog.d(TAG, "onLocationChanged，高精度模式定位，GPS定位成功，终止定位")
                    stopLocation()
                    callback.onLocationResult(lastLocation!!.toModelLocation())
                }
            } else {
                // 即停止定位
                if (highAccuracy) {
                    FLog.d(TAG, "onLocationChanged，高精度模式定位，设备不支持GPS定位，网络定位成功，终止定位")
                } else {
                    FLog.d(TAG, "onLocationChanged，非高精度模式定位，定位成功，终止定位")
                }
                stopLocation()
                // This branch reports the incoming fix itself, not the merged best fix, so the
                // first fix to arrive ends the request.
                callback.onLocationResult(location.toModelLocation())
            }

        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            // EMPTY
        }

        override fun onProviderEnabled(provider: String) {
            // EMPTY
        }

        override fun onProviderDisabled(provider: String) {
            // EMPTY
        }
    }

    private fun isAnyProviderEnabled(locationManager: LocationManager): Boolean {
        return locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        ) || locationManager.isProviderEnabled(
            LocationManager.GPS_PROVIDER
        )
    }

    @SuppressLint("MissingPermission")
    private fun callbackLastKnownLocation(locationManager: LocationManager) {
        // Each provider is read in its own try, so a failure on one still lets the other be used.
        var networkLocation: Location? = null
        try {
            networkLocation =
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            FLog.d(TAG, "callbackLastKnownLocation networkLocation:$networkLocation")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var gpsLocation: Location? = null
        try {
            gpsLocation =
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            FLog.d(TAG, "callbackLastKnownLocation gpsLocation:$gpsLocation")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With neither location known, the case where both providers are disabled gets the
        // localized open-location-service message; otherwise onFailure carries no message.
        if (networkLocation == null && gpsLocation == null) {
            FLog.d(TAG, "callbackLastKnownLocation failure!")
            if (isAnyProviderEnabled(locationManager).not()) {
                val errorMessage =
                    context.getString(R.string.fin_mop_plugins_open_location_service_tip)
                FLog.d(TAG, errorMessage)
                callback.onFailure(errorMessage)
            } else {
                callback.onFailure()
            }
            return
        }
        // Uses GPS when there is no network fix; otherwise compareDistanceInMeters decides, true
        // choosing the network fix.
        val bastLocation =
            if (networkLocation == null) gpsLocation else if (RecorderUtils.compareDistanceInMeters(
                    networkLocation,
                    gpsLocation
                )
            ) {
                networkLocation
            } else {
                gpsLocation
            }
        FLog.d(TAG, "callbackLastKnownLocation bastLocation:$bastLocation")
        callback.onLocationResult(bastLocation!!.toModelLocation())
    }

    private fun Location.toModelLocation(): com.syvonix.lib.applet.sdk.location.model.Location {
        // Missing readings become zeros; for example, a fix without altitude yields altitude 0.0,
        // and vertical accuracy stays 0.0 below API 26.
        val accuracy = if (hasAccuracy()) accuracy else 0f
        val altitude = if (hasAltitude()) altitude else 0.0
        val speed = if (hasSpeed()) speed else 0f
        var verticalAccuracy = 0.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasVerticalAccuracy()) {
            verticalAccuracy = verticalAccuracyMeters.toDouble()
        }
        var coordinate = Coordinate(latitude, longitude)
        val type = coordType
        // Platform fixes are treated as WGS84 and converted only when a coordType was given; that
        // type's lowercased name labels the result, else wgs84.
        if (type != null) {
            coordinate = convertCoordinate(
                coordinate,
                CoordType.WGS84,
                type
            )
        }
        // Horizontal accuracy is passed in two argument positions.
        return com.syvonix.lib.applet.sdk.location.model.Location(
            type?.name?.lowercase(Locale.getDefault())
                ?: "wgs84",
            coordinate.latitude,
            coordinate.longitude,
            accuracy.toDouble(),
            altitude,
            speed,
            verticalAccuracy,
            accuracy.toDouble()
        )
    }

    companion object {
        private const val TAG = "LocationClient"
    }
}
