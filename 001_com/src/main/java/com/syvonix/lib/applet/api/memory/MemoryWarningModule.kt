/*
 * Lets the applet's script side switch Android memory-trim notifications on and off and forwards
 * each trim event to it. The onMemoryWarning event registers a ComponentCallbacks object on the
 * host activity when "enable" is true and unregisters it otherwise. The registered flag and the
 * lazily built callback object are the shared state behind both paths, and onDestroy unregisters
 * so the callback does not outlive the module. Each onTrimMemory level is bucketed into one of
 * three values and pushed to the service bridge as onMemoryWarningCallback.
 */
package com.syvonix.lib.applet.api.memory

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

/**
 *
 * @Description: FeatureModule功能实现
 *
 */
internal class MemoryWarningModule(private val host: Host) : BaseApi(host.activity) {

    private val memoryWarningCallbacks: MemoryWarningCallbacks by lazy { MemoryWarningCallbacks() }
    private var registered = false

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "event: ${event}   param: $param ")
        when (event) {
            NAME_ON_MEMORY_WARNING -> {
                // optBoolean treats a missing or non-boolean "enable" as false, so such a request
                // unregisters; success is reported either way, while unknown events get no
                // callback at all.
                if (param.optBoolean("enable")) {
                    registerCallbacks()
                } else {
                    unregisterCallbacks()
                }
                callback.onSuccess(null)
            }
        }
        return
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterCallbacks()
    }

    inner class MemoryWarningCallbacks : ComponentCallbacksBase() {

        override fun onTrimMemory(trimLevel: Int) {
            FLog.d(TAG, "onTrimMemory: $trimLevel")
            // Bucketing example: 5 stays 5, 7 becomes 10, and anything above 10, such as 20 or 80,
            // reports 15.
            val level = when {
                trimLevel <= ANDROID_TRIM_MEMORY_RUNNING_MODERATE -> ANDROID_TRIM_MEMORY_RUNNING_MODERATE
                trimLevel <= ANDROID_TRIM_MEMORY_RUNNING_LOW -> ANDROID_TRIM_MEMORY_RUNNING_LOW
                else -> ANDROID_TRIM_MEMORY_RUNNING_CRITICAL
            }
            val json = JSONObject()
            json.put("level", level)
            host.sendToServiceJSBridge(NAME_ON_MEMORY_WARNING_CALLBACK, json.toString(), 0)
        }
    }

    private fun registerCallbacks() {
        // The flag keeps registration single, so repeated enable or disable calls are no-ops.
        if (registered) return
        host.activity.registerComponentCallbacks(memoryWarningCallbacks)
        registered = true
    }

    private fun unregisterCallbacks() {
        if (!registered) return
        host.activity.unregisterComponentCallbacks(memoryWarningCallbacks)
        registered = false
    }

    override fun apis(): Array<String> = arrayOf(
            NAME_ON_MEMORY_WARNING
    )

    companion object {
        private const val TAG = "MemoryWarningModule"
        private const val NAME_ON_MEMORY_WARNING = "onMemoryWarning"
        private const val NAME_ON_MEMORY_WARNING_CALLBACK = "onMemoryWarningCallback"

        private const val ANDROID_TRIM_MEMORY_RUNNING_MODERATE = 5
        private const val ANDROID_TRIM_MEMORY_RUNNING_LOW = 10
        private const val ANDROID_TRIM_MEMORY_RUNNING_CRITICAL = 15
    }

}
