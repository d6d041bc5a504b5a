/*
 * Turns a boolean result into either action(true) or a not-available failure on the optional
 * callback; with a null callback a false result is lost.
 */
package com.syvonix.mop.bluetooth

import com.syvonix.lib.applet.interfaces.ICallback

internal class PermissionResultCallback(
    private val action: (Boolean) -> Unit,
    private val callback: ICallback?
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            action(true)
        } else {
            callback?.onFail(BluetoothPlugin.notAvailableError().toJson())
        }
    }
}
