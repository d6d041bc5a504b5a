/*
 * Assembles an HttpDnsContext from the core's config, the logger from its env config, and a
 * ServerHostManager2 created from the config and the server host config. The env config itself is
 * passed in as well.
 */
package com.heytap.httpdns

import app.core.v100800.HttpDnsContext
import com.heytap.httpdns.serverHost.ServerHostManager2

internal class HttpDnsCoreSpecialInlinedApplyLambda1(private val outer: HttpDnsCore) : () -> HttpDnsContext {
  override fun invoke(): HttpDnsContext {
    val config = outer.config
    val logger = outer.envConfig.logger
    return HttpDnsContext(
      config,
      logger,
      ServerHostManager2.create(
        config,
        outer.serverHostConfig
      ),
      outer.envConfig
    )
  }
}
