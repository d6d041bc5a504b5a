/*
 * Base for feature extensions whose metadata is whatever the loader's feature map holds under the
 * extension's own name.
 */
package org.brivirel.webviewapp.bridge;

import app.core.ExtensionLoader;

import org.brivirel.bridge.ExtensionMetaData;
import org.brivirel.bridge.FeatureExtension;

public abstract class WebFeatureExtension extends FeatureExtension {
    @Override
    public ExtensionMetaData getMetaData() {
        return ExtensionLoader.getFeatureMap().get(getName());
    }
}
