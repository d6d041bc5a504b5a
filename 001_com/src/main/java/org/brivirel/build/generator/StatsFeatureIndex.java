/*
 * Lists two featureExtensions names; the trailing comma adds no third entry.
 */
package org.brivirel.build.generator;

@Index(featureExtensions = {
        "org.brivirel.features.service.stats.NearmeStats",
        "org.brivirel.features.service.stats.Stats",
})
public class StatsFeatureIndex {
}
