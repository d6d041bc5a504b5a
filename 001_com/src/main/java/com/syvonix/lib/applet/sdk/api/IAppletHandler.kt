package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig
import org.json.JSONObject

/**
 * The host app's answers to what applets ask of it.
 */
interface IAppletHandler {

    /** Extra gray-release rules for the applet; null for none. */
    fun getGrayAppletVersionConfigs(appId: String): List<GrayAppletVersionConfig>? = null

    /** Result of a request the host app answers asynchronously. */
    interface IAppletCallback {
        fun onSuccess(result: JSONObject?)
        fun onFailure()
        fun onCancel()
    }
}
