/*
 * Returns the comma-separated extHosts in DnsConfigSource as a list, but only when the environment
 * is both test and debug mode. Otherwise, or if reading them throws, it returns an empty list.
 */
package com.heytap.httpdns.serverHost

import support.shared.core.v100800.DeviceEnv
import support.shared.core.v100800.DnsConfigSource
import java.util.ArrayList

internal class DnsServerHostGetCompanionExtDnsServerHostClosure4(private val env: DeviceEnv) : () -> List<String> {

    override fun invoke(): List<String> {
        if (env.isTestEnv && env.isDebugMode) {
            try {
                return DnsConfigSource.extHosts.split(",")
            } catch (e: Throwable) {
            }
        }
        return ArrayList()
    }
}
