/*
 * Returns the logger held by the outer AllnetHttpDnsLogic's environment config on each call.
 */
package com.heytap.httpdns.allnetHttpDns

import app.core.v100800.LoggerHelper

internal class AllnetHttpDnsLogicLoggerClosure2(private val outer: AllnetHttpDnsLogic) : Function0<LoggerHelper> {

  override fun invoke(): LoggerHelper {
    return outer.envConfig.logger
  }
}
