/*
 * Applies remote event rules, a whitelist keyed by event group and id, to TrackBeans before they
 * are recorded. eventRuleFilter fetches the app's rule map and calls filterEventInternal, which
 * rejects unlisted events and events whose track type 2 or 4 is not enabled, and copies the rule's
 * upload settings onto the bean. eventRuleFilter then checks the bean's sampling intervals against
 * a Murmur3 hash of the device duid. checkEventCacheStatus turns this result into a status code,
 * and checkIsRealtimeEvent reports whether an event's rule marks it as realtime. A null result
 * means the event must not be uploaded.
 */
package com.oplus.nearx.track.internal.record

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.scan.dialog.SchemeHelper
import com.oplus.nearx.track.internal.utils.CdoMurmur3Hash
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.TrackTypeHelper
import com.oplus.nearx.track.internal.utils.logger

object EventRuleService {


    /**
     * 判断采样是否通过，规则如下：
     * 解析下发的采样区间，如果switch打开，则判断当前duid的hash值是否在配置的范围之内
     * @param simpleNum duid的hash值
     * @param sampleIntervals 采样区间
     * @return true ,采样通过
     */
    private fun isSamplePassed(simpleNum: Int, sampleIntervals: String): Boolean {
        try {
            // Intervals are comma-separated [start-end] pieces, and the first and last character
            // of each piece are dropped before splitting on "-". For example, with
            // "[0-500],[900-1000]" a hash of 300 passes, and "[500-0]" is swapped to 0..500.
            if (!SchemeHelper.SAMPLE) {
                // 采样开关关闭的情况下，就当采样通过处理
                logger.d("TrackExt", "sample is false")
                return true
            } else {
                logger.d("TrackExt", "sample is true")
                val intervals =
                    sampleIntervals.split(",", ignoreCase = false, limit = 0)
                // More than 10 intervals is logged and then falls through to false, so no hash
                // passes.
                if (intervals.size > 10) {
                    logger.e(
                        "TrackExt", "sample interval more than 10"
                    )
                } else {
                    intervals.forEach { rangeStr ->
                        val value = rangeStr.substring(1, rangeStr.length - 1)
                        val pair = value.split("-", ignoreCase = false, limit = 0)
                        var start = pair[0].toInt()
                        var end = pair[1].toInt()
                        if (start > end) {
                            val temp = start
                            start = end
                            end = temp
                        }
                        //区间内， 采样通过
                        if (simpleNum in start..end) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // 解析出错时，采样不通过
            logger.e("TrackExt", "sampleIntervals exception:$e")
        }
        return false
    }


    /**
     * Mutates the bean in place and marks event_cache_status 1. For a non-realtime rule the net
     * type is WIFI only when acceptNetType is exactly "WIFI" and all networks otherwise, while a
     * realtime rule leaves event_net_type as it was.
     */
    private fun updateTrackBeanByEventRule(bean: TrackBean, eventRule: EventRuleEntity) {
        bean.head_switch = eventRule.headSwitch
        bean.track_type = eventRule.trackType
        bean.upload_type = eventRule.uploadType
        bean.data_type = eventRule.dataType
        bean.event_cache_status = 1
        bean.event_sample_intervals = eventRule.samplingIntervals
        //非实时上传的事件才设置上传网络类型
        if (eventRule.uploadType != UploadType.REALTIME.value()) {
            bean.event_net_type =
                if (eventRule.acceptNetType == "WIFI")
                    EventNetType.NET_TYPE_WIFI
                else EventNetType.NET_TYPE_ALL_NET
        }
    }

    /**
     * 检查缓存状态
     *
     * @return 0:事件为空或没有获取到事件规则配置
     *         1:事件规则配置过滤
     *         -1:不在上传规则
     */
    fun checkEventCacheStatus(appId: Long, trackBean: TrackBean?): Int {
        if (trackBean == null) {
            return 0
        }
        // A blank group or id is rejected before the rule config is read.
        if (trackBean.event_group.isEmpty() || trackBean.event_id.isEmpty()) {
            return -1
        }
        val eventRuleConfig = TrackApi.getInstance(appId).remoteConfigManager.eventRuleConfig
        if (eventRuleConfig.isEmpty()) {
            return 0
        }
        //如果事件规则配置成功过滤，暂存
        eventRuleFilter(trackBean, appId) ?: return -1
        return 1
    }

    fun checkIsRealtimeEvent(appId: Long, eventGroup: String, eventId: String): Boolean {
        // A non-positive appId, a blank group or id, an empty rule map or an unlisted event all
        // yield false.
        if (appId <= 0 || eventGroup.isBlank() || eventId.isBlank()) {
            return false
        }

        val eventRuleMap =
            TrackApi.getInstance(appId).remoteConfigManager.eventRuleConfig
        if (eventRuleMap.isNullOrEmpty()) {
            return false
        }

        val eventRule = eventRuleMap[eventGroup + "_" + eventId]
        return eventRule?.uploadType == UploadType.REALTIME.value()
    }

    fun eventRuleFilter(
        trackBean: TrackBean,
        appId: Long
    ): TrackBean? {
        val eventRuleMap =
            TrackApi.getInstance(appId).remoteConfigManager.eventRuleConfig
        var eventRuleFilter: TrackBean? = null
        eventRuleFilter = filterEventInternal(appId, trackBean, eventRuleMap)
        // Blank intervals, or the exact string "[0-100000]", skip hashing and pass; any other
        // spelling of that range still goes through isSamplePassed.
        if (eventRuleFilter == null || eventRuleFilter.event_sample_intervals.isBlank()
            || eventRuleFilter.event_sample_intervals == "[0-100000]"
        ) {
            return eventRuleFilter
        }
        // The hash depends only on the duid, so a given duid with the same intervals always gets
        // the same sampling outcome.
        if (!isSamplePassed(
                CdoMurmur3Hash.murmur3Hash(PhoneMsgUtil.duid.toString()),
                eventRuleFilter.event_sample_intervals
            )
        ) {
            logger.logCore(
                "TrackRecord",
                "appId=[$appId], result=[success:false, msg:\"event is not on the sample intervals\"], data=[$trackBean]"
            )
            return null
        }
        return eventRuleFilter
    }

    fun filterEventInternal(
        appId: Long,
        trackBean: TrackBean,
        filterMap: Map<String, EventRuleEntity>
    ): TrackBean? {
        // An empty map passes every event unchanged, without any rule fields applied.
        if (filterMap.isEmpty()) {
            return trackBean
        }
        //如果白名单中不存在，则不上传
        val eventRule =
            filterMap[trackBean.event_group + "_" + trackBean.event_id]
        if (eventRule == null) {
            logger.logCore(
                "TrackRecord",
                "appId=[$appId], result=[success:false, msg:\"event is not on the whitelist\"], " +
                        "data=[$trackBean]"
            )
            return null
        }
        //trackType为4或2时，需校验该类型是否已启用
        if (eventRule.trackType == 4 || eventRule.trackType == 2) {
            // checkTrackType() is called before lastedTrackTypeBinary is parsed, and an empty
            // parsed list rejects both track types.
            val trackChecker = TrackTypeHelper
            trackChecker.checkTrackType()

            val trackTypeList =
                trackChecker.parasTrackTypeList(trackChecker.lastedTrackTypeBinary)
            if (trackTypeList.isEmpty()) {
                logger.d(
                    "DataFilterList",
                    "appId=[$appId] EventFilter: filterEventInternal() trackTypeList is empty,can not upload"
                )
                return null
            }
            if (trackTypeList.contains(eventRule.trackType)) {
                updateTrackBeanByEventRule(trackBean, eventRule)
                return trackBean
            } else {
                logger.logCore(
                    "TrackRecord",
                    "appId=[$appId], result=[success:false, msg:\"event is disabled by setTrackTypeEnable\"], " +
                            "data=[$trackBean]"
                )
                return null
            }
        }
        // Track types other than 2 and 4 get the rule applied without the enabled check.
        updateTrackBeanByEventRule(trackBean, eventRule)
        return trackBean
    }


}
