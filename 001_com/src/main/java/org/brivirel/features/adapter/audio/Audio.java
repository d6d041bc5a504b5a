package org.brivirel.features.adapter.audio;

/**
 * The class MetaDataSetImpl names for system.audio (FeatureRegistryIndex's inheriteds entry): the
 * features.audio.Audio feature, its actions taken over from the parent's annotation.
 */
public class Audio extends org.brivirel.features.audio.Audio {
}
