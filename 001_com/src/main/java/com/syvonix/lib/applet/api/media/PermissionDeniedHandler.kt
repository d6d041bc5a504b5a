/*
 * Function object for a denied permission request: it reports the denied permission names as
 * unauthorized for apiName, and does nothing without a callback.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.unauthorized
import com.syvonix.lib.applet.interfaces.ICallback

internal class PermissionDeniedHandler(private val callback: ICallback?,
                                       private val apiName: String): (Array<String>) -> Unit {
    override fun invoke(t: Array<String>) {
        if (null != callback) {
            unauthorized(callback, apiName, t)
        }
    }

}
