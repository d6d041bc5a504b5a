/*
 * Reads device state on demand from the application context: battery level and charging state from
 * the sticky battery broadcast, whether every display is off, and whether the network is Wi-Fi. No
 * state is kept between calls.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.os.BatteryManager
import android.os.Build
import android.view.Display
import com.nearme.common.util.AppUtil
import com.nearme.common.util.NetworkUtil

object DeviceStateUtil {
    fun getBatteryLevel(): Float {
        val context = AppUtil.getAppContext()
        val batteryStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a null receiver only returns the last sticky BATTERY_CHANGED intent, or
            // null, without subscribing to updates.
            context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"), Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        }
        return if (batteryStatus == null) {
            0.0f
        } else {
            val level = batteryStatus.getIntExtra("level", -1)
            val scale = batteryStatus.getIntExtra("scale", -1)
            // The result is a fraction, not a percent: level 45 with scale 100 gives 0.45.
            level.toFloat() / scale
        }
    }

    fun isCharging(): Boolean {
        val context = AppUtil.getAppContext()
        val batteryStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"), Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        }
        val status = batteryStatus?.getIntExtra("status", -1)
        // A null intent leaves status null, which matches neither constant, so the answer is
        // false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    fun areAllDisplaysOff(): Boolean {
        val displayManager = AppUtil.getAppContext().getSystemService("display") as DisplayManager
        // A display in any state other than STATE_OFF, dozing included, counts as on; with no
        // displays the loop is skipped and true is returned.
        for (display in displayManager.displays) {
            if (display.state != Display.STATE_OFF) {
                return false
            }
        }
        return true
    }

    fun isWifiConnected(): Boolean {
        return NetworkUtil.isWifiNetwork(AppUtil.getAppContext())
    }
}
