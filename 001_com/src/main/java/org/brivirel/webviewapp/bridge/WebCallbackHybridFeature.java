/*
 * Base for callback-style features whose metadata is whatever the loader's feature map holds under
 * the feature's own name.
 */
package org.brivirel.webviewapp.bridge;

import app.core.ExtensionLoader;

import org.brivirel.bridge.CallbackHybridFeature;
import org.brivirel.bridge.ExtensionMetaData;

public abstract class WebCallbackHybridFeature extends CallbackHybridFeature {
    @Override
    public ExtensionMetaData getMetaData() {
        return ExtensionLoader.getFeatureMap().get(getName());
    }
}
