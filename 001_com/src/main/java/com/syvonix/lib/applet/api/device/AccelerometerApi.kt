/*
 * Exposes the accelerometer to applet scripts through three events: starting registers the sensor
 * at a requested rate, stopping releases it, and a separate enable flag decides whether readings
 * are forwarded. Each forwarded reading goes to the service JS bridge as onAccelerometerChange
 * with x, y and z negated. The sensor listener is created lazily on first use, and the lifecycle
 * hooks pause, resume or release it only if it already exists.
 */
package com.syvonix.lib.applet.api.device

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class AccelerometerApi(
    private val host: Host
) : BaseApi(host.activity) {

    /**
     * Kept as a Lazy object rather than only a delegate, so the lifecycle hooks can test
     * isInitialized without creating the listener.
     */
    private val handler = lazy {
        AccelerometerSensorListener(host.activity)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("InnerApi", "event: $event")
        when (event) {
            "startAccelerometer" -> {
                if (this.accelerometerSensor.isAccelerometerAvailable()) {
                    val interval = param.optString("interval")
                    val intervalResult = if (interval != null) interval else "normal"

                    // The listener drops readings until enableAccelerometer sets the flag to true,
                    // so starting alone sends nothing.
                    this.accelerometerSensor.startListening(intervalResult)
                    pushAccelerometerUpdates()
                    callback.onSuccess(null)
                } else {
                    callback.onFail()
                }

            }
            "stopAccelerometer" -> {
                this.accelerometerSensor.release()
                callback.onSuccess(null)
            }
            "enableAccelerometer" -> {
                this.accelerometerSensor.setEnabled(param.optBoolean("enable"))
            }
        }
    }

    private fun pushAccelerometerUpdates() {
        this.accelerometerSensor.setListener(object : AccelerometerSensorListener.OnAccelerometerChangeListener {
            override fun onAccelerometerChanged(x: Float, y: Float, z: Float) {
                val result = JSONObject().apply {
                    // Each axis arrives already divided by ten and is sign-flipped here, so a raw
                    // 9.8 becomes -0.98.
                    put("x", -x)
                    put("y", -y)
                    put("z", -z)
                }
                host.sendToServiceJSBridge("onAccelerometerChange", result.toString(), 0, null)
            }
        })
    }

    private val accelerometerSensor by handler

    override fun onDestroy() {
        super.onDestroy()
        if (handler.isInitialized()) {
            this.accelerometerSensor.release()
        }
    }

    override fun onPause() {
        super.onPause()
        if (handler.isInitialized()) {
            this.accelerometerSensor.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (handler.isInitialized()) {
            this.accelerometerSensor.resume()
        }
    }

    override fun apis(): Array<String> {
        return arrayOf(
            "startAccelerometer",
            "stopAccelerometer",
            "enableAccelerometer"
        )
    }
}
