/*
 * Reports device rotation changes to a running game as "onDeviceOrientationChange" events and lets
 * the game request an orientation through "setDeviceOrientation". Rotation changes are detected
 * two ways: a configuration hook registered in onCreate and removed in onDestroy, and a sensor
 * listener enabled in onResume and disabled in onPause. Both paths do this only when the applet is
 * a game. Both read the display rotation and compare it with the shared rotation field, then
 * update that field after notifying. This keeps one physical turn from being reported twice.
 */
package com.syvonix.lib.applet.api.game

import android.content.res.Configuration
import android.view.OrientationEventListener
import android.view.Surface
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.api.InvokeHandler
import com.syvonix.lib.applet.interfaces.api.JsonObjectInvokeHandler
import com.syvonix.lib.applet.layout.ConfigurationHookFragment
import com.syvonix.lib.applet.main.FinAppHomeActivity
import org.json.JSONObject

class GameConfigModule(activity: FinAppHomeActivity) : ApiModule(activity) {

    private val hooker: ConfigurationHookFragment by lazy {
        ConfigurationHookFragment.obtain(activity)
    }

    private val hookerCallback by lazy {
        object : ConfigurationHookFragment.ConfigurationListener {
            /**
             * Starts from the current configuration, so only a real portrait/landscape flip
             * triggers the rotation check.
             */
            private var lastOrientation = activity.resources.configuration.orientation
            override fun onConfigurationChanged(newConfig: Configuration) {
                if (newConfig.orientation != lastOrientation) {
                    val rotation = activity.windowManager.defaultDisplay.rotation
                    if (rotation != this@GameConfigModule.rotation) {
                        notifyOrientation(rotation)
                        this@GameConfigModule.rotation = rotation
                    }
                    lastOrientation = newConfig.orientation
                }
            }
        }
    }

    private val orientationEventListener by lazy {
        object : OrientationEventListener(activity) {
            override fun onOrientationChanged(orientation: Int) {
                // Unknown readings, such as when the device lies flat, are ignored.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return
                }
                val rotation = activity.windowManager.defaultDisplay.rotation
                if (rotation != this@GameConfigModule.rotation) {
                    notifyOrientation(rotation)
                    this@GameConfigModule.rotation = rotation
                }
            }
        }
    }

    /**
     * Holds the baseline both listeners compare against; it is set when the module is constructed.
     */
    private var rotation = activity.windowManager.defaultDisplay.rotation

    override fun onCreate() {
        super.onCreate()
        if (isGame2()) {
            hooker.addCallback(hookerCallback)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isGame2()) {
            hooker.removeCallback(hookerCallback)
        }
    }

    override fun onPause() {
        super.onPause()
        if (isGame2()) {
            orientationEventListener.disable()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isGame2()) {
            orientationEventListener.enable()
        }
    }

    private fun notifyOrientation(orientation: Int) {
        // Maps display rotation to the value the game receives: 0 is portrait, 90 is landscape,
        // and 270 is landscapeReverse.
        val value = when (orientation) {
            Surface.ROTATION_0 -> {
                "portrait"
            }
            Surface.ROTATION_90 -> {
                "landscape"
            }
            Surface.ROTATION_180 -> {
                // Upside-down and unrecognised rotations publish nothing. Callers still store the
                // new rotation, so turning from 0 to 180 and back to 0 emits one "portrait" event
                // on the return.
                return
            }
            Surface.ROTATION_270 -> {
                // reverse
                "landscapeReverse"
            }
            else -> {
                return
            }
        }
        val data = JSONObject().put("value", value).toString()
        gameManager.publish("onDeviceOrientationChange", data)
    }

    override fun getHandlers(): Map<String, InvokeHandler> = supportedActions

    private val supportedActions: Map<String, InvokeHandler> by lazy {
        mapOf<String, InvokeHandler>(
            "setDeviceOrientation" to object : JsonObjectInvokeHandler() {
                override fun handleAsync(event: String, data: JSONObject, callback: ICallback) {
                    try {
                        // The success callback runs from the completion lambda that setOrientation
                        // receives; exceptions thrown during the call are reported through onFail.
                        gameManager.setOrientation(data.optString("value")) {
                            callback.onSuccess(event.apiOk())
                        }
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        callback.onFail(apiFail(event, t))
                    }
                }
            }
        )
    }

}
