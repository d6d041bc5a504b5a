/*
 * Sets one featureExtensions name and one inheriteds name, the latter from the adapter subpackage.
 */
package org.brivirel.build.generator;

@Index(featureExtensions = {
        "org.brivirel.features.service.wbaccount.WBAccount"
}, inheriteds = {
        "org.brivirel.features.service.wbaccount.adapter.WBAccount"
})
public class WbAccountFeatureIndex {
}
