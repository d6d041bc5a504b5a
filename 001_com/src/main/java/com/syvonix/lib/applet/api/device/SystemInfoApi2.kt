/*
 * Answers applet queries for system, device, window and app-authorization info, and opens two
 * system settings screens. Each event arrives by name through one of two invoke overloads: the
 * callback form replies through ICallback, while the returning form hands back a JSON string. Both
 * paths draw their data from one shared SystemInfoHandler. The returning path adds an errMsg field
 * of the form "<event>:ok" to the handler's object and serializes it, or returns null when the
 * handler gives null or throws.
 */
package com.syvonix.lib.applet.api.device

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

class SystemInfoApi2(host: Host) : SyncApi(host.activity) {

    /**
     * The callback invoke routes four of these names and the returning invoke routes seven;
     * getRendererUserAgent appears in both, so together they cover all ten.
     */
    override fun apis(): Array<String> {
        return arrayOf(
            "getSystemInfo",
            "getSystemInfoSync",
            "getSystemSetting",
            "getDeviceInfo",
            "getAppBaseInfo",
            "getRendererUserAgent",
            "getWindowInfo",
            "openAppAuthorizeSetting",
            "openSystemBluetoothSetting",
            "getAppAuthorizeSetting"
        )
    }
    
    /**
     * Built on the first query, so creating this API does no handler work; it captures the host
     * passed to the constructor.
     */
    private val systemInfoHandler by lazy {
        SystemInfoHandler(host)
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "getRendererUserAgent" -> {
                handleRendererUserAgent(callback)
            }
            "getSystemInfo" -> {
                handleSystemInfo(callback)
            }
            "openAppAuthorizeSetting" -> {
                openAppAuthorizeSetting(callback)
            }
            "openSystemBluetoothSetting" -> {
                openSystemBluetoothSetting(callback)
            }
        }
    }

    /**
     * Success is reported as soon as the intent is handed to the callback, without waiting for the
     * settings screen.
     */
    private fun openSystemBluetoothSetting(callback: ICallback) {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        callback.startActivity(intent)
        callback.onSuccess(null)
    }

    /**
     * Opens this app's own details page in system settings; for a package named p the data URI
     * reads "package:p".
     */
    private fun openAppAuthorizeSetting(callback: ICallback) {
        val intent = Intent()
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
            callback.startActivity(intent)
        } catch (e: Exception) {
            // The early return keeps onSuccess below from firing after a failure to build or start
            // the intent.
            callback.onFail()
            return
        }
        callback.onSuccess(null)
    }

    /**
     * The handler's object is passed on as is, with no errMsg added; a null result becomes onFail.
     */
    private fun handleRendererUserAgent(callback: ICallback) {
        val userAgent = systemInfoHandler.getRendererUserAgent()
        if (userAgent == null) {
            callback.onFail()
        } else {
            callback.onSuccess(userAgent)
        }
    }

    /**
     * Same shape as the user-agent handler, but a null result goes through cancelAsFail instead of
     * onFail.
     */
    private fun handleSystemInfo(callback: ICallback) {
        val info = systemInfoHandler.getSystemInfo()
        if (info == null) {
            cancelAsFail(callback)
        } else {
            callback.onSuccess(info)
        }
    }

    /**
     * Unknown events return null, the same value the helpers below return on failure.
     */
    override fun invoke(event: String, param: JSONObject): String? {
        return when (event) {
            "getRendererUserAgent" -> {
                getRendererUserAgent()
            }
            "getSystemInfoSync" -> {
                getSystemInfoSync()
            }
            "getSystemSetting" -> {
                getSystemSetting()
            }
            "getDeviceInfo" -> {
                getDeviceInfo()
            }
            "getAppBaseInfo" -> {
                getAppBaseInfo()
            }
            "getWindowInfo" -> {
                getWindowInfo()
            }
            "getAppAuthorizeSetting" -> {
                getAppAuthorizeSetting()
            }
            else -> {
                null
            }
        }
    }

    /**
     * All helpers below share one pattern: put returns the same JSONObject, so errMsg is added to
     * the handler's returned object and the chain serializes it. A null from the handler
     * short-circuits to null, and a thrown error is printed and also gives null.
     */
    private fun getAppAuthorizeSetting(): String? {
        return try {
            systemInfoHandler.getAppAuthorizeSetting()?.put("errMsg", "getAppAuthorizeSetting:ok")?.toString()
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    private fun getWindowInfo(): String? {
        return try {
            systemInfoHandler.getWindowInfo()?.put("errMsg", "getWindowInfo:ok")?.toString()
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    private fun getAppBaseInfo(): String? {
        return try {
            systemInfoHandler.getAppBaseInfo()?.put("errMsg", "getAppBaseInfo:ok")?.toString()
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    private fun getDeviceInfo(): String? {
        return try {
            // deviceInfo is read as a property, unlike the other handler queries, which are method
            // calls.
            systemInfoHandler.deviceInfo?.put("errMsg", "getDeviceInfo:ok")?.toString()
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    private fun getSystemSetting(): String? {
        return try {
            systemInfoHandler.getSystemSetting()?.put("errMsg", "getSystemSetting:ok")?.toString()
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    private fun getSystemInfoSync(): String? {
        return try {
            // Sends the same getSystemInfo data that the callback path uses, tagged
            // getSystemInfoSync:ok.
            systemInfoHandler.getSystemInfo()?.put("errMsg", "getSystemInfoSync:ok")?.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getRendererUserAgent(): String? {
        return try {
            systemInfoHandler.getRendererUserAgent()?.put("errMsg", "getRendererUserAgent:ok")?.toString()
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }
}
