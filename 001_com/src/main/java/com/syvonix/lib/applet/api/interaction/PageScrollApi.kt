/*
 * Handles pageScrollTo by scrolling the current page to a vertical offset, using the duration and
 * scroll id from the request. Other events get no reply.
 */
package com.syvonix.lib.applet.api.interaction

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.isNullOrFalse
import org.json.JSONObject

class PageScrollApi(private val host: Host) :
    BaseApi(host.activity) {

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "pageScrollTo" -> {
                scrollPage(param, callback)
            }
        }
    }

    private fun scrollPage(json: JSONObject, callback: ICallback) {
        // An empty parameter object fails before the current page is looked up.
        if (json.length() < 1) {
            callback.onFail()
            return
        }
        val pageView = host.currentPage()
        if (pageView?.isPageCoreReady.isNullOrFalse) {
            callback.onFail()
        } else {
            // scrollTop is converted from dp to pixels, and a missing scrollTop or duration reads
            // as 0.
            val scrollTop = context.dp2pixels(json.optInt("scrollTop"))
            val duration = json.optInt("duration")
            val scrollId = json.optString("scrollId")
            pageView?.scrollToPosition(scrollTop, duration, scrollId)
            // Success is sent as soon as scrollToPosition returns.
            callback.onSuccess(null)
        }
    }

    override fun apis(): Array<String> {
        return arrayOf("pageScrollTo")
    }

    companion object
}
