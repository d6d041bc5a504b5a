/*
 * Returns DnsServerHostHelper's defaultExtHost on each call, independent of any device
 * environment.
 */
package com.heytap.httpdns.serverHost

import support.shared.core.v100800.DnsServerHostHelper

internal object DnsServerHostGetCompanionExtDnsServerHostClosure3 : () -> String {

    override fun invoke(): String {
        return DnsServerHostHelper.defaultExtHost
    }
}
