/*
 * Handles a boolean availability result. On true it sets plugin.checkBleInit and runs action,
 * first asking for BLUETOOTH_CONNECT on Android 12 and later. On false it fails the optional
 * callback with the not-available error.
 */
package com.syvonix.mop.bluetooth

import android.os.Build
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.modules.permission.askForPermissions

internal class PermissionRequestCallback(
    val plugin: BluetoothPlugin,
    val action: () -> Unit,
    val callback: ICallback?,
    val apiName: String
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            // Android 12+ needs the BLUETOOTH_CONNECT runtime permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The grant and deny handlers get this object so they can reach plugin, action,
                // callback and apiName.
                plugin.activity.askForPermissions("android.permission.BLUETOOTH_CONNECT")
                    .onGranted(PermissionGrantedAction(this))
                    .onDenied(PermissionDeniedCallback(this))
                    .go()
            } else {
                // Below Android 12 there is no runtime request, so this takes the same steps as
                // PermissionGrantedAction.
                plugin.checkBleInit = true
                action()
            }
        } else {
            // With a null callback, a false result is dropped silently.
            callback?.onFail(BluetoothPlugin.notAvailableError().toJson())
        }
    }
}
