/*
 * Returns the IO executor held by the outer AllnetHttpDnsLogic's environment config on each call.
 */
package com.heytap.httpdns.allnetHttpDns

import java.util.concurrent.ExecutorService

internal class AllnetHttpDnsLogicThreadExecutorClosure2(private val outer: AllnetHttpDnsLogic) : Function0<ExecutorService> {

  override fun invoke(): ExecutorService {
    return outer.envConfig.ioExecutor
  }
}
