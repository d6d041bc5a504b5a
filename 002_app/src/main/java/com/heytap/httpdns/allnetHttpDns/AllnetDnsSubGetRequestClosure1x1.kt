/*
 * True only for a non-null IP list that holds at least one entry.
 */
package com.heytap.httpdns.allnetHttpDns

import okhttp3.httpdns.IpInfo

internal object AllnetDnsSubGetRequestClosure1x1 : Function1<List<IpInfo>?, Boolean> {

  override fun invoke(it: List<IpInfo>?): Boolean = !(it.isNullOrEmpty())
}
