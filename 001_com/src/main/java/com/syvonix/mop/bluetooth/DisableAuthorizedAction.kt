/*
 * A no-argument function object that calls the callback's disableAuthorized extension with the
 * stored API name, for use wherever a () -> Unit is expected.
 */
package com.syvonix.mop.bluetooth

import com.syvonix.lib.applet.api.disableAuthorized
import com.syvonix.lib.applet.interfaces.ICallback

internal class DisableAuthorizedAction(
    private val callback: ICallback,
    private val apiName: String
) : () -> Unit {
    override fun invoke() {
        callback.disableAuthorized(apiName)
    }
}
