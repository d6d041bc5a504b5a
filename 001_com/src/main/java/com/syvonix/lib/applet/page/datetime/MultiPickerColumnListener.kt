/*
 * Reports a change in any of three columns as an ok showMultiPickerView result whose "current"
 * field is a three-element array; the picker is left open.
 */
package com.syvonix.lib.applet.page.datetime

import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.apppage.PageCore
import org.json.JSONArray

internal class MultiPickerColumnListener(
    private val pageCore: PageCore, private val callbackId: String
) : (Int, Int, Int) -> Unit {
    override fun invoke(column1: Int, column2: Int, column3: Int) {
        val json = apiOk("showMultiPickerView")
        // Indexes keep their argument order, so columns 2, 0 and 5 are sent as [2,0,5].
        json.put("current", JSONArray().put(column1).put(column2).put(column3))
        pageCore.sendCallbackResult(callbackId, json.toString())
    }
}
