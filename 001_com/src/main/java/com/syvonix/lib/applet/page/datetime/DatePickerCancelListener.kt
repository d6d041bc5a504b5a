/*
 * Reports a dismissed date picker to the page. Both invoke and cancel send a cancel result for
 * showDatePickerView under the stored callbackId.
 */
package com.syvonix.lib.applet.page.datetime

import com.syvonix.lib.applet.api.apiCancelString
import com.syvonix.lib.applet.apppage.PageCore

internal class DatePickerCancelListener(
    private val pageCore: PageCore,
    private val callbackId: String
) : () -> Unit {
    override fun invoke() {
        cancel()
    }

    fun cancel() {
        pageCore.sendCallbackResult(callbackId, apiCancelString("showDatePickerView"))
    }

}
