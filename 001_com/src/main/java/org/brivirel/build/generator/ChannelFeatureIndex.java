/*
 * Declares one featureExtensions entry; the empty class only carries the annotation.
 */
package org.brivirel.build.generator;

@Index(featureExtensions = {
        "org.brivirel.features.channel.Channel"
})
public class ChannelFeatureIndex {

}
