/*
 * Gives the same failure as FailAction but in the (Array<String>) -> Unit shape; it ignores the
 * received array.
 */
package com.syvonix.mop.bluetooth

import com.syvonix.lib.applet.interfaces.ICallback

internal class FailCallback(private val callback: ICallback) : (Array<String>) -> Unit {
    override fun invoke(it: Array<String>) {
        callback.onFail(BluetoothPlugin.noPermissionError().toJson())
    }
}
