/*
 * Passes app enter and exit events from a system app switch manager on to AppStateListener calls.
 * Below API 30 it uses the Color manager, and from API 30 on it uses the Oplus manager. subscribe
 * builds one observer per listener, registers it with the package list, and records it in the map
 * for that API level. unsubscribe looks in the map for the same API level. Both observer kinds
 * write the shared currentApp: an enter sets it, and an exit clears it only when the exiting app
 * is the current one. Activity-level events are ignored.
 */
package com.nearme.instant.appswitcher

import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.core.AppStateListener
import app.core.AppSwitcher
import com.color.app.ColorAppEnterInfo
import com.color.app.ColorAppExitInfo
import com.color.app.ColorAppSwitchConfig
import com.color.app.ColorAppSwitchManager
import com.nearme.instant.common.utils.LogUtility
import com.oplus.app.OplusAppEnterInfo
import com.oplus.app.OplusAppExitInfo
import com.oplus.app.OplusAppSwitchConfig
import com.oplus.app.OplusAppSwitchManager
import java.util.concurrent.ConcurrentHashMap

/**
 * [AppSwitcher] implementation for ColorOS.
 */
class ColorAppSwitcher : AppSwitcher {

    /**
     * Holds observers registered through the Color manager, keyed by listener. It is used only
     * below API 30.
     */
    private val mColorObserverMap = ConcurrentHashMap<AppStateListener, ColorAppSwitchManager.OnAppSwitchObserver>()
    /**
     * Holds observers registered through the Oplus manager, keyed by listener. It is used only
     * from API 30 on.
     */
    private val mOplusObserverMap = ConcurrentHashMap<AppStateListener, OplusAppSwitchManager.OnAppSwitchObserver>()

    override var currentApp: String = ""
        get() = field
        private set(value) {
            field = value
        }

    companion object {
        private const val TAG = "ColorAppSwitcher"
    }

    /**
     * Wraps the listener. A null info is logged and dropped without touching currentApp or the
     * listener.
     */
    private fun createColorObserver(callback: AppStateListener) : ColorAppSwitchManager.OnAppSwitchObserver{
        return object  : ColorAppSwitchManager.OnAppSwitchObserver {
            override fun onAppEnter(info: ColorAppEnterInfo?) {
                if (info == null) {
                    LogUtility.e(TAG, "onAppEnter, info is null")
                    return
                }
                currentApp = info.targetName
                LogUtility.d(TAG, "onAppEnter, enterPkg: ${info.targetName}")
                callback.onAppEnter(info.targetName)
            }

            override fun onActivityEnter(info: ColorAppEnterInfo?) {

            }

            /**
             * Checking equality first keeps an exit of a background app from wiping the foreground
             * one. For example, when currentApp is "b" and "a" exits, currentApp stays "b" and
             * onAppExit("a") is still called.
             */
            override fun onAppExit(info: ColorAppExitInfo?) {
                if (info == null) {
                    LogUtility.e(TAG, "onAppExit, info is null")
                    return
                }
                LogUtility.d(TAG, "onAppExit, exitPkg: ${info.targetName}")
                if (TextUtils.equals(currentApp, info.targetName)) {
                    currentApp = ""
                }
                callback.onAppExit(info.targetName)
            }

            override fun onActivityExit(info: ColorAppExitInfo?) {}
        }
    }

    /**
     * Does the same as createColorObserver for the Oplus info types, with the same null handling
     * and currentApp rules.
     */
    private fun createOplusObserver(callback: AppStateListener) : OplusAppSwitchManager.OnAppSwitchObserver{
        return object  : OplusAppSwitchManager.OnAppSwitchObserver {
            override fun onAppEnter(info: OplusAppEnterInfo?) {
                if (info == null) {
                    LogUtility.e(TAG, "onAppEnter, info is null")
                    return
                }
                LogUtility.d(TAG, "onAppEnter, enterPkg: ${info.targetName}")
                currentApp = info.targetName
                callback.onAppEnter(info.targetName)
            }

            override fun onActivityEnter(info: OplusAppEnterInfo?) {

            }

            override fun onAppExit(info: OplusAppExitInfo?) {
                if (info == null) {
                    LogUtility.e(TAG, "onAppExit, info is null")
                    return
                }
                LogUtility.d(TAG, "onAppExit, exitPkg: ${info.targetName}")
                if (TextUtils.equals(currentApp, info.targetName)) {
                    currentApp = ""
                }
                callback.onAppExit(info.targetName)
            }

            override fun onActivityExit(info: OplusAppExitInfo?) {}
        }
    }

    override fun subscribe(
        context: Context,
        pkgList: List<String>,
        callback: AppStateListener
    ): Boolean {
        // An empty list is refused before any manager is touched, so nothing is registered or
        // stored.
        if (pkgList.isEmpty()) {
            LogUtility.e(TAG, "subscribe, pkgList is empty")
            return false
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (mColorObserverMap.containsKey(callback)) {
                LogUtility.w(TAG, "callback is already registered")
                return false
            }
            // pkgList is handed to the manager through the config. Both branches pass it with the
            // same first argument.
            val colorSwitchConfig = ColorAppSwitchConfig()
            colorSwitchConfig.addAppConfig(2, pkgList)
            val observer = createColorObserver(callback)
            val result = ColorAppSwitchManager.getInstance()
                .registerAppSwitchObserver(context, observer, colorSwitchConfig)
            // The observer is recorded only when the manager accepts it. This lets a failed
            // registration be retried with the same listener.
            if (result) {
                mColorObserverMap.put(callback, observer)
            }
            return result
        } else {
            if (mOplusObserverMap.containsKey(callback)) {
                LogUtility.w(TAG, "callback is already registered")
                return false
            }
            val oplusSwitchConfig = OplusAppSwitchConfig()
            oplusSwitchConfig.addAppConfig(2, pkgList)
            val observer = createOplusObserver(callback)
            val result = OplusAppSwitchManager.getInstance()
                .registerAppSwitchObserver(context, observer, oplusSwitchConfig)
            if (result) {
                mOplusObserverMap.put(callback, observer)
            }
            return result
        }
    }

    override fun unsubscribe(
        context: Context,
        callback: AppStateListener
    ): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (mColorObserverMap.containsKey(callback)) {
                // The entry is removed before the manager call, so it is gone even if
                // unregistering returns false. The manager's result is returned as it is.
                val observer = mColorObserverMap.remove(callback)
                return ColorAppSwitchManager.getInstance()
                    .unregisterAppSwitchObserver(context, observer)
            }
        } else {
            if (mOplusObserverMap.containsKey(callback)) {
                val observer = mOplusObserverMap.remove(callback)
                return OplusAppSwitchManager.getInstance()
                    .unregisterAppSwitchObserver(context, observer)
            }
        }
        // Reached when the listener is not in the map for the current API level.
        return false
    }
}
