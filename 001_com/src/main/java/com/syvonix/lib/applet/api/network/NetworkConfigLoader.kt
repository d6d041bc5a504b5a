package com.syvonix.lib.applet.api.network

import com.syvonix.lib.applet.sdk.api.IAppletNetWorkConfigHandler

/**
 * Builds a network configuration handler by reflection from a class name and caches it.
 */
object NetworkConfigLoader {

    private var configHandler: IAppletNetWorkConfigHandler? = null

    fun loadConfigHandler(className: String?): IAppletNetWorkConfigHandler? {
        // Once a handler is cached, className is ignored. A failed or empty lookup leaves null
        // cached, so the next call tries again.
        return configHandler ?: kotlin.run {
            configHandler = try {
                if (!className.isNullOrEmpty()) {
                    Class.forName(className).newInstance() as IAppletNetWorkConfigHandler
                } else {
                    null
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                null
            }
            configHandler
        }
    }

}
