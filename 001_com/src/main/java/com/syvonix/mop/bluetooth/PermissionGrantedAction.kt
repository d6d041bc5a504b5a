/*
 * Grant handler for that request: it sets the plugin's checkBleInit before running the deferred
 * action, so the action sees the flag already true.
 */
package com.syvonix.mop.bluetooth

internal class PermissionGrantedAction(
    private val request: PermissionRequestCallback,
) : () -> Unit {
    override fun invoke() {
        request.plugin.checkBleInit = true
        request.action()
    }
}
