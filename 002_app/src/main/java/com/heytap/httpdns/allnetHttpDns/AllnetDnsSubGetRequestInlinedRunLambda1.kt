/*
 * Turns one host's resolver response into a list of IpInfo entries. A null or unsuccessful
 * response gives an empty list. Otherwise the JSON body is parsed into an ExtDnsResult, whose ip
 * list is filled from the comma-separated ips field. That list is returned only when the parsed
 * ret is 200.
 */
package com.heytap.httpdns.allnetHttpDns

import app.core.v100800.ApiResponse
import app.core.v100800.ExtDnsResult

import com.heytap.common.bean.DnsType

import okhttp3.httpdns.IpInfo

import org.json.JSONObject

internal class AllnetDnsSubGetRequestInlinedRunLambda1(
    private val outer: AllnetDnsSub,
    private val host: String
) : Function1<ApiResponse?, List<IpInfo>> {

  override fun invoke(it: ApiResponse?): List<IpInfo> {
    val finalRet: List<IpInfo> =
        if (it != null && it.isSuccess) {
          val result = ExtDnsResult(0)
          val body = it.body
          val ipList = result.ipList
          if (!body.isNullOrEmpty()) {
            // Any JSON error, missing required key or non-positive ttl lands in the catch below,
            // so a malformed body never yields entries.
            try {
              val json = JSONObject(body)
              // The ret and code keys are required because getInt throws when either is absent,
              // while message and the ext flags are optional.
              result.ret = json.getInt(AllnetDnsSub.KEY_RET)
              result.code = json.getInt(AllnetDnsSub.KEY_CODE)
              if (json.has(AllnetDnsSub.KEY_MESSAGE)) {
                result.message = json.getString(AllnetDnsSub.KEY_MESSAGE)
              }
              if (json.has(AllnetDnsSub.KEY_DATA)) {
                val data = json.getJSONObject(AllnetDnsSub.KEY_DATA)
                val ttl = data.getInt(AllnetDnsSub.KEY_TTL)
                // The ttl check runs before any ip is added, so a ttl of 0 or less leaves the list
                // empty.
                if (ttl <= 0) {
                  throw IllegalArgumentException("Error: ttl <= 0")
                }
                val ips = if (data.has(AllnetDnsSub.KEY_IPS)) data.getString(AllnetDnsSub.KEY_IPS) else null
                if (ips != null && ips.isNotEmpty()) {
                  // comma separated ips, trailing empty parts dropped
                  val ipArray = ips.split(Regex(",")).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                  // An empty host adds no entries even when ips are present.
                  if (host.isNotEmpty()) {
                    for (ip in ipArray) {
                      // Every entry shares the same host, ttl and carrier name and differs only in
                      // its ip.
                      val info = IpInfo(host, DnsType.TYPE_HTTP_ALLNET.value(), ttl, outer.deviceInfo.carrierName(), ip)
                      // Empty middle parts, such as the one in "a,,b", are skipped, as is any
                      // entry already expired when it is built.
                      if (ip.isNotEmpty() && !info.isExpire()) {
                        ipList.add(info)
                      }
                    }
                  }
                }
                if (data.has(AllnetDnsSub.KEY_EXT_FLAG)) {
                  result.extFlag = data.getBoolean(AllnetDnsSub.KEY_EXT_FLAG)
                }
                if (data.has(AllnetDnsSub.KEY_EXT_SWITCH)) {
                  result.extSwitch = data.getBoolean(AllnetDnsSub.KEY_EXT_SWITCH)
                }
                if (data.has(AllnetDnsSub.KEY_EXT_OPTION)) {
                  result.extOption = data.getBoolean(AllnetDnsSub.KEY_EXT_OPTION)
                }
              }
            } catch (e: Throwable) {
              // A ret of -1 fails the 200 check, so any ips added before the error are dropped,
              // and the message is kept only for the debug log.
              result.ret = -1
              result.message = e.message
              outer.logger.d(AllnetDnsSub.TAG, "parse ext dns data $result")
            }
          } else {
            result.message = "empty body"
          }
          // the parsed ips only count when the server answered 200
          if (result.ret == 200) {
            ipList
          } else {
            listOf()
          }
        } else {
          listOf()
        }
    return finalRet
  }
}
