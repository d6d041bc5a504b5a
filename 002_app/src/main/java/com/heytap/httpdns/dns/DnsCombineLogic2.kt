/*
 * Resolves a host to cached IpInfo entries for the HTTP DNS path and refreshes a host's
 * domain-unit and address data. dnsIpServiceProceed loads the host's AddressInfo, or builds an
 * empty one, and returns the lately hit IP at once if it matches and is still fresh. Otherwise it
 * copies port-less historical IPs to the requested port, saves them through ipStore and the memory
 * cache, and orders the matches. It then attaches InetAddress values to them. When every match is
 * expired it prunes the entity and returns a refresh closure with code 2. refreshDnUnitAndDnsList
 * runs a refresh closure either inline or on env.executor.
 */
package com.heytap.httpdns.dns

import app.core.v100800.Dn
import app.core.v100800.DnsRequest
import app.core.v100800.IpSelector
import app.core.v100800.IpUtils
import app.core.v100800.Logger
import app.core.v100800.MemoryCacheStore
import app.core.v100800.NetConfig
import app.core.v100800.StatReporter
import app.core.v100800.StorageHelper

import com.heytap.common.bean.DnsType
import com.heytap.common.util.RandomUtil
import com.heytap.common.util.TimeUtil2
import com.heytap.httpdns.HttpDnsDao2
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.dnsList.DnsListManager
import com.heytap.httpdns.domainUnit.DomainUnitManager
import com.heytap.httpdns.env.EnvConfig

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList

import okhttp3.httpdns.IpInfo

/**
 * @Des DNS处理后的逻辑
 * 主要解决两个问题：
 * 1、DnsService的数据调整
 * 2、缓存中的数据解析领域转换，方便使用。
 */
