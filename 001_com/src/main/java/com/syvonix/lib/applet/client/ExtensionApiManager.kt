package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.interfaces.IApi

/**
 * The host app's own applet APIs. A local applet started with an API white list may only call
 * the APIs named on it; other applets may call them all.
 */
class ExtensionApiManager {

    private val apis = LinkedHashMap<String, IApi>()
    private val whiteLists = HashMap<String, List<String>?>()

    @Synchronized
    fun registerApi(api: IApi) {
        api.apis().forEach { apis[it] = api }
    }

    @Synchronized
    fun setLocalAppletApiWhiteList(appId: String, apiWhiteList: List<String>?) {
        whiteLists[appId] = apiWhiteList
    }

    /** The module serving [name] for [appId], or null when none may. */
    @Synchronized
    fun getApi(appId: String, name: String): IApi? {
        val whiteList = whiteLists[appId]
        if (whiteList != null && name !in whiteList) {
            return null
        }
        return apis[name]
    }
}
