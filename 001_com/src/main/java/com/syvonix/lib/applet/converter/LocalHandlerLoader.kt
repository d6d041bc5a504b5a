/*
 * Creates a local interface handler reflectively once and reuses it afterwards.
 */
package com.syvonix.lib.applet.converter

import com.syvonix.lib.applet.sdk.api.ILocalInterfaceAppletHandler

object LocalHandlerLoader {

    private var handler: ILocalInterfaceAppletHandler? = null

    fun loadHandler(className: String): ILocalInterfaceAppletHandler? {
        var handler = this.handler
        if (handler == null) {
            handler = try {
                Class.forName(className).newInstance() as ILocalInterfaceAppletHandler
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // A failure stores null, so the next call retries; once set, later className arguments
            // are ignored.
            this.handler = handler
        }
        return handler
    }
}
