/*
 * Builds the failure response for the event with apiFail, adds the method name to it, and returns
 * it as a JSON string each time it is invoked.
 */
package com.syvonix.lib.applet.api.canvas

import com.syvonix.lib.applet.api.apiFail

internal class ApiFailAction(
    private val event: String,
    private val method: String
) : () -> String {

    override fun invoke(): String {
        return apiFail(event).put("method", method).toString()
    }
}
