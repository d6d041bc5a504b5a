/*
 * Wraps the platform accelerometer for one activity, registering itself as the SensorEventListener
 * and passing scaled readings to a single callback while enabled is true. startListening picks the
 * delay and registers. pause unregisters and records whether a listener was attached, so resume
 * can register again. release does the same but also forgets the listener and that flag, so later
 * resumes do nothing.
 */
package com.syvonix.lib.applet.api.device

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class AccelerometerSensorListener(
    private val activity: Activity
) : SensorEventListener {

    private val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as? SensorManager

    private var listener: OnAccelerometerChangeListener? = null

    private var enabled = false
    private var paused = false

    private var sensorDelay = SensorManager.SENSOR_DELAY_NORMAL

    fun setListener(listener: OnAccelerometerChangeListener) {
        this.listener = listener
    }

    /**
     * Re-registers only if pause was called while started, since the last registration.
     */
    fun resume() {
        if (paused) {
            registerSensor()
        }
    }

    fun release() {
        pause()
        paused = false
        listener = null
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isAccelerometerAvailable(): Boolean = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null

    fun startListening(type: String) {
        setSensorDelay(type)
        registerSensor()
    }

    fun pause() {
        sensorManager?.unregisterListener(this)
        // The paused flag is set only when a listener exists, so pausing before any start leaves
        // resume a no-op.
        paused = listener != null
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit

    override fun onSensorChanged(event: SensorEvent) {
        if (!enabled) return
        val x = event.values?.getOrNull(0) ?: 0f
        val y = event.values?.getOrNull(1) ?: 0f
        val z = event.values?.getOrNull(2) ?: 0f
        // Missing axes fall back to 0, and each value is divided by ten, so a y of 9.8 is passed
        // on as 0.98.
        listener?.onAccelerometerChanged(x / 10f, y / 10f, z / 10f)
    }

    private fun setSensorDelay(type: String) {
        // Any string other than game or ui, including normal or an empty one, selects the normal
        // delay.
        sensorDelay = when (type) {
            "game" -> SensorManager.SENSOR_DELAY_GAME
            "ui" -> SensorManager.SENSOR_DELAY_UI
            else -> SensorManager.SENSOR_DELAY_NORMAL
        }
    }

    private fun registerSensor() {
        // Unregistering first keeps a single registration, so a repeated start only changes the
        // delay.
        sensorManager?.unregisterListener(this)
        sensorManager?.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), sensorDelay)
        paused = false
    }

    interface OnAccelerometerChangeListener {
        fun onAccelerometerChanged(x: Float, y: Float, z: Float)
    }
}
