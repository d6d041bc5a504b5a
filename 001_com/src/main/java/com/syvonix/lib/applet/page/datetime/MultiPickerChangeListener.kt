/*
 * Handles a confirmed multi-column selection by closing the current picker and then sending an ok
 * showMultiPickerView result whose "current" field holds the selected array.
 */
package com.syvonix.lib.applet.page.datetime

import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.apppage.PageCore
import org.json.JSONArray

internal class MultiPickerChangeListener(
    private val pageCore: PageCore, private val callbackId: String
) : (JSONArray) -> Unit {
    override fun invoke(current: JSONArray) {
        // The dismiss call runs before the result is sent, so the reply follows the attempt to
        // close the picker.
        PickerHelper.dismissPicker(PickerHelper.currentPicker, null)
        val json = apiOk("showMultiPickerView")
        json.put("current", current)
        pageCore.sendCallbackResult(callbackId, json.toString())
    }
}
