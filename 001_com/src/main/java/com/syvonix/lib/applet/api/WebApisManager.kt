package com.syvonix.lib.applet.api

import com.syvonix.lib.applet.api.webapi.WebModule
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.loader.AppletHost
import com.syvonix.mop.plugins.client.FinPluginClient

/**
 * The APIs a web page inside the applet (a web-view component) may call: the mini-program
 * bridge of [WebModule], and the host app's own web APIs.
 */
class WebApisManager(
    host: Host,
    appletHost: AppletHost,
    finStoreConfig: FinStoreConfig
) : ApisManager(host, appletHost, finStoreConfig) {

    override fun createModules(): List<IApi> =
        listOf(WebModule(host.activity, host, FinPluginClient.pluginManager.getPlugins(host)))

    override fun extensionApi(name: String): IApi? = FinAppClient.extensionWebApiManager.getApi(host.appId, name)
}
