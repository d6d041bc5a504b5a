/*
 * Computes a compass heading from the accelerometer and magnetometer, registering one listener
 * object for both sensors. Each event from either sensor updates that sensor's stored copy. The
 * pair is then turned into a rotation matrix and an azimuth in degrees, which goes to the single
 * callback along with the last accuracy label. Nothing is delivered while enabled is false or
 * while the rotation matrix cannot be built. release clears the listener and the paused flag, so a
 * later resume stops re-registering.
 */
package com.syvonix.lib.applet.api.device

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class CompassSensorListener(
    private val activity: Activity
) : SensorEventListener {

    private val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as? SensorManager

    private var listener: OnCompassChangeListener? = null

    private var enabled = false
    /**
     * True after pause while started; resume re-registers only in that state.
     */
    private var paused = false

    // 地球磁场
    private var magnetometerValues = FloatArray(3)
    // 手机加速度
    private var accelerometerValues = FloatArray(3)
    // 精度
    private var accuracy = ""

    fun pause() {
        sensorManager?.unregisterListener(this)
        // The wrapper counts as paused only when a listener is attached.
        paused = listener != null
    }

    fun resume() {
        if (paused) register()
    }

    fun register() {
        // Dropping both earlier registrations first keeps a repeated register from adding
        // duplicates.
        sensorManager?.unregisterListener(this)
        sensorManager?.registerListener(
            this,
            sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL)

        sensorManager?.registerListener(
            this,
            sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
            SensorManager.SENSOR_DELAY_NORMAL)
        paused = false
    }

    fun release() {
        pause()
        paused = false
        listener = null
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Both sensors write into this one field, so the label sent reflects whichever sensor
        // reported last, and it stays empty until the first report.
        this.accuracy = when (accuracy) {
            SensorManager.SENSOR_STATUS_UNRELIABLE -> "unreliable"
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> "low"
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> "medium"
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> "high"
            SensorManager.SENSOR_STATUS_NO_CONTACT -> "no-contact"
            else -> "unknow"
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (!enabled) return

        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Cloning keeps the stored reading independent of the event's values array.
            accelerometerValues = event.values.clone()
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetometerValues = event.values.clone()
        }

        val r = FloatArray(9)
        val values = FloatArray(3)

        // When this fails, the event is ignored and no heading is sent for it.
        if (!SensorManager.getRotationMatrix(r, null, accelerometerValues, magnetometerValues)) return
        SensorManager.getOrientation(r, values)
        val degrees = Math.toDegrees(normalizeAngle(values[0].toDouble()))

        listener?.onCompassChanged(degrees, accuracy)
    }

    fun setListener(listener: OnCompassChangeListener) {
        this.listener = listener
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isCompassAvailable(): Boolean {
        return sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null &&
            sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null
    }

    private fun normalizeAngle(angle: Double): Double {
        // Maps azimuth from the range -π..π into 0..2π, so -π/2 becomes 3π/2, which is reported as
        // 270 degrees.
        return if (angle < 0) 2.0 * Math.PI + angle else angle
    }

    interface OnCompassChangeListener {
        fun onCompassChanged(direction: Double, accuracy: String)
    }
}
