/*
 * Returns the IO executor held by the outer AllnetDnsSub's environment config on each call.
 */
package com.heytap.httpdns.allnetHttpDns

import java.util.concurrent.ExecutorService

internal class AllnetDnsSubIoExecutorClosure2(private val outer: AllnetDnsSub) : Function0<ExecutorService> {

  override fun invoke(): ExecutorService {
    return outer.envConfig.ioExecutor
  }
}
