/*
 * Turns an hour and minute picked in the dialog into an ok result for showDatePickerView and sends
 * it to the page under callbackId.
 */
package com.syvonix.lib.applet.page.datetime

import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.apppage.PageCore

internal class DatePickerChangeListener(
    private val pageCore: PageCore,
    private val callbackId: String
) : (String, String) -> Unit {
    override fun invoke(hour: String, minute: String) {
        notifyTime(hour, minute)
    }

    fun notifyTime(hour: String, minute: String) {
        val json = apiOk("showDatePickerView")
        // The value runs each part through padTwoDigits and joins them with a colon, giving one
        // hour:minute string.
        json.put(
            "value",
            "${TimePickerHelper.INSTANCE.padTwoDigits(hour)}:${TimePickerHelper.INSTANCE.padTwoDigits(minute)}"
        )
        pageCore.sendCallbackResult(callbackId, json.toString())
    }
}
