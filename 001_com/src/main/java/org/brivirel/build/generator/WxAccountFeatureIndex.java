/*
 * Lists two featureExtensions names and one inheriteds name; the inheriteds class shares
 * WXAccount's simple name but sits in the adapter package.
 */
package org.brivirel.build.generator;

@Index(featureExtensions = {
        "org.brivirel.features.service.wxaccount.NearmeMiniprogram",
        "org.brivirel.features.service.wxaccount.WXAccount"
}, inheriteds = {
        "org.brivirel.features.service.wxaccount.adapter.WXAccount"
})
public class WxAccountFeatureIndex {
}
