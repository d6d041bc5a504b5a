/*
 * Serves three applet location events and picks an implementation in apis(). invoke lazily creates
 * the LocationClientManager and gates each start request behind an applet scope grant and then
 * Android runtime permissions. For background updates, it also broadcasts a probe to other
 * instances of this module and refuses to start if any of them answers within 200 ms. Location
 * results and failures go to the JS service bridge as onLocationChange and onLocationChangeError.
 * Host onStart and onStop resume and pause the manager. onCreate registers the probe receiver, and
 * onDestroy unregisters it and releases the manager.
 */
package com.syvonix.lib.applet.api.location

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import com.syvonix.lib.applet.modules.common.broadcastPermission
import com.syvonix.lib.applet.modules.ext.registerReceiverCompat
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.permission.askForPermissions
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.LocationCallback
import com.syvonix.lib.applet.sdk.location.model.Location
import com.syvonix.lib.applet.utils.MainThreadHandler
import org.json.JSONObject
import java.util.Locale

class LocationModule(host: Host) : AppletApi(host.activity) {

    private val host = host

    private val activity = host.activity

    /**
     * Created only on the first invoke, so every lifecycle path checks isInitialized before
     * touching it.
     */
    private lateinit var locationManager: LocationClientManager

    /**
     * Plays both sides of the probe: it answers other instances' checks and collects answers to
     * this instance's own checks.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val sender = intent.getStringExtra("sender")
            when (intent.action) {
                "LocationModule.CHECK_LOCATION_BACKGROUND" -> {
                    // Answers only probes from a different instance, and only while this
                    // instance's manager is actively locating. The reply echoes the asker's sender
                    // and probe number so the asker can match it.
                    if (sender != senderId && ::locationManager.isInitialized && locationManager.isActive) {
                        val times = intent.getIntExtra("times", 0)
                        val i = Intent("LocationModule.IS_LOCATION_BACKGROUND").apply {
                            putExtra("sender", sender)
                            putExtra("times", times)
                        }
                        context.sendBroadcast(i, broadcastPermission(activity))
                    }
                }
                "LocationModule.IS_LOCATION_BACKGROUND" -> {
                    // Replies reach every registered instance, so only those addressed to this
                    // instance's senderId are recorded.
                    if (sender == senderId) {
                        val times = intent.getIntExtra("times", 0)
                        backgroundTimesList += times
                    }
                }
            }
        }
    }
    /**
     * Stays null until apis() finds an implementation. It is "mapSdk" or "" and is passed on to
     * the manager on every start.
     */
    private var provider: String? = null
    /**
     * Numbers each probe so a reply is matched to the probe that caused it. A late reply to probe
     * 1 does not block probe 2.
     */
    private var backgroundCheckCount = 0
    private val backgroundTimesList: MutableList<Int> by lazy { mutableListOf<Int>() }
    private val senderId: String by lazy {
        // 用于在广播中标识当前实例
        this@LocationModule.hashCode().toString()
    }

    init {
        host.lifecycleRegistry.addObserver(object : LifecycleObserverAdapter() {
            override fun onStart() {
                if (::locationManager.isInitialized) locationManager.resumeLocation(activity)
            }
            override fun onStop() {
                if (::locationManager.isInitialized) locationManager.pauseLocation(activity)
            }
        })
    }

    companion object {
        private const val TAG = "LocationModule"
        internal const val ACTION_CHECK = "LocationModule.CHECK_LOCATION_BACKGROUND"
        internal const val ACTION_IS = "LocationModule.IS_LOCATION_BACKGROUND"
    }

    override fun apis(): Array<out String> {
        when {
            // The usable check runs first, so "mapSdk" wins when both hold. If neither holds,
            // provider keeps its previous value.
            isLocationClientUsable(activity) -> provider = "mapSdk"
            isLocationClientAvailable() -> provider = ""
        }

        // A null provider exposes no APIs, so start events are never routed here without an
        // implementation.
        return if (provider !== null) {
            arrayOf("startLocationUpdate", "startLocationUpdateBackground", "stopLocationUpdate")
        } else {
            emptyArray()
        }
    }

    override fun invoke(
        appId: String,
        event: String,
        param: JSONObject,
        callback: ICallback
    ) {
        FLog.d(TAG, "invoke(event=$event, params=$param)")
        if (!::locationManager.isInitialized) {
            locationManager = LocationClientManager()
        }
        when (event) {
            "stopLocationUpdate" -> {
                stopLocationUpdate(callback)
            }

            "startLocationUpdate" -> {
                // Success is reported as soon as authorization passes. Any later failure arrives
                // separately through onLocationChangeError.
                requestLocationScope(event, appId, false, callback) {
                    callback.onSuccess(null)
                    startLocationUpdate(param.parseCoordType())
                }
            }

            "startLocationUpdateBackground" -> {
                requestLocationScope(event, appId, true, callback) {
                    // Starting waits for the 200 ms probe result, so the applet's callback is
                    // answered only after that delay.
                    probeBackgroundClients { allowStart ->
                        if (allowStart) {
                            callback.onSuccess(null)
                            startLocationUpdateBackground(param.parseCoordType())
                        } else {
                            fail(callback, "reach max concurrent background count")
                        }
                    }
                }
            }
        }
    }

