/*
 * When invoked, fails the callback with BluetoothPlugin's no-permission error serialized by
 * toJson.
 */
package com.syvonix.mop.bluetooth

import com.syvonix.lib.applet.interfaces.ICallback

internal class FailAction(private val callback: ICallback) : () -> Unit {
    override fun invoke() {
        callback.onFail(BluetoothPlugin.noPermissionError().toJson())
    }
}
