/*
 * Shared string constants for a payment-result intent: one action and the keys of its extras,
 * which carry the code, message, caller identity, timestamp, trace id and the order and token
 * identifiers. Every extra key starts with "pay.", and both sides must use these exact strings.
 */
package com.oplus.pay.opensdk.scheme

object SchemeResultContract {
    /**
     * Intent action that goes with the extras below when a payment result is sent.
     */
    const val ACTION_PAYMENT_RESULT = "com.oplus.pay.opensdk.action.PAYMENT_RESULT"

    /**
     * 支付结果码
     */
    const val EXTRA_CODE = "pay.code"

    /**
     * 支付结果信息
     */
    const val EXTRA_MSG = "pay.msg"

    /**
     * 商户应用渠道id
     */
    const val EXTRA_CHANNEL_ID = "pay.channelId"

    /**
     * 商户应用包名
     */
    const val EXTRA_PACKAGE_NAME = "pay.packageName"

    /**
     * 时间戳
     */
    const val EXTRA_TIMESTAMP = "pay.timestamp"

    /**
     * 链路追踪id
     */
    const val EXTRA_TRACE_ID = "pay.traceId"

    /**
     * 商户订单号
     */
    const val EXTRA_PARTNER_ORDER = "pay.partnerOrder"

    /**
     * 商户id
     */
    const val EXTRA_PARTNER_ID = "pay.partnerId"

    /**
     * 支付服务订单号
     */
    const val EXTRA_PAY_ORDER = "pay.payOrder"

    /**
     * 预支付token
     */
    const val EXTRA_PRE_PAY_TOKEN = "pay.prePayToken"

}
