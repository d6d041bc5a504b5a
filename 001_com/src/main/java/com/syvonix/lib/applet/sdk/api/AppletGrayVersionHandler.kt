/*
 * By default no gray-version configurations are given for any applet, and subclasses override this
 * to return them.
 */
package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig

open class AppletGrayVersionHandler {
    open fun getGrayAppletVersionConfigs(appId: String): List<GrayAppletVersionConfig>? {
        return null
    }
}
