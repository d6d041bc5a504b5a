/*
 * Serves one applet API, getLocation, which is allowed only after the "scope.userLocation" scope
 * and then the Android location permissions are granted. invoke creates an AppletScopeManager for
 * each call and passes control to ScopeAuthHandler. Only the fully granted path reaches
 * getLocation, which asks a shared LocationClientManager for a fix. Every outcome is reported to
 * the scope manager via authResultCallback and to the caller's ICallback. LocationResultCallback
 * turns the provider's answer into JSON or a failure, and onDestroy stops the provider.
 */
package com.syvonix.mop.plugins.apis.location

import android.annotation.SuppressLint
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.LocationCallback
import com.syvonix.lib.applet.sdk.location.model.Location
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import com.syvonix.mop.plugins.modules.location.LocationClientManager
import org.json.JSONObject
import java.util.Locale

class LocationPlugin(private val host: Host) : AppletApi(host.activity) {

    /**
     * Created on the first call that gets through the network check and reused afterwards; if no
     * call gets that far it stays null and onDestroy skips stopAll.
     */
    private var locationProvider: LocationClientManager? = null

    companion object {
        private const val TAG = "LocationPlugin"
    }

    @SuppressLint("CheckResult")
    override fun apis(): Array<String> {
        return arrayOf("getLocation")
    }

    override fun invoke(appId: String, event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "invoke(event=$event, params=$param)")
        // The event name is not checked here, so every event goes through the scope flow. apply
        // hands this manager to ScopeAuthHandler, so the same instance later receives the auth
        // result.
        AppletScopeManager(context, appId).apply{
            requestScope(host, ScopeRequest().apply { addScope("scope.userLocation") },
                    ScopeAuthHandler(this, event, param, callback))
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放资源
        locationProvider?.stopAll()
    }

    private fun getLocation(event: String, param: JSONObject, callback: ICallback) {

        // Without a network the call fails with ERROR_NETWORK before any parameter is read or the
        // provider is created.
        if (!NetworkInfo2.isNetworkAvailable(context)) {
            callback.onFail(apiFail(event, "ERROR_NETWORK"))
            return
        }

        // Only the exact string "gcj02" is kept; anything else, including "GCJ02" or a missing
        // key, becomes "wgs84". Upper-casing then gives the enum name, so "gcj02" becomes "GCJ02"
        // for valueOf.
        val type = param.optString("type", "wgs84").let {
            if (it == "gcj02") {
                it
            } else {
                "wgs84"
            }
        }.uppercase(Locale.getDefault()).let {
            CoordType.valueOf(it)
        }
        // optBoolean yields false when the key is missing or is not a boolean.
        val isHighAccuracy = param.optBoolean("isHighAccuracy")

        if (locationProvider == null) {
            locationProvider = LocationClientManager(host)
        }

        // Each request gets its own result callback, bound to this caller and event name.
        locationProvider!!.startClient(isHighAccuracy, type,
                LocationResultCallback(
                        callback,
                        event
                )
        )

    }

    class LocationResultCallback(
            private val callback: ICallback,
            private val apiName: String
    ): LocationCallback {
        override fun onStartLocation() {
        }

        /**
         * A null or empty message gives a bare onFail with no API-specific error.
         */
        override fun onFailure(s: String?) {
            FLog.d(TAG, "getLocation failure: $s")
            if (s != null && s.isNotEmpty()) {
                callback.onFail(apiFail(apiName, s))
            } else {
                callback.onFail()
            }
        }

        override fun onLocationResult(location: Location) {
            val result = JSONObject()
            result.put("type", location.coordType)
            result.put("latitude", location.latitude)
            result.put("longitude", location.longitude)
            result.put("speed", location.speed)
            result.put("accuracy", location.accuracy)
            result.put("altitude", location.altitude)
            result.put("verticalAccuracy", location.verticalAccuracy)
            // horizontalAccuracy carries the same value as accuracy.
            result.put("horizontalAccuracy", location.accuracy)
            callback.onSuccess(result)
        }
    }

    /**
     * Declared inner so it can reach host and the enclosing getLocation; it is called with true
     * when the scope was granted.
     */
    inner class ScopeAuthHandler(private val manager: AppletScopeManager,
                                 private val event: String,
                                 private val param: JSONObject,
                                 private val callback: ICallback): (Boolean) -> Unit {
        override fun invoke(result: Boolean) {
            if (result) {
                // On grant, the scope is recorded as allowed before the location request starts;
                // the denial branches record it as refused.
                askForPermissions(host.activity, "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION")
                        .onGranted {
                            manager.authResultCallback("scope.userLocation", true)
                            getLocation(event, param, callback)
                        }.onDenied {
                            FLog.d(TAG, "定位失败，未授予定位权限!")
                            manager.authResultCallback("scope.userLocation", false)
                            unauthorized(callback, event, it)
                        }.onDisallowByApplet {
                            FLog.d(TAG, "定位失败，SDK设置了禁止主动发起运行时权限申请!")
                            manager.authResultCallback("scope.userLocation", false)
                            disableAuthorized(callback, event)
                        }.go()
            } else {
                // When the scope is refused, no runtime permission prompt is shown.
                manager.authResultCallback("scope.userLocation", false)
                authDeny(callback, event)
            }
        }

    }
}
