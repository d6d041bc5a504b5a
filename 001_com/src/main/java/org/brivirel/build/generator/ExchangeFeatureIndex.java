/*
 * Holds a single featureExtensions class name on an otherwise empty class.
 */
package org.brivirel.build.generator;

@Index(featureExtensions = {
        "org.brivirel.features.service.exchange.ExchangeFeature"
})
public class ExchangeFeatureIndex {
}
