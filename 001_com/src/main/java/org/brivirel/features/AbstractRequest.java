package org.brivirel.features;

import org.brivirel.bridge.FeatureExtension;

/**
 * The base of the features that open or answer another app (system.launcher): a feature whose
 * subclasses give its name and answer each action in invokeInner.
 */
public abstract class AbstractRequest extends FeatureExtension {
}
