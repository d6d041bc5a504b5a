/*
 * Routes four mini-program navigation events to an AppletNavigateModuleHandler, which does the
 * work and answers the callback; unlisted event names are ignored.
 */
package com.syvonix.lib.applet.api.navigate

import android.content.Intent
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

internal class NavigateApi(host: Host) : BaseApi(host.activity) {

    /**
     * The handler is built on first use, so a NavigateApi whose events never fire never constructs
     * one.
     */
    private val appletNavigateHandlerLazy = lazy {
        AppletNavigateModuleHandler(host)
    }

    private val appletNavigateModuleHandler by appletNavigateHandlerLazy

    override fun apis(): Array<String> {
        return arrayOf(
            "navigateToMiniProgram",
            "navigateBackMiniProgram",
            "goToMiniProgram",
            "exitMiniProgram"
        )
    }

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "navigateToMiniProgram" -> appletNavigateModuleHandler.navigateToMiniProgram(param, callback)
            "navigateBackMiniProgram" -> appletNavigateModuleHandler.navigateBack(param, callback)
            "goToMiniProgram" -> appletNavigateModuleHandler.navigateToAppWithInfo(param, callback)
            "exitMiniProgram" -> appletNavigateModuleHandler.closeMiniProgram(callback)
        }
    }

    /**
     * Every activity result is forwarded without filtering by requestCode, which creates the
     * handler if no event has touched it yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        appletNavigateModuleHandler.onActivityResult(requestCode, resultCode, data, callback)
    }

    companion object

}
