/*
 * Callback that reports whether embedded plugin initialisation succeeded.
 */
package com.syvonix.lib.applet.sdk.api

interface IEmbeddedPluginInitCallback {
    fun onInitFinished(success: Boolean)
}
