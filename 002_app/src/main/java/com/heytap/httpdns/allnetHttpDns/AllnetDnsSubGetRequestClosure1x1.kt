package com.heytap.httpdns.allnetHttpDns

import app.core.v100800.OneArgFunction

import okhttp3.httpdns.IpInfo

internal object AllnetDnsSubGetRequestClosure1x1 : OneArgFunction<List<IpInfo>?, Boolean> {

  /**
   * True only for a non-null list with at least one entry.
   */
  override fun invoke(it: List<IpInfo>?): Boolean = !(it.isNullOrEmpty())
}
