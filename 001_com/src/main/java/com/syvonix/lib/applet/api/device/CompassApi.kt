/*
 * Exposes a compass heading to applet scripts through start, stop and enable events. Starting
 * checks that both sensors the heading needs exist, registers them and attaches a listener. That
 * listener sends each direction and accuracy label to the service JS bridge as onCompassChange.
 * The sensor wrapper is built lazily, and the pause, resume and destroy hooks act on it only once
 * it exists.
 */
package com.syvonix.lib.applet.api.device

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class CompassApi(
    private val host: Host
) : BaseApi(host.activity) {

    private val handler = lazy {
        CompassSensorListener(host.activity)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d("InnerApi", "event: $event")
        when (event) {
            "startCompass" -> handleStartCompass(callback)
            "stopCompass" -> {
                // Release also detaches the listener, so a later start attaches a fresh one.
                this.compassSensor.release()
                callback.onSuccess(null)
            }
            "enableCompass" -> {
                this.compassSensor.setEnabled(param.optBoolean("enable"))
            }
        }
    }

    private fun handleStartCompass(callback: ICallback) {
        // When either required sensor is missing, the call fails and nothing is registered.
        if (this.compassSensor.isCompassAvailable()) {
            // Headings are produced only after enableCompass passes true, because registering
            // leaves the wrapper's enabled flag false.
            this.compassSensor.register()
            subscribeCompass()
            callback.onSuccess(null)
        } else {
            callback.onFail()
        }
    }

    private fun subscribeCompass() {
        this.compassSensor.setListener(object : CompassSensorListener.OnCompassChangeListener {
            override fun onCompassChanged(direction: Double, accuracy: String) {
                val result = JSONObject().apply {
                    put("direction", direction)
                    put("accuracy", accuracy)
                }
                host.sendToServiceJSBridge("onCompassChange", result.toString(), 0)
            }
        })
    }

    private val compassSensor by handler

    override fun onDestroy() {
        super.onDestroy()
        if (handler.isInitialized()) {
            this.compassSensor.release()
        }
    }

    override fun onPause() {
        super.onPause()
        if (handler.isInitialized()) {
            this.compassSensor.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (handler.isInitialized()) {
            this.compassSensor.resume()
        }
    }

    override fun apis(): Array<String> {
        return arrayOf(
            "startCompass",
            "stopCompass",
            "enableCompass"
        )
    }

}
