/*
 * Turns the system app-change broadcast into AppStateListener enter and exit calls, using one
 * dynamically registered receiver per listener. subscribe builds a receiver bound to that
 * listener's package list and stores it in receivers, so unsubscribe can later find and unregister
 * it. Every receiver of one instance writes the same currentApp, so it reflects the last broadcast
 * seen by any of them.
 */
package com.nearme.instant.appswitcher

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import app.core.AppStateListener
import app.core.AppSwitcher
import com.nearme.instant.common.utils.LogUtility
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

/**
 * [AppSwitcher] implementation with broadcast API.
 */
class BroadcastAppSwitcher : AppSwitcher {

    companion object {
        const val TAG = "BroadcastAppSwitcher"

        /**
         * Broadcast action listened by [BroadcastAppSwitcher].
         */
        const val ACTION_ROM_APP_CHANGE = "oppo.intent.action.ROM_APP_CHANGE"
    }

    /**
     * Maps each subscribed listener to its own receiver. subscribe refuses a listener that is
     * already present.
     */
    private val receivers: ConcurrentHashMap<AppStateListener, BroadcastReceiver>

    override var currentApp: String = ""
        get() = field
        private set(value) {
            field = value
        }

    constructor() {
        receivers = ConcurrentHashMap()
    }

    private fun createReceiver(
        pkgList: List<String>,
        callback: AppStateListener
    ): BroadcastReceiver {
        /**
         * Create a callback for listening broadcast [#ACTION_ROM_APP_CHANGE], and convert the
         * broadcast to the [AppStateListener] interface.
         */
        return object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?
            ) {
                // currentApp is updated for every package named in the broadcast, but the listener
                // is called only for packages in pkgList. Example: pre "a", next "b", pkgList
                // ["b"]: currentApp is cleared, then set to "b", and only onAppEnter("b") fires.
                if (Objects.equals(intent?.action, ACTION_ROM_APP_CHANGE)) {
                    val preAppPkgname = intent?.getStringExtra("pre_app_pkgname")
                    // Clearing happens before the next package is read. So when both extras name
                    // the same app, currentApp still ends up set to that app.
                    if (TextUtils.equals(currentApp, preAppPkgname)) {
                        currentApp = ""
                    }
                    if (preAppPkgname != null && pkgList.contains(preAppPkgname)) {
                        LogUtility.d(TAG, "appExit: $preAppPkgname")
                        callback.onAppExit(preAppPkgname)
                    }
                    val nextAppPkgname = intent?.getStringExtra("next_app_pkgname")
                    // If the next package is absent or empty, currentApp stays empty when it was
                    // just cleared.
                    if (nextAppPkgname != null && nextAppPkgname.isNotEmpty()) {
                        currentApp = nextAppPkgname
                    }
                    if (nextAppPkgname != null && pkgList.contains(nextAppPkgname)) {
                        LogUtility.d(TAG, "appEnter: $nextAppPkgname")
                        callback.onAppEnter(nextAppPkgname)
                    }
                }
            }
        }
    }

    override fun subscribe(
        context: Context,
        pkgList: List<String>,
        callback: AppStateListener
    ): Boolean {
        if (receivers.containsKey(callback)) {
            LogUtility.w(TAG, "callback is already registered")
            return false
        }
        val receiver = createReceiver(pkgList, callback)
        try{
            val filter = IntentFilter(ACTION_ROM_APP_CHANGE)
            // From API 26 the overload with flags is used, and the receiver is marked exported so
            // it can receive the system broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
            // The receiver is stored only after registration succeeds, so a failed subscribe
            // leaves no entry behind.
            receivers.put(callback, receiver)
        } catch (e : Exception) {
            LogUtility.e(TAG,"subscribe registerReceiver error",e)
            return false
        }
        return true
    }

    override fun unsubscribe(context: Context, callback: AppStateListener): Boolean {
        if (receivers.containsKey(callback)) {
            // The entry is dropped before unregistering. The method returns true even if
            // unregisterReceiver throws.
            val receiver = receivers.remove(callback)
            try{
                context.unregisterReceiver(receiver)
            } catch (e : Exception) {
                LogUtility.e(TAG,"unsubscribe unregisterReceiver error",e)
            }
            return true
        }
        return false
    }
}
