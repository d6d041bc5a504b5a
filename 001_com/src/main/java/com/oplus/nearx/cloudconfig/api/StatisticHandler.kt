package com.oplus.nearx.cloudconfig.api

import android.content.Context

/**
 * 用户行为统计回调。SDK不依赖于任何统计，将回调暴露出去，不同的sdk集成需要设置这个统计来统计。
 */
internal interface StatisticHandler {
    /**
     * 统计信息回调方法
     * @param context
     * @param eventType
     * @param categoryId
     * @param eventId
     * @param map
     */
    fun recordCustomEvent(
            context: Context,
            eventType: Int,
            categoryId: String,
            eventId: String,
            map: Map<String?, String?>)
}
