/*
 * Reacts to each broadcast it receives by checking battery level and Wi-Fi on the IO executor. If
 * the battery is under 0.2 or Wi-Fi is off, it asks the package provider for the status of
 * com.nearme.instant.platform. A one-shot listener handles the reply. For status 1, 3 or 7, it
 * reports a pause event with the battery and Wi-Fi readings and pauses that package. The listener
 * removes itself after the first event for that package.
 */
package com.nearme.instant.upgrade

import app.core.DeviceStateUtil
import app.core.NearmePackageProvider
import app.core.StatisticsHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.nearme.common.util.AppUtil
import org.brivirel.common.executors.Executors
import org.brivirel.runtime.ProviderManager

class PowerConnectionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // onReceive runs on the main thread, so the checks and provider calls are moved to the IO
        // executor.
        Executors.io().execute {
            // Pause the platform package download on low battery or without wifi
            val battery = DeviceStateUtil.getBatteryLevel()
            val wifi = DeviceStateUtil.isWifiConnected()
            // Either condition alone is enough to query the status.
            if (battery < 0.2f || !wifi) {
                val provider = ProviderManager.getDefault()
                    .getProvider("nearmePackageProvider") as NearmePackageProvider
                if (provider.support(AppUtil.getAppContext())) {
                    // Registered before getStatus so that the reply to that call reaches it.
                    provider.addListener(object : NearmePackageProvider.ProviderListener {
                        override fun onChange(status: NearmePackageProvider.ChangeEvent) {
                            // Events for other packages return early and leave the listener
                            // registered.
                            if (status.pkg != "com.nearme.instant.platform") {
                                return;
                            }
                            if (intArrayOf(1, 3, 7)
                                    .contains(status.status)
                            ) {
                                StatisticsHelper.getInstance()
                                    .reportEvent2020(
                                        "2009",
                                        mapOf(
                                            "event" to "pause",
                                            "status" to status.status.toString(),
                                            "battery" to battery.toString(),
                                            "wifi" to wifi.toString()
                                        )
                                    )
                                provider.pause(AppUtil.getAppContext(), "com.nearme.instant.platform")
                            }
                            // Unregisters after the first platform-package event, whether or not
                            // it paused.
                            provider.removeListener(this)
                        }

                    })
                    provider.getStatus(AppUtil.getAppContext(), "com.nearme.instant.platform")
                }
            }
        }
    }
}
