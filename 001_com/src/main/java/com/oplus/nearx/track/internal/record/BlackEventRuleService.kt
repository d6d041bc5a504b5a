/*
 * Filters a TrackBean against a per-event blacklist held by the app's remote config manager.
 * blackListEventFilter fetches the map for the appId, filterEventBlackInternal looks up the entry
 * for the event, and dealBlackEvent decides whether to block it. The current
 * PhoneMsgUtil.operation is compared against the entry's operation list, and an empty list blocks
 * regardless of operation. When a black key is configured, a bean that would be blocked is kept
 * instead, and only the listed keys are stripped from its event_info JSON. A null result tells the
 * caller to drop the event.
 */
package com.oplus.nearx.track.internal.record

import android.text.TextUtils
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.getStackMsg
import com.oplus.nearx.track.internal.utils.logger
import org.json.JSONException
import org.json.JSONObject

object BlackEventRuleService {

    /**
     * 判断当前TrackBean是否需要作为黑名单事件整体拦截
     *
     * @param appId 应用在track的注册ID
     * @param blackEventEntity 事件的黑名单配置
     * @param operation 用户操作方式
     * @param bean 日志
     * @return 需要拦截返回true；配置了黑名单钥匙时只删除钥匙并返回false
     */
    private fun dealBlackEvent(
        appId: Long,
        blackEventEntity: EventBlackEntity,
        operation: String,
        bean: TrackBean

    ): Boolean {
        try {
            val blackKeyFormat = blackEventEntity.blackKey.trim().toString()
            // The trimmed key text counts as configured unless it is empty or exactly "[]", so
            // deleteKey always receives a non-empty string.
            val isBlackKey =
                blackKeyFormat.isNotEmpty() && !TextUtils.equals(blackKeyFormat, "[]")
            // A null, empty or "[]" operation list means the event matches the blacklist whatever
            // the current operation is.
            if (blackEventEntity.operationBlackList.isNullOrEmpty()
                || TextUtils.equals(
                    blackEventEntity.operationBlackList.trim().toString(),
                    "[]"
                )
            ) {
                if (isBlackKey) {
                    //操作黑名单等于空，但是黑名单钥匙不等于空，只删除钥匙，不拦截
                    deleteKey(blackKeyFormat, bean)
                    return false
                }
                //操作黑名单等于空且没有黑名单钥匙，拦截事件
                return true

            } else {
                // The operation must equal one entry of the list exactly.
                val blackOperate =
                    isOperationListed(blackEventEntity.operationBlackList, operation)
                logger.d(
                    "DataFilterBlackList",
                    "appId=[$appId] EventFilter: is contains operation = [$blackOperate]"
                )
                // An empty operation never blocks.
                if (!operation.isNullOrEmpty() && blackOperate) {
                    // Keys are removed only when the event would otherwise be blocked; an
                    // operation that is not listed leaves event_info untouched even if a key is
                    // set.
                    if (isBlackKey) {
                        //黑名单不等于空 && 在黑名单中 ，但是黑名单钥匙不等于空，只删除钥匙，不拦截
                        deleteKey(blackKeyFormat, bean)
                        return false
                    }
                    return true

                } else {
                    //黑名单不等于空 && 不在黑名单中
                    return false
                }
            }
        } catch (e: JSONException) {
            logger.e(
                "DataFilterBlackList",
                "appId=[$appId] EventFilter: generate cacheEventRuleMap error=[${getStackMsg(e)}]"
            )
        }
        // Reached only after a JSONException, and the event is then kept.
        return false
    }

    /**
     * Strips one outer bracket pair, splits on commas and trims spaces and quotes from each piece,
     * then compares case-sensitively; for example, ["click", "scroll"] with operation "scroll"
     * yields true.
     */
    private fun isOperationListed(operationBlackList: String, operation: String): Boolean =
        operationBlackList.trim().removePrefix("[").removeSuffix("]")
            .split(",").any { it.trim().trim('"') == operation }

    /**
     * Rewrites bean.event_info in place, so the caller's bean changes even though dealBlackEvent
     * returns false.
     */
    private fun deleteKey(blackKey: String, bean: TrackBean) {
        var blackKeyTemp = blackKey
        // Index 0 is safe because the caller only passes keys that are not empty, and brackets are
        // stripped only when both the first and the last character are brackets.
        if (TextUtils.equals("[", blackKeyTemp[0].toString()) &&
            TextUtils.equals("]", blackKeyTemp[blackKeyTemp.length - 1].toString())
        ) {
            blackKeyTemp = blackKeyTemp.trim().toString().substring(1, blackKeyTemp.length - 1)
        }
        if (!blackKeyTemp.isNullOrEmpty()) {
            // Pieces are used untrimmed, so [a,b] yields the keys a and b, while [a, b] yields a
            // and " b".
            val valueArray =
                blackKeyTemp.split(",", ignoreCase = false, limit = 0)
            for (key in valueArray) {
                try {
                    // event_info is parsed again for each key, and if parsing fails the exception
                    // is swallowed, leaving event_info unchanged for that key.
                    val json = JSONObject(bean.event_info)
                    if (json.has(key)) {
                        json.remove(key)
                        bean.event_info = json.toString()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }


    /**
     * 事件黑名单过滤器
     */
    fun blackListEventFilter(
        trackBean: TrackBean,
        appId: Long
    ): TrackBean? {
        // The config is read on each call, so every event sees the latest blacklist for its appId.
        val eventFilterConfig =
            TrackApi.getInstance(appId).remoteConfigManager.blackEventRuleConfig
        return filterEventBlackInternal(appId, trackBean, eventFilterConfig)
    }

    fun filterEventBlackInternal(
        appId: Long,
        trackBean: TrackBean,
        filterMap: Map<String, EventBlackEntity>
    ): TrackBean? {
        // Entries are keyed as group, underscore, id; for example, group app with id launch looks
        // up app_launch.
        val blackEventEntity =
            filterMap[trackBean.event_group + "_" + trackBean.event_id]
        if (blackEventEntity == null) {
            //没有配置黑名单，不拦截事件
            return trackBean
        }

        // The operation is read from PhoneMsgUtil when the event is filtered, not when it was
        // created.
        val isInBlackEvent =
            dealBlackEvent(
                appId,
                blackEventEntity,
                PhoneMsgUtil.operation,
                trackBean
            )
        if (isInBlackEvent) {
            //事件是黑名单事件，需要拦截不上传
            logger.d(
                "DataFilterBlackList",
                "appId=[$appId] EventFilter: blackList is open , [eventType=${trackBean.event_group}]_[eventId=${trackBean.event_id}] is in the whiteList range,can't upload"
            )
            return null
        }
        return trackBean
    }


}
