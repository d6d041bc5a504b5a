/*
 * When invoked, sends a showMultiPickerView cancel result to the page under the stored callbackId.
 */
package com.syvonix.lib.applet.page.datetime

import com.syvonix.lib.applet.api.apiCancelString
import com.syvonix.lib.applet.apppage.PageCore

internal class MultiPickerCancelCallback(
    private val pageCore: PageCore,
    private val callbackId: String
) : () -> Unit {
    override fun invoke() {
        pageCore.sendCallbackResult(callbackId, apiCancelString("showMultiPickerView"))
    }
}
