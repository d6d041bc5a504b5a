/*
 * Deferred action that, when run, reports failure of the named API to its callback through
 * apiFail.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.ApiCallbacks
import com.syvonix.lib.applet.api.apiFail

internal class ApiFailAction(
    private val callback: ApiCallbacks.ApiCallback,
    private val apiName: String
) : () -> Unit {

    override fun invoke() {
        callback.onFail(apiFail(apiName))
    }

}
