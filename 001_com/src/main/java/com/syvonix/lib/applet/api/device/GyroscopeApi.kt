/*
 * Forwards raw gyroscope readings to the JS side as onGyroscopeChange messages carrying x, y and
 * z. enableGyroscope sets a flag that gates forwarding. startGyroscope caches the SensorManager
 * and the default gyroscope, picks a rate from "interval" and registers, and stopGyroscope
 * unregisters. A reading reaches the bridge only after both start and enable. onPause unregisters,
 * and onResume re-registers at the saved rate while listening is still set.
 */
package com.syvonix.lib.applet.api.device

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

class GyroscopeApi(private val host: Host) : BaseApi(host.activity), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * Stays true through onPause so that onResume can re-register. Only stopGyroscope clears it.
     */
    private var listening = false
    /**
     * Read on every sensor event. A disabled state drops readings but keeps the registration.
     */
    private var enabled = false
    private var sensorDelay = SensorManager.SENSOR_DELAY_NORMAL

    private fun handleEnable(event: String, param: JSONObject, callback: ICallback) {
        // A missing "enable" reads as false and stops forwarding without touching the
        // registration.
        enabled = param.optBoolean("enable")
        callback.onSuccess(apiOk(event))
    }

    private fun startListening(event: String, param: JSONObject, callback: ICallback) {
        // Rejects a repeated start, so registerListener runs once per start and stop pair.
        if (listening) {
            callback.onFail(apiFail(event, "has enable, should stop pre operation"))
            return
        }
        // The service and the default gyroscope are fetched once and reused by later starts and by
        // onResume.
        if (sensorManager == null) {
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        }
        if (sensor == null) {
            sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        }
        val interval = param.optString("interval")
        // "game" and "ui" pick faster rates. Anything else, or no interval at all, uses the normal
        // rate.
        val delay = when (interval) {
            "game" -> SensorManager.SENSOR_DELAY_GAME
            "ui" -> SensorManager.SENSOR_DELAY_UI
            else -> SensorManager.SENSOR_DELAY_NORMAL
        }
        // Saved so that onResume restores the same rate after a pause.
        sensorDelay = delay
        sensorManager?.registerListener(this, sensor, delay)
        listening = true
        callback.onSuccess(apiOk(event))
    }

    private fun stopListening(event: String, param: JSONObject, callback: ICallback) {
        if (!listening) {
            callback.onFail(apiFail(event, "fail to disable, not enable?"))
            return
        }
        // The enabled flag survives a stop, so the next start forwards readings without another
        // enable.
        sensorManager?.unregisterListener(this)
        listening = false
        callback.onSuccess(apiOk(event))
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "enableGyroscope" -> handleEnable(event, param, callback)
            "startGyroscope" -> startListening(event, param, callback)
            "stopGyroscope" -> stopListening(event, param, callback)
        }
    }

    override fun onPause() {
        sensorManager?.unregisterListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (listening) {
            sensorManager?.registerListener(this, sensor, sensorDelay)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (!enabled) return
        // The three values are the angular rates around the device axes, in radians per second as
        // the platform reports them, and are sent unchanged.
        val values = event.values
        val json = JSONObject()
        json.put("x", values[0])
        json.put("y", values[1])
        json.put("z", values[2])
        host.sendToServiceJSBridge("onGyroscopeChange", json.toString(), 0)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {}

    override fun apis(): Array<String> {
        return arrayOf(
            "startGyroscope",
            "stopGyroscope",
            "enableGyroscope"
        )
    }
}
