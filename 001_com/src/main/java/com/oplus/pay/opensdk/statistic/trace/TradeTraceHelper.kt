package com.oplus.pay.opensdk.statistic.trace

import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * 交易链路追踪: the trade trace id of each payment (keyed by its pre-pay token, else its order) and
 * the trace context recorded under that id.
 */
object TradeTraceHelper {
    private val tradeTraceIds = ConcurrentHashMap<String, String>()
    private val tradeTraceContexts = ConcurrentHashMap<String, String>()

    /**
     * The caller's trace id is taken when it hands one in; else a new one is made from the key and
     * the time.
     */
    fun initTradeTraceId(isPreOrder: Boolean, order: String?, prePayToken: String?, traceId: String?) {
        val key = TradeTraceParamUtil.getMapKey(order, prePayToken)
        tradeTraceIds[key] = if (!TextUtils.isEmpty(traceId)) traceId!!
        else TradeTraceParamUtil.getSHA256(key + System.currentTimeMillis())
    }

    fun getTradeTraceId(order: String?, prePayToken: String?): String {
        return tradeTraceIds[TradeTraceParamUtil.getMapKey(order, prePayToken)] ?: ""
    }

    fun setTradeTraceContext(tradeTraceId: String?, tradeTraceContext: String?) {
        if (!TextUtils.isEmpty(tradeTraceId)) {
            tradeTraceContexts[tradeTraceId!!] = tradeTraceContext ?: ""
        }
    }
}
