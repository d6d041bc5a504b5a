/*
 * Sets one featureExtensions name and one inheriteds name, both with simple name Share.
 */
package org.brivirel.build.generator;

@Index(featureExtensions = {
        "org.brivirel.features.service.share.Share"
}, inheriteds = {
        "org.brivirel.features.service.share.adapter.Share"
})
public class ShareFeatureIndex {
}
