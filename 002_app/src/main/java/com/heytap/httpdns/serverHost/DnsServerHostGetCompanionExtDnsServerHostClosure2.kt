/*
 * Returns the extension DNS server host that DnsServerHostHelper derives from the captured device
 * environment.
 */
package com.heytap.httpdns.serverHost

import support.shared.core.v100800.DeviceEnv
import support.shared.core.v100800.DnsServerHostHelper

internal class DnsServerHostGetCompanionExtDnsServerHostClosure2(private val env: DeviceEnv) : () -> String {

    override fun invoke(): String {
        return DnsServerHostHelper.extHost(env)
    }
}