    override fun onCreate() {
        val filter = IntentFilter().apply {
            addAction(ACTION_CHECK)
            addAction(ACTION_IS)
        }

        // With a permission set, only senders holding broadcastPermission are delivered here. The
        // sends also restrict receivers to holders of that permission.
        activity.registerReceiverCompat(receiver, filter, broadcastPermission(activity), null)
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        activity.unregisterReceiver(receiver)

        if (::locationManager.isInitialized) {
            locationManager.stopAndRelease(activity)
        }
    }

    private fun JSONObject.parseCoordType(): CoordType {
        // A missing or empty "type" becomes "wgs84". It is upper-cased and matched against enum
        // names, for example "wgs84" becomes WGS84, and any unmatched value also falls back to
        // WGS84.
        val type = optString("type", "").let { it.ifEmpty { "wgs84" } }
        return CoordType.values().firstOrNull { it.name == type.uppercase(Locale.getDefault()) } ?: CoordType.WGS84
    }

    private fun requestLocationScope(
        event: String,
        appId: String,
        background: Boolean,
        callback: ICallback,
        onAuthorized: () -> Unit
    ) {
        // Each request adds exactly one scope, so requestScopeList.first() below always refers to
        // that scope.
        AppletScopeManager(context, appId).let { manager ->
            val scopeRequest = ScopeRequest().apply {
                if (background) {
                    addScope("scope.userLocationBackground")
                } else {
                    addScope("scope.userLocation")
                }
            }
            // Android permissions are asked only after the applet scope is granted. Every branch
            // reports the outcome back through authResultCallback, and onAuthorized runs only when
            // both the scope and a permission are granted.
            manager.requestScope(host, scopeRequest) {
                if (it) {
                    activity.askForPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                        .onGranted {
                            manager.authResultCallback(
                                scopeRequest.requestScopeList.first().scope,
                                true
                            )
                            onAuthorized()
                        }
                        .onDenied {
                            FLog.d(TAG, "")
                            manager.authResultCallback(
                                scopeRequest.requestScopeList.first().scope,
                                false
                            )
                            // Passes the denial details from the permission request on to the
                            // applet's callback.
                            unauthorized(callback, event, it)
                        }
                        .onDisallowByApplet {
                            FLog.d(TAG, "定位失败，SDK设置了禁止主动发起运行时权限申请!")
                            manager.authResultCallback(
                                scopeRequest.requestScopeList.first().scope,
                                false
                            )
                            disableAuthorized(callback, event)
                        }
                        .go()
                } else {
                    manager.authResultCallback(scopeRequest.requestScopeList.first().scope, false)
                    // A refused scope ends here without any runtime permission prompt.
                    authDeny(callback, event)
                }
            }
        }
    }

    // 广播询问其他实例是否正在后台定位，200ms 内无应答才允许启动
    private fun probeBackgroundClients(onResult: (Boolean) -> Unit) {
        // Pre-increment gives the first probe number 1 and a fresh number on every call.
        val count = ++backgroundCheckCount
        val i = Intent(ACTION_CHECK).apply {
            putExtra("sender", senderId)
            putExtra("times", count)
        }
        activity.sendBroadcast(i, broadcastPermission(activity))
        // After 200 ms on the main thread, any recorded reply carrying this number means another
        // instance is already locating, so the result is false. The entry is then removed.
        MainThreadHandler.getHandler().postDelayed({
            val canStart = !backgroundTimesList.contains(count)
            backgroundTimesList.remove(count)
            onResult.invoke(canStart)
        }, 200)
    }

    private fun startLocationUpdateBackground(type: CoordType) {
        // Relies on apis() having set provider. It is the only route that leads here.
        locationManager.startBackgroundLocation(provider!!, activity, type, object : LocationCallback {
            override fun onStartLocation() {
            }

            override fun onLocationResult(location: Location) {
                sendLocationChange(location)
            }

            override fun onFailure(errMsg: String?) {
                FLog.d(TAG, "startLocationUpdateBackground failure: $errMsg")
                sendLocationChangeError(errMsg)
            }
        })
    }

    private fun startLocationUpdate(type: CoordType) {
        locationManager.startLocation(provider!!, activity, type, object : LocationCallback {
            override fun onStartLocation() {
            }

            override fun onLocationResult(location: Location) {
                sendLocationChange(location)
            }

            override fun onFailure(errMsg: String?) {
                FLog.d(TAG, "startLocationUpdate failure: $errMsg")
                sendLocationChangeError(errMsg)
            }
        })
    }

    private fun stopLocationUpdate(callback: ICallback) {
        // The callback is passed straight to the manager, so any reply to the applet for this
        // event comes from there.
        locationManager.updateLocation(activity, callback)
    }

    /**
     * Maps the Location fields to the JSON keys the applet reads. horizontalAccuracy carries the
     * same value as accuracy.
     */
    private fun sendLocationChange(location: Location) {
        val json = JSONObject().apply {
            put("type", location.coordType)
            put("latitude", location.latitude)
            put("longitude", location.longitude)
            put("speed", location.speed)
            put("accuracy", location.accuracy)
            put("altitude", location.altitude)
            put("verticalAccuracy", location.verticalAccuracy)
            put("horizontalAccuracy", location.accuracy)
        }

        // Pushes the update to the service-side JS bridge under the onLocationChange event name.
        host.sendToServiceJSBridge("onLocationChange", json.toString(), 0)
    }


    private fun sendLocationChangeError(errMsg: String?) {
        val json = JSONObject().apply {
            // With org.json, putting a null value removes the key, so a null errMsg sends an empty
            // object.
            put("errMsg", errMsg)
        }

        host.sendToServiceJSBridge("onLocationChangeError", json.toString(), 0)
    }
}
