/*
 * Supplies the plugin list for a host: each call to getPlugins builds new location, audio-record
 * and record-manager plugin instances for that host, in that fixed order.
 */
package com.syvonix.mop.plugins.pluginmanager

import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.mop.plugins.apis.location.LocationPlugin
import com.syvonix.mop.plugins.apis.media.AudioRecordPlugin
import com.syvonix.mop.plugins.apis.media.RecordManagerPlugin
import com.syvonix.mop.plugins.sdk.api.IPluginManager

class PluginManagerImpl : IPluginManager {

    override fun getPlugins(host: Host): List<IApi> {
        FLog.d("PluginManagerImpl", "getPlugins")
        // A new list is built on every call, so callers never share one.
        val plugins = ArrayList<IApi>()
        plugins.add(LocationPlugin(host))
        plugins.add(AudioRecordPlugin(host))
        plugins.add(RecordManagerPlugin(host))
        return plugins
    }

}
