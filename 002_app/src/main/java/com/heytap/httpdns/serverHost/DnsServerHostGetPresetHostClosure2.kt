/*
 * Returns the preset DNS server host derived from the delegate's environment, read at each call.
 */
package com.heytap.httpdns.serverHost

import support.shared.core.v100800.DnsServerHostHelper

internal class DnsServerHostGetPresetHostClosure2(private val delegate: DnsServerHostGet) : () -> String {

    override fun invoke(): String {
        return DnsServerHostHelper.presetHost(delegate.env)
    }
}
