package com.syvonix.lib.applet.api.device

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.webkit.WebSettings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.getDensity
import com.syvonix.lib.applet.modules.ext.getStatusBarHeightInPixel
import com.syvonix.lib.applet.modules.ext.isNightMode
import com.syvonix.lib.applet.modules.ext.windowHeight
import com.syvonix.lib.applet.modules.ext.windowWidth
import java.util.Locale
import org.json.JSONObject

/**
 * Answers the system-info events of SystemInfoApi2 from the device, the window and the applet's config.
 * Sizes are in the page's px (pixels / density).
 */
class SystemInfoHandler(private val host: Host) {

    private val context: Context get() = host.activity

    fun getRendererUserAgent(): JSONObject? = JSONObject().put("userAgent", WebSettings.getDefaultUserAgent(context))

    val deviceInfo: JSONObject?
        get() = JSONObject()
            .put("brand", Build.BRAND)
            .put("model", Build.MODEL)
            .put("system", "Android " + Build.VERSION.RELEASE)
            .put("platform", "android")
            .put("abi", Build.SUPPORTED_ABIS.firstOrNull())

    fun getWindowInfo(): JSONObject? {
        val density = context.getDensity()
        val width = context.windowWidth() / density
        val height = context.windowHeight() / density
        val statusBar = context.getStatusBarHeightInPixel() / density
        return JSONObject()
            .put("pixelRatio", density.toDouble())
            .put("screenWidth", width.toDouble())
            .put("screenHeight", height.toDouble())
            .put("windowWidth", width.toDouble())
            .put("windowHeight", height.toDouble())
            .put("statusBarHeight", statusBar.toDouble())
            .put("safeArea", JSONObject().put("left", 0).put("right", width.toDouble()).put("top", statusBar.toDouble())
                .put("bottom", height.toDouble()).put("width", width.toDouble()).put("height", (height - statusBar).toDouble()))
    }

    fun getAppBaseInfo(): JSONObject? = JSONObject()
        .put("SDKVersion", host.appConfig.frameworkVersion)
        .put("language", Locale.getDefault().toLanguageTag())
        .put("version", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        .put("theme", if (context.isNightMode()) "dark" else "light")

    fun getSystemSetting(): JSONObject? {
        val location = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        return JSONObject()
            .put("bluetoothEnabled", BluetoothAdapter.getDefaultAdapter()?.isEnabled == true)
            .put("locationEnabled", location?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true)
            .put("wifiEnabled", wifi?.isWifiEnabled == true)
            .put("deviceOrientation", if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait")
    }

    fun getAppAuthorizeSetting(): JSONObject? {
        fun state(permission: String) =
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) "authorized" else "denied"
        return JSONObject()
            .put("albumAuthorized", state(Manifest.permission.READ_EXTERNAL_STORAGE))
            .put("cameraAuthorized", state(Manifest.permission.CAMERA))
            .put("locationAuthorized", state(Manifest.permission.ACCESS_FINE_LOCATION))
            .put("microphoneAuthorized", state(Manifest.permission.RECORD_AUDIO))
            .put("notificationAuthorized", if (NotificationManagerCompat.from(context).areNotificationsEnabled()) "authorized" else "denied")
    }

    /** The union of the device, window, app and setting answers. */
    fun getSystemInfo(): JSONObject? {
        val info = JSONObject()
        for (part in listOf(deviceInfo, getWindowInfo(), getAppBaseInfo(), getSystemSetting())) {
            part?.keys()?.forEach { info.put(it, part.get(it)) }
        }
        return info
    }
}
