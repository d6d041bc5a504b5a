/*
 * Deny handler for the BLUETOOTH_CONNECT request in PermissionRequestCallback: it ignores the
 * denied names and fails the request's callback, if present, with apiFail for the request's API
 * name.
 */
package com.syvonix.mop.bluetooth

import com.syvonix.lib.applet.api.apiFail

internal class PermissionDeniedCallback(
    private val request: PermissionRequestCallback,
) : (Array<String>) -> Unit {
    override fun invoke(permissions: Array<String>) {
        request.callback?.onFail(
            apiFail(
                request.apiName,
                "bluetooth_connect permission fail"
            )
        )
    }
}
