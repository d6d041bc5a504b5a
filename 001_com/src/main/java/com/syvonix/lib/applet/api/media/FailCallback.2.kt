/*
 * Fails the callback with the result apiFail builds from the stored API name; no throwable is
 * attached.
 */
package com.syvonix.lib.applet.api.media

import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.interfaces.ICallback

internal class FailCallback(
    private val callback: ICallback,
    private val apiName: String
) : () -> Unit {

    override fun invoke() {
        callback.onFail(apiFail(apiName))
    }
}
