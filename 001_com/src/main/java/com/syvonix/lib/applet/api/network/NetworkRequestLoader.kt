package com.syvonix.lib.applet.api.network

import com.syvonix.lib.applet.sdk.api.IAppletNetWorkRequestHandler

/**
 * Builds a network request handler by reflection from a class name and caches it for later calls.
 */
object NetworkRequestLoader {

    private var requestHandler: IAppletNetWorkRequestHandler? = null

    fun loadRequestHandler(className: String?): IAppletNetWorkRequestHandler? {
        return requestHandler ?: kotlin.run {
            requestHandler = try {
                if (!className.isNullOrEmpty()) {
                    // The class needs a no-argument constructor. A missing class, a failed
                    // construction or a wrong type is caught and yields null.
                    Class.forName(className).newInstance() as IAppletNetWorkRequestHandler
                } else {
                    null
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                null
            }
            requestHandler
        }
    }

}
