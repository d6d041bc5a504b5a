/*
 * Builds a new HostBaseIpcStub on each invoke, bound to this factory's host and FinAppInfo, which
 * the stub reads for its calls.
 */
package com.syvonix.lib.applet.main.host

import com.syvonix.lib.applet.client.FinAppInfo

internal class HostBaseServiceFactory(val host: HostBase, val finAppInfo: FinAppInfo) : () -> HostBaseIpcStub {
    override fun invoke(): HostBaseIpcStub {
        return HostBaseIpcStub(this)
    }

}
