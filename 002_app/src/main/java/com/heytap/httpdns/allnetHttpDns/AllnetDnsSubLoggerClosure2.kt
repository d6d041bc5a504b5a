/*
 * Returns the logger held by the outer AllnetDnsSub's environment config on each call.
 */
package com.heytap.httpdns.allnetHttpDns

import app.core.v100800.LoggerHelper

internal class AllnetDnsSubLoggerClosure2(private val outer: AllnetDnsSub) : Function0<LoggerHelper> {

  override fun invoke(): LoggerHelper {
    return outer.envConfig.logger
  }
}
