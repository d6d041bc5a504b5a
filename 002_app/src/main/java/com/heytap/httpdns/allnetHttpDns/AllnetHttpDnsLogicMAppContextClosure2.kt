/*
 * Returns the application context of the app context in the outer AllnetHttpDnsLogic's environment
 * config.
 */
package com.heytap.httpdns.allnetHttpDns

import android.content.Context

internal class AllnetHttpDnsLogicMAppContextClosure2(private val outer: AllnetHttpDnsLogic) : Function0<Context> {

  override fun invoke(): Context {
    return outer.envConfig.appContext.applicationContext
  }
}
