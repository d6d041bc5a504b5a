/*
 * A handler in the (Array<String>) -> Unit shape used for permission denials, forwarding the API
 * name and the received array to the callback's unauthorized extension.
 */
package com.syvonix.mop.bluetooth

import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback

internal class UnauthorizedCallback(private val callback: ICallback, private val apiName: String) :
    (Array<String>) -> Unit {
    override fun invoke(param: Array<String>) {
        callback.unauthorized(apiName, param)
    }
}
