package com.oplus.nearx.cloudconfig.api

import android.content.Context

/**
 * 反馈统计回调接口
 */
interface StatHandler {
    /**
     * 统计信息回调方法
     * @param context
     * @param tag 标签，上报时指定具体上报业务
     * @param eventId
     * @param map
     */
    fun recordCustomEvent(
            context: Context,
            tag: String,
            eventId: String,
            map: Map<String?, String?>)
}
