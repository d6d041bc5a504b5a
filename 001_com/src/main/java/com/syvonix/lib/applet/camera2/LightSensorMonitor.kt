/*
 * Takes a single ambient-light reading and reports whether it is at or below a threshold.
 * startListening keeps the callback weakly and registers for the default light sensor. The first
 * event delivers the reading, clears the reference and unregisters, so each start gives at most
 * one report.
 */
package com.syvonix.lib.applet.camera2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import java.lang.ref.WeakReference

class LightSensorMonitor(context: Context, val threshold: Int) {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val lightSensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
    private val listener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            event ?: return

            // For a light sensor, the first value is the illuminance in lux.
            val value = event.values[0]
            callback.also {
                // With threshold 50, a reading of 50.0 reports dark and 50.5 reports not dark; if
                // the callback was already collected, nothing is reported but the listener is
                // still unregistered.
                it?.get()?.onLightChanged(value <= threshold, value)
                it?.clear()
            }
            sensorManager.unregisterListener(this)
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    private var callback: WeakReference<LightCallback>? = null

    fun startListening(callback: LightCallback) {
        this.callback = WeakReference(callback)
        // The sampling period is given in microseconds: 2000 * 5 = 10000 µs, or 10 ms.
        sensorManager.registerListener(listener, lightSensor, 2000 * 5)
    }

    interface LightCallback {
        fun onLightChanged(isDark: Boolean, lux: Float)
    }
}
