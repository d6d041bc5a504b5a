package com.syvonix.lib.applet.sdk.api

import org.json.JSONObject

open class AppletConfigHandler {
    /**
     * Null means no extra cookies are supplied for this applet's web views.
     */
    open fun getWebViewCookie(appId: String): Map<String, String>? {
        return null
    }


    /**
     *  获取JSSDK config
     */
    open fun getJSSDKConfig(json: JSONObject, callback: IAppletHandler.IAppletCallback) {
        // Default implement with empty function
    }

}
