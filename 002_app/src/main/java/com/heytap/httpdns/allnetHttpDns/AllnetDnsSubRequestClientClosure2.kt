/*
 * Builds a new RequestClient on each call from the outer AllnetDnsSub's scheduler, logger and
 * environment config, plus the ServerHostManager instance for that scheduler.
 */
package com.heytap.httpdns.allnetHttpDns

import app.core.v100800.RequestClient

import com.heytap.httpdns.serverHost.ServerHostManager

internal class AllnetDnsSubRequestClientClosure2(private val outer: AllnetDnsSub) : Function0<RequestClient> {

  override fun invoke(): RequestClient {
    return RequestClient(outer.scheduler, outer.logger, ServerHostManager.getInstance(outer.scheduler), outer.envConfig)
  }
}
