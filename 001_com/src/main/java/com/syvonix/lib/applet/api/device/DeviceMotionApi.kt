/*
 * Turns rotation-vector sensor readings into alpha, beta and gamma angles in degrees and pushes
 * each reading to the JS side as an onDeviceMotionChange message. invoke routes the three names
 * from apis() to their handlers. enableDeviceMotion sets a flag that gates forwarding, while start
 * and stop register and unregister this object with the SensorManager and toggle the listening
 * state. A reading reaches the bridge only while the object is both registered and enabled, so
 * both calls are needed, in either order.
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

class DeviceMotionApi(private val host: Host) : BaseApi(host.activity), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * True between a successful start and stop. It stays set through onPause, so onResume knows to
     * register again.
     */
    private var listening = false
    /**
     * Checked in onSensorChanged and set only by enableDeviceMotion. It is independent of the
     * sensor registration.
     */
    private var enabled = false
    private var sensorDelay = SensorManager.SENSOR_DELAY_NORMAL
    /**
     * Reused on every reading rather than allocated per event. getRotationMatrixFromVector fills
     * it, then getOrientation reads it.
     */
    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)

    private fun handleEnable(event: String, param: JSONObject, callback: ICallback) {
        // optBoolean yields false when "enable" is absent, so leaving it out turns forwarding off.
        enabled = param.optBoolean("enable")
        callback.onSuccess(apiOk(event))
    }

    private fun startListening(event: String, param: JSONObject, callback: ICallback) {
        // A second start without a stop is rejected, which keeps one registration and one saved
        // delay.
        if (listening) {
            callback.onFail(apiFail(event, "has enable, should stop pre operation"))
            return
        }
        // The manager and sensor are looked up once and cached for later starts and for onResume.
        if (sensorManager == null) {
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        }
        if (sensor == null) {
            sensor = sensorManager
                ?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        }
        val interval = param.optString("interval")
        // Any interval other than "game" or "ui", including a missing one, falls back to the
        // normal rate.
        val delay = when (interval) {
            "game" -> SensorManager.SENSOR_DELAY_GAME
            "ui" -> SensorManager.SENSOR_DELAY_UI
            else -> SensorManager.SENSOR_DELAY_NORMAL
        }
        // Kept so that onResume re-registers at the rate the caller picked.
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
        // Leaves the enabled flag untouched, so a later start forwards readings again without
        // another enable call.
        sensorManager?.unregisterListener(this)
        listening = false
        callback.onSuccess(apiOk(event))
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "startDeviceMotionListening" -> startListening(event, param, callback)
            "stopDeviceMotionListening" -> stopListening(event, param, callback)
            "enableDeviceMotion" -> handleEnable(event, param, callback)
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
        val rotationVec = event.values
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVec)
        SensorManager.getOrientation(rotationMatrix, orientationAngles)
        var alpha = Math.toDegrees(orientationAngles[0].toDouble())
        var beta = Math.toDegrees(orientationAngles[1].toDouble())
        var gamma = Math.toDegrees(orientationAngles[2].toDouble())
        // The azimuth from getOrientation can be negative. Adding 360 puts alpha in 0..360, so -30
        // becomes 330.
        if (alpha < 0) {
            alpha += 360.0
        }
        // Wraps beta and gamma into -180..180; for example, 200 would become -160.
        if (beta >= 180) {
            beta -= 360
        } else if (beta < -180) {
            beta += 360
        }
        if (gamma >= 180) {
            gamma -= 360
        } else if (gamma < -180) {
            gamma += 360
        }
        // The sign of gamma is flipped before sending, so a roll of 20 degrees is reported as -20.
        gamma *= -1.0
        val result = JSONObject()
        result.put("alpha", alpha)
        result.put("beta", beta)
        result.put("gamma", gamma)
        host.sendToServiceJSBridge("onDeviceMotionChange", result.toString(), 0)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {}

    override fun apis(): Array<String> {
        return arrayOf(
            "enableDeviceMotion",
            "startDeviceMotionListening",
            "stopDeviceMotionListening"
        )
    }
}
