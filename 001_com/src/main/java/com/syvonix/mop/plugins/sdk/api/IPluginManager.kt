package com.syvonix.mop.plugins.sdk.api

import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.main.host.Host

/** Makes the plugin API modules for an applet. */
interface IPluginManager {
    fun getPlugins(host: Host): List<IApi>
}
