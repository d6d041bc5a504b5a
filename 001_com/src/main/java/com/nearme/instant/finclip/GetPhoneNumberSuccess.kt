/*
 * Adapts the pending callback to a lambda that passes the JSONObject result to onSuccess; a null
 * callback is ignored.
 */
package com.nearme.instant.finclip

import com.syvonix.lib.applet.sdk.api.IAppletHandler
import org.json.JSONObject

class GetPhoneNumberSuccess(private val getPhoneNumberCallback: IAppletHandler.IAppletCallback?) : (JSONObject) -> Unit {
    override fun invoke(result: JSONObject) {
        getPhoneNumberCallback?.onSuccess(result)
    }
}
