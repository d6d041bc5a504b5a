/*
 * Handles the "initVConsole" event. When the console manager allows a console for this host, it
 * shows the console's view and reports success with no data; otherwise it reports a bare failure.
 */
package com.syvonix.lib.applet.api.vconsole

import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.page.view.vconsole.VConsoleManager
import org.json.JSONObject

class VConsoleApi(private val host: Host) : BaseApi(host.activity) {

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        // Events other than "initVConsole" are ignored, and their callbacks are never answered.
        when (event) {
            "initVConsole" -> {
                val canShowConsole = VConsoleManager.canShowConsole(context, host)
                if (canShowConsole) {
                    // Initialising the console shows its view (button); the panel opens from it.
                    host.vConsole().showView()
                    callback.onSuccess(null)
                } else {
                    callback.onFail()
                }
            }
            else -> {
            }
        }
    }

    override fun apis(): Array<String> {
        return arrayOf("initVConsole")
    }
}
