package com.heytap.httpdns.serverHost

import support.shared.core.v100800.DeviceEnv
import support.shared.core.v100800.DnsServerHostHelper

internal class DnsServerHostGetCompanionDnsServerHostClosure3(private val env: DeviceEnv) : () -> String {

    /**
     * Returns, on each call, the preset DNS server host that DnsServerHostHelper derives from the
     * captured environment.
     */
    override fun invoke(): String {
        return DnsServerHostHelper.presetHost(env)
    }
}
