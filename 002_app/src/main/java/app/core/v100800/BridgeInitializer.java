/*
 * Its static initializer builds a FeatureMap through a FeatureMapBuilder holding one
 * DefaultFeature when the class first loads.
 */
package app.core.v100800;

import java.util.HashMap;

public final class BridgeInitializer {
    static {
        new HashMap<>();
        FeatureMap featureMap = new FeatureMap();
        FeatureMapBuilder builder = new FeatureMapBuilder(featureMap);
        builder.add(new DefaultFeature());
        new FeatureMap(builder);
    }
}
