/*
 * Holds the cloud-delivered tracking config and shapes each value as it is assigned. Assigning
 * appConfig clamps its upload, hash and balance fields into UploadStrategy bounds. Assigning
 * globalDomainList copies each entry's host into bizGlobalDomain or techGlobalDomain by tag. The
 * two set methods turn event lists into maps keyed by "eventType_eventId". Those maps are swapped
 * whole, not edited, so a reader holding the old map keeps a consistent view.
 */
package com.oplus.nearx.track.internal.remoteconfig.cloudconfig

import com.heytap.nearx.tangramconfig.AreaHostEntity
import com.oplus.nearx.track.internal.common.Constants.UploadStrategy
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigFlexibleEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.utils.logger
import java.util.concurrent.ConcurrentHashMap

internal class GlobalCloudConfig {
    /**
     * 配置策略
     */
    var appConfig: AppConfigEntity = AppConfigEntity()
        set(value) {
            // Stores the object returned by adjustAppConfig, which is the same instance clamped in
            // place, so the caller's object is changed as well.
            field = adjustAppConfig(value)
        }
    var appConfigFlexibleEntity: AppConfigFlexibleEntity = AppConfigFlexibleEntity()

    /**
     *  全局下发域名，按 tag 分为 TECH 与 BIZ 两类
     */
    /**
     * 业务全局域名
     */
    var bizGlobalDomain: String = ""

    /**
     * 技术全局域名
     */
    var techGlobalDomain: String = ""
    /**
     * Within one list, a later item with the same tag overwrites an earlier one. Domains are never
     * cleared here, so a new list without a BIZ or TECH item keeps the previous host for that tag.
     */
    var globalDomainList: List<AreaHostEntity> = emptyList()
        set(list) {
            list?.let {
                it.forEach { item ->
                    when (item.tag) {
                        BIZ -> bizGlobalDomain = item.host
                        TECH -> techGlobalDomain = item.host
                        else -> logger.e(TAG, "globalDomain tag not in [BIZ,TECH]")
                    }
                }
            }
            // The list is stored as given, including items whose tag matched neither BIZ nor TECH.
            field = list
        }

    /**
     * 黑名单策略
     */
    var blackEventRuleMap: Map<String, EventBlackEntity> = emptyMap()
        /**
         * Only setBlackEventRuleMap replaces this map from outside the class; it starts empty
         * until a non-empty list arrives.
         */
        private set

    /**
     * 事件策略规则
     */
    var eventRuleMap: Map<String, EventRuleEntity> = emptyMap()
        private set

    /**
     * BIZ and TECH are the exact, case-sensitive tag values matched against AreaHostEntity.tag;
     * TAG labels the log line for unknown tags.
     */
    companion object {
        private const val TAG = "AppGlobalCloudConfig"
        private const val BIZ: String = "BIZ"
        private const val TECH: String = "TECH"
    }

    // 将各项配置限制在 UploadStrategy 给定的上下限之内
    private fun adjustAppConfig(appConfig: AppConfigEntity): AppConfigEntity {
        with(appConfig) {
            // Each pair checks the upper bound, then the lower bound. A value above MAX becomes
            // MAX and a value below MIN becomes MIN. If a MIN were larger than its MAX, the lower
            // check runs last and the result would be MIN.
            if (uploadIntervalCount > UploadStrategy.UPLOAD_INTERVAL_COUNT_MAX) {
                uploadIntervalCount  = UploadStrategy.UPLOAD_INTERVAL_COUNT_MAX
            }
            if (uploadIntervalCount < UploadStrategy.UPLOAD_INTERVAL_COUNT_MIN) {
                uploadIntervalCount  = UploadStrategy.UPLOAD_INTERVAL_COUNT_MIN
            }
            if (uploadIntervalTime > UploadStrategy.UPLOAD_INTERVAL_TIME_MAX) {
                uploadIntervalTime  = UploadStrategy.UPLOAD_INTERVAL_TIME_MAX
            }
            if (uploadIntervalTime < UploadStrategy.UPLOAD_INTERVAL_TIME_MIN) {
                uploadIntervalTime  = UploadStrategy.UPLOAD_INTERVAL_TIME_MIN
            }
            // hashTimeFrom and hashTimeUntil are clamped on their own to the same range, so this
            // step does not order them against each other.
            if (hashTimeFrom > UploadStrategy.UPLOAD_HASH_TIME_MAX) {
                hashTimeFrom  = UploadStrategy.UPLOAD_HASH_TIME_MAX
            }
            if (hashTimeFrom < UploadStrategy.UPLOAD_HASH_TIME_MIN) {
                hashTimeFrom  = UploadStrategy.UPLOAD_HASH_TIME_MIN
            }
            if (hashTimeUntil > UploadStrategy.UPLOAD_HASH_TIME_MAX) {
                hashTimeUntil  = UploadStrategy.UPLOAD_HASH_TIME_MAX
            }
            if (hashTimeUntil < UploadStrategy.UPLOAD_HASH_TIME_MIN) {
                hashTimeUntil  = UploadStrategy.UPLOAD_HASH_TIME_MIN
            }
            if (hashUploadIntervalCount > UploadStrategy.HASH_UPLOAD_INTERVAL_COUNT_MAX) {
                hashUploadIntervalCount  = UploadStrategy.HASH_UPLOAD_INTERVAL_COUNT_MAX
            }
            if (hashUploadIntervalCount < UploadStrategy.HASH_UPLOAD_INTERVAL_COUNT_MIN) {
                hashUploadIntervalCount  = UploadStrategy.HASH_UPLOAD_INTERVAL_COUNT_MIN
            }
            if (balanceIntervalTime > UploadStrategy.BALANCE_INTERVAL_TIME_MAX) {
                balanceIntervalTime  = UploadStrategy.BALANCE_INTERVAL_TIME_MAX
            }
            if (balanceIntervalTime < UploadStrategy.BALANCE_INTERVAL_TIME_MIN) {
                balanceIntervalTime  = UploadStrategy.BALANCE_INTERVAL_TIME_MIN
            }
            if (balanceFlushIntervalTime > UploadStrategy.BALANCE_FLUSH_INTERVAL_TIME_MAX) {
                balanceFlushIntervalTime  = UploadStrategy.BALANCE_FLUSH_INTERVAL_TIME_MAX
            }
            if (balanceFlushIntervalTime < UploadStrategy.BALANCE_FLUSH_INTERVAL_TIME_MIN) {
                balanceFlushIntervalTime  = UploadStrategy.BALANCE_FLUSH_INTERVAL_TIME_MIN
            }
        }

        // Returns the instance it received, not a copy.
        return appConfig
    }

    fun setBlackEventRuleMap(blackEventList: List<EventBlackEntity>) {
        // An empty list returns early, keeping the previous map rather than clearing it.
        if (blackEventList.isEmpty()) {
            return
        }
        // Keys join type and id, e.g. eventType 1 and eventId "abc" give "1_abc". Entries with the
        // same key keep the last one in list order.
        blackEventRuleMap = ConcurrentHashMap<String, EventBlackEntity>().apply {
            blackEventList.forEach {
                put("${it.eventType}_${it.eventId}", it)
            }
        }
    }

    fun setEventRuleMap(eventRuleList: List<EventRuleEntity>) {
        if (eventRuleList.isEmpty()) {
            return
        }
        // Uses the same key format and duplicate rule as the blacklist map, and is likewise
        // swapped whole.
        eventRuleMap = ConcurrentHashMap<String, EventRuleEntity>().apply {
            eventRuleList.forEach {
                put("${it.eventType}_${it.eventId}", it)
            }
        }
    }
}
