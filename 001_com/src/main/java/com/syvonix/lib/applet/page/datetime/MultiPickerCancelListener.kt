/*
 * When invoked, sends a cancel result tagged with the showPickerView name to the page under the
 * stored callbackId.
 */
package com.syvonix.lib.applet.page.datetime

import com.syvonix.lib.applet.api.apiCancelString
import com.syvonix.lib.applet.apppage.PageCore

internal class MultiPickerCancelListener(
    private val pageCore: PageCore,
    private val callbackId: String
) : () -> Unit {
    override fun invoke() {
        pageCore.sendCallbackResult(callbackId, apiCancelString("showPickerView"))
    }
}
