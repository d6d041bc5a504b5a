/*
 * Pairs one featureExtensions name with a same-named inheriteds class from the adapter package.
 */
package org.brivirel.build.generator;

@Index(featureExtensions = {
        "org.brivirel.features.service.qqaccount.QQAccount"
}, inheriteds = {
        "org.brivirel.features.service.qqaccount.adapter.QQAccount"
})
public class QqAccountFeatureIndex {
}
