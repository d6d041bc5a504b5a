/*
 * No-argument function object that reports apiName through disableAuthorized when a callback
 * exists; with a null callback it does nothing.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.interfaces.ICallback

internal class PermissionDisallowHandler(private val callback: ICallback?,
                                         private val apiName: String) : () -> Unit {
    override fun invoke() {
        if (null != callback) {
            disableAuthorized(callback, apiName)
        }
    }
}
