/*
 * A no-argument function object that calls RemoteDebugManager.refresh() on each invoke.
 */
package com.syvonix.lib.applet.remotedebug

internal object RefreshAction : () -> Unit {

    override fun invoke() {
        RemoteDebugManager.refresh()
    }
}
