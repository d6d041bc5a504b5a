/*
 * Exposes one shared plugin manager, built as a PluginManagerImpl the first time pluginManager is
 * read.
 */
package com.syvonix.mop.plugins.client

import com.syvonix.mop.plugins.pluginmanager.PluginManagerImpl
import com.syvonix.mop.plugins.sdk.api.IPluginManager

object FinPluginClient {

    val pluginManager: IPluginManager by lazy {
        PluginManagerImpl()
    }
}
