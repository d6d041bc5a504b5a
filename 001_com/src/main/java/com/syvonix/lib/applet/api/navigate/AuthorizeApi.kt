/*
 * Answers the single "authorize" event with a null success result, without reading param.
 */
package com.syvonix.lib.applet.api.navigate

import android.app.Activity
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONObject

/**
 * authorize 接口，直接回调成功。
 */
internal class AuthorizeApi(mActivity: Activity) : BaseApi(mActivity) {

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Any event other than "authorize" falls through and gets no callback.
        when (event) {
            "authorize" -> authorize(param, callback)
        }
    }

    override fun apis(): Array<String> {
        // This list must name the same event that invoke handles.
        return arrayOf("authorize")
    }

    private fun authorize(param: JSONObject, callback: ICallback) {
        callback.onSuccess(null)
    }

}