class DnsCombineLogic2(
    private val netConfig: NetConfig,
    private val storage: StorageHelper,
    private val env: EnvConfig,
    private val ipStore: HttpDnsDao2,
    private val reporter: StatReporter
) {
    //域名内存管理类。
    private val domainUnitManager = DomainUnitManager(storage, env, ipStore)
    //DnsEntity转换逻辑
    private val dnsListManager = DnsListManager(storage, env, ipStore)
    //log管理类
    private val loggerLazy = lazy(DnsCombineLogicLoggerClosure2(this))
    private val ipSet = ConcurrentSkipListSet<String>()

    companion object {
        // Used both as the plain result code and as port 0, which marks stored records that carry
        // no port and serve as templates.
        const val NO_FLAG = 0

        @JvmStatic
        fun matchIpInfo(
            ipInfo: IpInfo,
            port: Int,
            dnUnit: String,
            carrier: String?
        ): Boolean {
            // Rejects an entry when isFailedRecently(1800000L) holds, when the port differs, or
            // when the carrier differs ignoring case, with a null carrier compared as "". The
            // domain unit is checked only if dnUnit is non-empty, and then an entry with a blank
            // dnUnitSet still matches. For example, dnUnit "" skips the unit check entirely.
            return !ipInfo.isFailedRecently(1800000L)
                    && port == ipInfo.port
                    && ipInfo.carrier.equals(carrier ?: "", true)
                    && (if (dnUnit.isNotEmpty()) {
                val dnUnitSet = ipInfo.dnUnitSet
                if (!dnUnitSet.isNullOrBlank()) {
                    (ipInfo.dnUnitSet ?: "").equals(dnUnit, true)
                } else {
                    true
                }
            } else {
                true
            })
        }
    }

    fun getLogger(): Logger = loggerLazy.value

    //DnService入口*************************************************************************
    fun dnsIpServiceProceed(
        request: DnsRequest,
        dnUnit: String
    ): Triple<Int, List<IpInfo>, () -> Unit> {
        //允许返回过期Ip，过期Ip清理方法
        var clearExpireIp: () -> Unit = DnsCombineLogicDnsIpServiceProceedClearExpireIpClosure
        //1.查询最近正常命中的Ip 2.校验最近命中的Ip，是否局域变更，是否过期。 3.如果有效，返回最近命中结果。
        val selectSuccessIp = mutableListOf<IpInfo>()
        // The cast throws ClassCastException if env.dn is not a Dn.
        val carrier = (env.dn as Dn).getDn()
        val dnsType = DnsType.TYPE_HTTP
        val port = request.port
        //查询缓存中的域名信息，没有则新建
        val dnsEntity = dnsListManager.getAddressInfo(request.host) ?: AddressInfo(request.host, dnsType.value(), carrier ?: "")
        //1.查询最近正常命中的Ip
        val lateIpInfo = dnsEntity.latelyIp
        if (lateIpInfo != null) {
            // A null request port is treated as 80 here and in every later port comparison.
            val isMatch = matchIpInfo(lateIpInfo, port ?: 80, dnUnit, carrier)
            if (isMatch) {
                selectSuccessIp.add(lateIpInfo)
                //如果不是过期的Ip，进行返回。
                if (!lateIpInfo.isExpire() && selectSuccessIp.size > 0) {
                    getLogger().debug("DnsUnionLogic", "late Ip cache hit :$selectSuccessIp")
                    return Triple(NO_FLAG, selectSuccessIp, clearExpireIp)
                }
            }
        }
        //清理之前保存的Ip
        selectSuccessIp.clear()
        //2.在没有最近正常Ip的情况下，为匹配的历史Ip创建当前端口的记录。
        val ipInfoList = mutableListOf<IpInfo>()
        dnsEntity.ipList.filter { ipItem ->
            matchIpInfo(ipItem, NO_FLAG, dnUnit, carrier)
        }.forEach { matchItem ->
            val outIpInfo = IpInfo(
                matchItem.host,
                matchItem.dnsType,
                matchItem.ttl,
                matchItem.carrier,
                matchItem.ip,
                port ?: 80,
                matchItem.weight,
                matchItem.dnUnitSet,
                matchItem.failCount,
                matchItem.failTime,
                matchItem.failMsg,
                matchItem.expire,
                matchItem.inetAddress,
                matchItem.inetAddressList
            )
            ipInfoList.add(outIpInfo)

            //已存在相同Ip、端口和局域的记录时不再添加
            dnsEntity.ipList.filter { item3 ->
                outIpInfo.ip == item3.ip
                        && outIpInfo.port == item3.port
                        && item3.carrier.equals(carrier ?: "", true)
                        && (dnUnit.isEmpty()
                        || item3.dnUnitSet.isNullOrBlank()
                        || (item3.dnUnitSet ?: "").equals(dnUnit, true))
            }.forEach {
                // The copy is dropped again when ipList already has that ip and port under the
                // same carrier and a compatible unit, so repeated calls do not duplicate records.
                ipInfoList.remove(outIpInfo)
            }
        }
        // Storage and the memory cache under the host and carrier key are written only when at
        // least one new copy survived.
        if (ipInfoList.isNotEmpty()) {
            dnsEntity.ipList.addAll(ipInfoList)
            //存储到数据库中
            ipStore.updateAddressInfos(dnsEntity)
            //更新内存数据
            val pullKey = dnsListManager.buildKey(dnsEntity.host, dnsEntity.carrier)
            (dnsListManager.memoryCache.value as MemoryCacheStore).updateMap(pullKey, listOf(dnsEntity))
        }

        //保留最优ip
        val matchList = dnsEntity.ipList.filter { ipItem ->
            matchIpInfo(ipItem, port ?: 80, dnUnit, carrier)
        }
        // The optimum is picked among unexpired matches, or else among expired ones, falling back
        // to the list's first element when IpSelector returns null.
        val unExpireList = matchList.filter { ipInfo -> !ipInfo.isExpire() }
        //选择精锐的Ip
        val optIp = if (unExpireList.isNotEmpty()) {
            //非过期ip 列表中筛选出一个最优Ip。
            IpSelector.getOptimumIp(unExpireList) ?: unExpireList.first()
        } else if (matchList.isNotEmpty()) {
            //过期列表中筛选出一个最优过期Ip。
            IpSelector.getOptimumIp(matchList) ?: matchList.first()
        } else {
            null
        }
        //最优ip排在第一位
        if (optIp != null) {
            selectSuccessIp.add(optIp)
            // The remaining matches follow in matchList order; optIp is skipped by equality so it
            // appears once.
            matchList.forEach { ipInfo ->
                if (optIp != ipInfo) {
                    selectSuccessIp.add(ipInfo)
                }
            }
        }

        var code = NO_FLAG
        //所有匹配的Ip都已过期时，清理过期Ip并返回异步刷新方法
        if (selectSuccessIp.isNotEmpty() && unExpireList.isEmpty()) {
            // This branch is reached only when matches exist but all are stale. It removes every
            // ipList entry whose expire time is already past, not just the matches. It then
            // updates the memory cache but not ipStore, and swaps in a closure bound to this
            // entity.
            getLogger().debug("DnsUnionLogic", "all match ip expire:$matchList")
            //移除所有已过期的ip
            dnsEntity.ipList.filter { item ->
                item.expire < TimeUtil2.currentMillis()
            }.apply {
                dnsEntity.ipList.removeAll(this)
                //更新内存数据
                val pullKey = dnsListManager.buildKey(dnsEntity.host, dnsEntity.carrier)
                (dnsListManager.memoryCache.value as MemoryCacheStore).updateMap(pullKey, listOf(dnsEntity))
                //更新Ip的异步方法
                clearExpireIp = DnsCombineLogicDnsIpServiceProceedClosure4(this@DnsCombineLogic2, dnsEntity)
            }
            code = 2
        }

        // Result codes: 0 for a fresh hit, 2 when only expired IPs matched, 1 for no match with an
        // empty list.
        val result: Triple<Int, List<IpInfo>, () -> Unit> = if (selectSuccessIp.isNotEmpty()) {
            getLogger().debug("DnsUnionLogic", "ip list cache hit :ip info $selectSuccessIp")
            var resultList: List<IpInfo> = selectSuccessIp
            //将Ip解析为InetAddress
            if (selectSuccessIp.isNotEmpty()) {
                //优先的Ip排在前面，其余Ip经RandomUtil处理后追加
                val sortedList = selectSuccessIp.filter { IpUtils.isPriorityIp(it.ip) }
                    .toMutableList()
                    .apply {
                        // Priority IPs keep their relative order at the front and the rest follow
                        // after RandomUtil.shuffle. This ordering replaces the optimum-first order
                        // built above.
                        addAll(RandomUtil.shuffle(selectSuccessIp.filter { !IpUtils.isPriorityIp(it.ip) }.toMutableList()))
                    }
                run loop@{
                    sortedList.forEach {
                        try {
                            // IPv4 literals are wrapped with getByAddress under the host name
                            // without a lookup. Values already set on the entry are kept.
                            if (IpUtils.isIpv4(it.ip)) {
                                val address = InetAddress.getByAddress(
                                    it.host,
                                    IpUtils.toBytes(it.ip)
                                )
                                if (it.inetAddress == null) {
                                    it.inetAddress = address
                                }
                                if (it.inetAddressList == null) {
                                    it.inetAddressList = CopyOnWriteArrayList(listOf(address))
                                }
                            } else if (IpUtils.isIpv6(it.ip)) {
                                // For an IPv6 literal, getByName parses the text rather than
                                // querying a resolver.
                                val address = InetAddress.getByName(it.ip)
                                if (it.inetAddress == null) {
                                    it.inetAddress = address
                                }
                                if (it.inetAddressList == null) {
                                    it.inetAddressList = CopyOnWriteArrayList(listOf(address))
                                }
                            } else {
                                // Any other string is resolved as a name. The first one that
                                // yields addresses ends the whole loop, so later entries get no
                                // new addresses and are dropped below unless they already had a
                                // list.
                                InetAddress.getAllByName(it.ip)?.apply {
                                    val ne: List<InetAddress> = when (this.size) {
                                        0 -> emptyList()
                                        1 -> listOf(this[0])
                                        else -> this.toMutableList()
                                    }
                                    if (ne.isNotEmpty()) {
                                        it.inetAddress = ne.first()
                                        it.inetAddressList = CopyOnWriteArrayList(ne)
                                        //域名解析成功后结束解析
                                        return@loop
                                    }
                                }
                            }
                        } catch (e: UnknownHostException) {
                            // A failed conversion is only logged. The loop moves on and the entry
                            // is filtered out if it has no address list.
                            getLogger().warn("DnsUnionLogic", "create inetAddress fail " + it.ip)
                        }
                    }
                }
                // Only entries with a non-empty inetAddressList are returned. If none remain, the
                // list is empty but the code stays as computed above.
                resultList = sortedList.filter {
                    it.inetAddressList?.isNotEmpty() == true
                }
            }
            resultList.apply {
                if (this.isEmpty()) {
                    getLogger().debug("DnsUnionLogic", "cname list can not be explained")
                }
            }.let {
                Triple(code, it, clearExpireIp)
            }
        } else {
            getLogger().debug("DnsUnionLogic", "ip list cache not hit")
            Triple(1, emptyList<IpInfo>(), clearExpireIp)
        }
        return result
    }

    /**
     * The AddressInfo is built the same way as in dnsIpServiceProceed. When isSync is true,
     * actionBefore runs first and the refresh result is returned. Otherwise both run later on
     * env.executor and false is returned at once, so false does not by itself signal failure.
     */
    fun refreshDnUnitAndDnsList(
        host: String,
        refreshDnUnit: Boolean,
        isSync: Boolean,
        refreshDnsList: Boolean,
        actionBefore: () -> Unit
    ): Boolean {
        val carrier = (env.dn as Dn).getDn()
        val addressInfo = dnsListManager.getAddressInfo(host)
            ?: AddressInfo(host, DnsType.TYPE_HTTP.value(), carrier ?: "")
        val runnable: () -> Boolean =
            DnsCombineLogicRefreshDnUnitAndDnsListRunnableClosure(this, addressInfo, refreshDnUnit, refreshDnsList)
        //同步时直接执行并返回结果，异步时交给线程池执行并返回false
        return if (isSync) {
            actionBefore.invoke()
            runnable.invoke()
        } else {
            env.executor.execute {
                actionBefore.invoke()
                runnable.invoke()
            }
            false
        }
    }
}
