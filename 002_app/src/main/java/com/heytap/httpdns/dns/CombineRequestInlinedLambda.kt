/*
 * Parses the body of a combined DNS request into a domain unit entity plus its IP list. invoke
 * first adopts the response's TAP-GSLB-KEY header as the carrier while the shared carrier
 * reference still holds the default, writing it to both the reference and addressInfo so the
 * parsing below uses it. The first body line becomes the dnUnitSet of a new DomainUnitEntity, and
 * each later line goes through parseIpInfo, with lines that yield null dropped. Null is returned
 * when the response or body is missing or every line is blank.
 */
package com.heytap.httpdns.dns

import app.core.v100800.AppConfig
import app.core.v100800.NetResponse
import app.core.v100800.StringUtils
import com.heytap.common.bean.DnsType
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.domainUnit.DomainUnitEntity
import java.util.concurrent.atomic.AtomicReference
import kotlin.text.Regex
import okhttp3.httpdns.IpInfo

/**
 * 作用：处理组合请求响应体，解析 ip 信息并构建领域组集合，供缓存与替换使用。
 */
internal class CombineRequestInlinedLambda(
    private val outer: DnsCombineLogic2,
    private val carrier: AtomicReference<String?>,
    private val addressInfo: AddressInfo,
    private val url: String,
    private val hostReqParam: String
) : (NetResponse?) -> Pair<DomainUnitEntity, List<IpInfo>>? {
    override operator fun invoke(netResponse: NetResponse?): Pair<DomainUnitEntity, List<IpInfo>>? {
        var result: Pair<DomainUnitEntity, List<IpInfo>>? = null

        val customCarrier = netResponse?.header?.get("TAP-GSLB-KEY")
        // After the first replacement the reference no longer equals the default, so later
        // responses through the same reference leave the carrier as it is.
        if (carrier.get() == AppConfig.DEFAULT_CARRIER && customCarrier?.isNotEmpty() == true) {
            carrier.set(customCarrier)
            addressInfo.carrier = customCarrier
        }
        val logoutFlag = if (netResponse?.isSuccessful == true) {
            addressInfo.host
        } else {
            addressInfo.host
        }
        val responseBody = netResponse?.body
        if (responseBody != null) {
            // verifyContent only decides whether the body counts as empty; the indexing below
            // works on the unfiltered lines.
            val contentList = responseBody.lines()
            val verifyContent = ArrayList<String>()
            contentList.forEach {
                if (!StringUtils.isBlank(it)) {
                    verifyContent.add(it)
                }
            }
            if (verifyContent.isEmpty()) {
                outer.logger.log("DnsUnionLogic", "body is empty")
            } else {
                val dn = addressInfo.host
                val dnUnitSet = contentList[0]
                outer.logger.d(
                    "DnsUnionLogic",
                    "requestDnUnitSetThread success. host:$dn, dnUnitSet:$dnUnitSet"
                )
                val adg = (outer.env.config as AppConfig).adgCode()
                val domainUnitEntity = DomainUnitEntity(dnUnitSet, 0, dn, "", adg)
                val ipList = contentList.filterIndexed { index, _ -> index > 0 }
                val list = ipList.mapNotNull {
                    // The carrier is read here, after any header update above, and an unset
                    // reference gives an empty string.
                    parseIpInfo(hostReqParam, carrier.get() ?: "", it, domainUnitEntity.dnUnitSet)
                }
                result = Pair(domainUnitEntity, list)
            }
        }
        if (result == null) {
            outer.logger.w("DnsUnionLogic", "response is empty")
        }
        return result
    }

    private fun parseIpInfo(
        host: String,
        carrier: String,
        line: String,
        dnUnitSet: String
    ): IpInfo? {
        var ipInfo: IpInfo? = null
        if (line.isNotEmpty()) {
            val infoArr = line.trim { it <= ' ' }.split(Regex(",")).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (infoArr.isNotEmpty()) {
                if (infoArr.size < 5) {
                    val ip = infoArr[0]
                    ipInfo = if (ip.isNotEmpty()) {
                        IpInfo(
                            host = host,
                            dnsType = DnsType.TYPE_HTTP.value(),
                            expire = 3600L,
                            carrier = carrier,
                            ip = infoArr[0]
                        )
                    } else {
                        // A line such as ",600" has an empty first field and yields no entry.
                        null
                    }
                } else {
                    try {
                        ipInfo = IpInfo(
                            host = host,
                            dnsType = DnsType.TYPE_HTTP.value(),
                            expire = infoArr[1].toLong(),
                            carrier = carrier,
                            ip = infoArr[0],
                            rtt = infoArr[2].toInt(),
                            dnUnitSet = dnUnitSet
                        )
                        outer.logger.log("DnsUnionLogic", "parseIpInfo--line:$line, info:$ipInfo")
                    } catch (e: Throwable) {
                        outer.logger.e(
                            "DnsUnionLogic",
                            "parseIpInfo--Exception:",
                            e
                        )
                    }
                }
            }
        } else {
            outer.logger.log("DnsUnionLogic", "parseIpInfo empty line.")
        }
        return ipInfo
    }
}
