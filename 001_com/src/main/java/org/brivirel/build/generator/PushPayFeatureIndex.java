/*
 * Places two class names in featureExtensions and leaves every other attribute empty.
 */
package org.brivirel.build.generator;

@Index(featureExtensions = {
        "com.nearme.instant.oms.push.Push",
        "com.nearme.instant.oms.pay.Pay"
})
public class PushPayFeatureIndex {
}
