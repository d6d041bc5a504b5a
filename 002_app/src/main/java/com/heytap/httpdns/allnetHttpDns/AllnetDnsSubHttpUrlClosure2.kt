/*
 * Fetches the HttpUrlService from the ServiceLocator each time it is invoked.
 */
package com.heytap.httpdns.allnetHttpDns

import app.core.v100800.HttpUrlService
import app.core.v100800.ServiceLocator

internal object AllnetDnsSubHttpUrlClosure2 : Function0<HttpUrlService> {

  override fun invoke(): HttpUrlService = ServiceLocator.getService(HttpUrlService::class.java)
}
