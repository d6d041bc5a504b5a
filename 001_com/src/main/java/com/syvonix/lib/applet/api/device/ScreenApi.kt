/*
 * Serves screen requests from the JS side: reading and setting window brightness, keeping the
 * screen on, and reporting screenshots. Brightness and keep-screen-on work directly on the host
 * activity's window attributes and flags, and each call answers through its callback. Screenshot
 * listening first asks the applet scope manager, then checks the runtime media-read permission.
 * Only after both pass does it start the shared ScreenShotListenManager, whose listener sends
 * onUserCaptureScreen. Disabling the listener, or destroying this handler, stops that manager.
 */
package com.syvonix.lib.applet.api.device

import android.Manifest
import android.content.res.Resources
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.WindowManager
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.common.ScreenShotListenManager
import com.syvonix.lib.applet.modules.ext.ExtJsonChecker
import com.syvonix.lib.applet.modules.ext.withReadMediaPermission
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class ScreenApi(private val host: Host) : BaseApi(host.activity) {
    private val activity = host.activity

    /**
     * Created on first access from the application context. That access can come from an enable, a
     * disable or onDestroy.
     */
    private val screenShotListenManager: ScreenShotListenManager by lazy {
        ScreenShotListenManager.get(activity.applicationContext)
    }

    private fun startShotListening() {
        // Stops any running session first, so each enable starts from a stopped manager with a
        // fresh listener.
        stopShotListening(null)
        screenShotListenManager.setListener(object : ScreenShotListenManager.ShotListener {
            override fun onShot(imagePath: String?) {
                FLog.i("ScreenModule", "onShot")
                // The image path is not forwarded; the JS side receives only an empty object.
                host.sendToServiceJSBridge("onUserCaptureScreen", "{}", 0)
            }
        })
        screenShotListenManager.startListening()
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "setScreenBrightness" -> writeBrightness(param, callback)
            "getScreenBrightness" -> readBrightness(callback)
            "setKeepScreenOn" -> setKeepScreenOn(param, callback)
            "enableUserCaptureScreenListener" -> enableShotListener(event, param, callback)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends screenshot reports when the handler goes away. The null callback means nothing is
        // answered here.
        stopShotListening(null)
    }

    private fun readBrightness(callback: ICallback) {
        var brightness: Float
        val window = activity.window
        val attr = window.attributes
        // Without window attributes there is no brightness to read, so the call fails with no
        // value.
        if (attr == null) {
            callback.onFail()
            return
        }
        // An explicit override already in 0..1 is returned unchanged.
        brightness = attr.screenBrightness
        // With no brightness override the window follows the system setting. That setting is read
        // and scaled to 0..1, so 128 with a maximum of 255 gives about 0.5.
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            try {
                // The divisor is never below 255. A reported maximum of 100 still divides by 255,
                // while 4095 divides by 4095.
                val max = Math.max(readMaxBrightness(), 255)
                brightness = Settings.System.getFloat(activity.contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS) / max
            } catch (e: Exception) {
                // A missing or unreadable setting fails the call instead of returning a guessed
                // value.
                e.printStackTrace()
                callback.onFail()
                return
            }
        }
        callback.onSuccess(JSONObject().put("value", brightness))
    }

    private fun writeBrightness(param: JSONObject, callback: ICallback) {
        // An empty request fails before the window is touched.
        if (ExtJsonChecker.isEmptyJsonObject(param)) {
            callback.onFail()
            return
        }
        val window = activity.window
        if (window == null) {
            callback.onFail()
            return
        }
        // A missing value stays at -1.0, which equals BRIGHTNESS_OVERRIDE_NONE and hands
        // brightness back to the system. Other values are clamped to 0..1, so -0.3 becomes 0 and
        // 1.5 becomes 1.
        var value = param.optDouble("value", -1.0)
        if (value < 0  && value != -1.0) {
            value = 0.0
        } else if (value > 1) {
            value = 1.0
        }
        val attr = window.attributes
        attr?.screenBrightness = value.toFloat()
        // Assigning the attributes back is what makes the window apply the new brightness.
        window.attributes = attr
        callback.onSuccess(null)
    }

    private fun readMaxBrightness(): Int {
        try {
            // Reads PowerManager's static BRIGHTNESS_ON field by reflection. The null receiver
            // works only because the field is static.
            val field = PowerManager::class.java.getDeclaredField("BRIGHTNESS_ON")
            return field[null] as Int
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        try {
            // Falls back to the framework's configured maximum, used only when the resource id
            // resolves to a non-zero value.
            val system = Resources.getSystem()
            val id = system.getIdentifier("config_screenBrightnessSettingMaximum",
                    "integer", "android")
            if (id != 0) {
                return system.getInteger(id)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 255 is the final default when neither source yields a value.
        return 255
    }

    private fun setKeepScreenOn(param: JSONObject, callback: ICallback) {
        if (ExtJsonChecker.isEmptyJsonObject(param)) {
            callback.onFail()
            return
        }
        val window = activity.window
        if (window == null) {
            callback.onFail()
            return
        }
        // A missing keepScreenOn reads as false and clears the flag.
        if (param.optBoolean("keepScreenOn")) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        callback.onSuccess(null)
    }

    private fun stopShotListening(callback: ICallback?) {
        screenShotListenManager.stopListening()
        // The callback is null on internal calls, so only the disable path from the JS side gets
        // an answer.
        callback?.onSuccess(null)
    }

    private fun enableShotListener(event: String, param: JSONObject, callback: ICallback) {
        // A missing "enable" is treated as a request to stop listening.
        if (param.optBoolean("enable")) {
            FLog.i("ScreenModule", "start to listen screen shot")
            requestShotPermission(event, callback)
        } else {
            FLog.i("ScreenModule", "stop to listen screen shot")
            stopShotListening(callback)
        }
    }

    private fun requestShotPermission(event: String, callback: ICallback) {
        // Android 13 and later read images through READ_MEDIA_IMAGES; older versions need
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        val scopeManager = AppletScopeManager(activity, host.appId)
        // The scope check runs first. A refusal there is recorded as a failed auth result, and the
        // runtime permission is never requested.
        scopeManager.preRequestAuth(arrayOf(permission)) {
            if (!it) {
                scopeManager.authResultCallback(permission, false)
                callback.onFail()
                return@preRequestAuth
            }

            // Each of the three outcomes reports its result to the scope manager before answering
            // the caller. Only a grant starts listening.
            activity.withReadMediaPermission(2,
                onGranted = {
                    FLog.i("ScreenModule", "listen screen shot, granted permission")
                    scopeManager.authResultCallback(permission, true)
                    startShotListening()
                    callback.onSuccess(null)
                },
                onDenied = { scopes ->
                    FLog.i("ScreenModule", "listen screen shot, denied permission")
                    scopeManager.authResultCallback(permission, false)
                    unauthorized(callback, event, scopes)
                },
                onDisabledRequest = {
                    FLog.i("ScreenModule", "listen screen shot, disable request permission")
                    scopeManager.authResultCallback(permission, false)
                    disableAuthorized(callback, event)
                }
            )
        }
    }

    companion object {}

    override fun apis(): Array<String> {
        return arrayOf(
            "setScreenBrightness",
            "getScreenBrightness",
            "setKeepScreenOn",
            "enableUserCaptureScreenListener"
        )
    }
}
