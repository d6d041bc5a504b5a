/*
 * Sets two featureExtensions names and one inheriteds name, an adapter-package class sharing the
 * first's simple name.
 */
package org.brivirel.build.generator;

@Index(featureExtensions = {
        "org.brivirel.features.service.wxpay.WXPay",
        "org.brivirel.features.service.alipay.AliPay"
}, inheriteds = {
        "org.brivirel.features.service.wxpay.adapter.WXPay"
})
public class PayFeatureIndex {
}
