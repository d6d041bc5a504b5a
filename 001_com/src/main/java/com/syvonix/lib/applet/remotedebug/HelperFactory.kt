/*
 * A no-argument function object that builds a new DebugServiceHelper on each invoke.
 */
package com.syvonix.lib.applet.remotedebug

import com.syvonix.lib.applet.websocket.mapper.DebugServiceHelper

internal object HelperFactory : () -> DebugServiceHelper {

    override fun invoke(): DebugServiceHelper {
        return DebugServiceHelper()
    }
}
