package com.oplus.pay.opensdk.model;

/**
 * 带商户订单号的支付请求: a pre-order request that also carries the partner's order number, by which
 * the check chain keys its trade trace when no pre-pay token is used.
 */
public class PayParameters extends PreOrderParameters {
    public String mPartnerOrder;
}
