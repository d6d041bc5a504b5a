/*
 * Sends the row chosen in a single-column picker to the page as an ok showPickerView result, with
 * the integer stored under "index".
 */
package com.syvonix.lib.applet.page.datetime

import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.apppage.PageCore

internal class PickerChangeListener(
    private val pageCore: PageCore, private val callbackId: String
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val json = apiOk("showPickerView")
        json.put("index", index)
        pageCore.sendCallbackResult(callbackId, json.toString())
    }
}
