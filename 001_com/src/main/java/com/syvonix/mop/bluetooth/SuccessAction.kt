/*
 * When invoked, passes BluetoothPlugin's ok result as JSON to the callback, or does nothing if the
 * callback is null.
 */
package com.syvonix.mop.bluetooth

import com.syvonix.lib.applet.interfaces.ICallback

internal class SuccessAction(private val callback: ICallback?) : () -> Unit {
    override fun invoke() {
        callback?.onSuccess(BluetoothPlugin.okResult().toJson())
    }
}
