package com.syvonix.lib.applet.sdk.location

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The state every location client shares: its options, started/paused, and the conversion of
 * fixes into the coordinate system the applet asked for.
 *
 * singleUpdate: report one fix and stop; otherwise report fixes until stopped.
 */
abstract class AbstractLocationClient(
    protected val singleUpdate: Boolean,
    override val allowBackground: Boolean,
    protected val highAccuracy: Boolean,
    protected val coordType: CoordType?,
    protected val callback: LocationCallback
) : ILocationClient {

    @Volatile
    final override var isStarted: Boolean = false
        private set

    private var paused = false

    private var destroyed = false

    /** To be called by the client once a location provider has started. */
    protected fun onStartLocation() {
        isStarted = true
        callback.onStartLocation()
    }

    override fun stopLocation() {
        isStarted = false
    }

    override fun pause() {
        if (isStarted) {
            stopLocation()
            paused = true
        }
    }

    override fun resume(): Boolean {
        if (!paused || destroyed) {
            return false
        }
        paused = false
        startLocation()
        return true
    }

    override fun destroy() {
        destroyed = true
        paused = false
        stopLocation()
    }

    /**
     * The coordinate in the [to] system. Between WGS84 and GCJ02 the usual offset formula is used
     * (outside mainland China both systems agree); GCJ02 to WGS84 is its one-step inverse.
     */
    protected fun convertCoordinate(coordinate: Coordinate, from: CoordType, to: CoordType): Coordinate {
        if (from == to || isOutOfChina(coordinate.latitude, coordinate.longitude)) {
            return coordinate
        }
        val (dLat, dLng) = gcjOffset(coordinate.latitude, coordinate.longitude)
        return if (to == CoordType.GCJ02) {
            Coordinate(coordinate.latitude + dLat, coordinate.longitude + dLng)
        } else {
            Coordinate(coordinate.latitude - dLat, coordinate.longitude - dLng)
        }
    }

    private fun isOutOfChina(lat: Double, lng: Double): Boolean =
        lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271

    private fun gcjOffset(lat: Double, lng: Double): Pair<Double, Double> {
        var dLat = transformLat(lng - 105.0, lat - 35.0)
        var dLng = transformLng(lng - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI)
        dLng = (dLng * 180.0) / (A / sqrtMagic * cos(radLat) * PI)
        return dLat to dLng
    }

    private fun transformLat(x: Double, y: Double): Double {
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLng(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }

    private companion object {
        /** Semi-major axis and eccentricity squared of the Krasovsky 1940 ellipsoid. */
        const val A = 6378245.0
        const val EE = 0.00669342162296594323
    }
}
